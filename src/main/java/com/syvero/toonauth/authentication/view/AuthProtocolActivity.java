/*
 * Shows the real-name authentication service agreement: a header whose back button closes the
 * activity, and a content view whose WebView is set up with zoom, wide viewport and JavaScript and
 * then loads an HTML file bundled in the app's assets. The lifecycle overrides report post-create,
 * post-resume, start and stop to a monitoring agent before calling the superclass.
 */
package com.syvero.toonauth.authentication.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toonauth.R;

/**
 * 实名认证协议页
 */
@NBSInstrumented
public class AuthProtocolActivity extends BaseTitleActivity implements TraceFieldInterface {
    public NBSTraceUnit _nbs_trace;

    //显示协议的WebView控件
    private WebView serviceProtocolWebView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // The click handler is wrapped in trace enter and exit calls so the monitoring agent
        // records the tap around finish().
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setTitle("丰台通实名认证服务协议");
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View mView = View.inflate(this, R.layout.activity_service_protocol, null);
        // The cast requires the service_protocol view in activity_service_protocol to be a
        // WebView.
        serviceProtocolWebView = (WebView) mView.findViewById(R.id.service_protocol);
        // showHtml reads serviceProtocolWebView, so it can only run after the lookup on the line
        // above.
        showHtml();
        return mView;
    }

    private void showHtml() {
        // Viewport and zoom settings are applied before loadUrl so the page is laid out with them
        // on its first load.
        WebSettings settings = serviceProtocolWebView.getSettings();
        //设置页面视图加载的方式
        settings.setLoadWithOverviewMode(true);
        //设置可视图正常显示
        settings.setUseWideViewPort(true);
        //设置字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置支持缩放功能
        settings.setBuiltInZoomControls(true);
        //设置可以缩放
        settings.setSupportZoom(true);

        // The layout background shows behind the page while it loads.
        serviceProtocolWebView.setBackgroundColor(Color.TRANSPARENT);

        //加载本地的html页面
        serviceProtocolWebView.loadUrl("file:///android_asset/personal_auth_protocal.html");
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook records the event under the class name before delegating to the
        // superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
