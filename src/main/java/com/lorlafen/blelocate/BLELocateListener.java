/*
 * Callback pair for one location outcome: a LocPoint or a LocationError.
 */
package com.lorlafen.blelocate;

import com.lorlafen.blelocate.core.LocPoint;

/**
 * 定位结果回调，在主线程执行
 */
public interface BLELocateListener {
    void onSuccess(LocPoint loc);

    void onFail(LocationError error);
}
