// Stand-in for the tracing agent's event hooks: a monitoring service, so nothing is reported.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }

    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }
}
