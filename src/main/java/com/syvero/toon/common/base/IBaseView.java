package com.syvero.toon.common.base;

import android.content.Context;

/**
 * What a presenter needs from its view
 */
public interface IBaseView {
    Context getContext();
}
