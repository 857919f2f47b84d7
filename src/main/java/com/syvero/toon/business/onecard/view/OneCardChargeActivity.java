/*
 * Hosts a card-recharge web page and links it to NFC card reads through BmacLibManager. initView
 * loads the page into a BmacWebView. It also builds the manager with this activity as listener.
 * When a card is tapped, onCardTouch starts the manager's card event if the intent is an IsoDep
 * connection. Results come back in onDataResult and go to the page's JavaScript. The lifecycle
 * overrides report start, stop, post-create and post-resume events to the NBS tracing engine
 * before calling super.
 */
package com.syvero.toon.business.onecard.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.bmac.nfclib.BmacLibManager;
import cn.com.bmac.nfclib.callback.BmacOptCardListener;
import cn.com.bmac.nfclib.callback.BmacVolunteerListener;
import cn.com.bmac.nfclib.config.MyWebViewClient;
import cn.com.bmac.nfclib.ui.activity.NfcBaseActivity;
import cn.com.bmac.nfclib.ui.widget.BmacWebView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.syvero.toon.R;

@NBSInstrumented
public class OneCardChargeActivity extends NfcBaseActivity implements BmacOptCardListener, BmacVolunteerListener, TraceFieldInterface {
    //正式地址
    private static final String CHARGE_URL = "https://203.0.113.10:8082/bmac_h5/bmac/recharge_h5/readCard/readCard.jsp?" +
            "buyerId=13800000000&channel=nfc";
    /**
     * The view is set in initView, so it is null until then.
     */
    private BmacWebView mOneCardWebView;
    private BmacLibManager mBmacManager;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_onecard);
    }

    @Override
    public void initView() {
        mOneCardWebView = (BmacWebView) findViewById(R.id.webview_onecard);
        // The web view must be found first, so that the manager can register it for the JavaScript
        // bridge.
        mBmacManager = new BmacLibManager.Builder(this)
                .registerBmacBaseListener(this)
                .registerBmacOptCardListener(this)
                .registerWebView(mOneCardWebView)
                .build();
        // The client is attached before loadUrl, so the first page load already goes through it.
        mOneCardWebView.setWebViewClient(new MyWebViewClient(this));
        mOneCardWebView.loadUrl(CHARGE_URL);
    }

    @Override
    protected void onCardTouch(Intent intent) {
        if (mBmacManager.isIsoDepConnect(intent)) {
            mBmacManager.stickCardEvent();
        }
    }

    @Override
    public void onDataResult(String data) {
        // Card data read by the manager is passed straight to the page.
        mBmacManager.postDataToJS(data);
    }

    @Override
    public void destroyPage() {
        // Called when the page asks to close; this ends the activity.
        finish();
    }

    @Override
    public void resultNotice(String title, String result) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the manager's goBack. Because super.onKeyDown is never called
        // and false is returned for every key, the activity skips its own key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBmacManager.goBack();
        }
        return false;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing event is recorded before super runs in each of these overrides.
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
    public NBSTraceUnit _nbs_trace;
}
