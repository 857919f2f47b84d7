/*
 * Links a WebView page and the app in both directions: methods marked @JavascriptInterface can be
 * called from the page's script, while each send method makes the page run its own callback
 * function of the same name. A send method posts the call to the WebView's thread, so it can be
 * used from any thread, and passes its message through escapeJsString to put it inside a
 * single-quoted JavaScript string.
 */
package com.lorlafen.blelocate;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsInterface {
    private Context mContext;
    private WebView webView;

    /**
     * Instantiate the interface and set the context
     */
    public JsInterface(Context c, WebView webView) {
        mContext = c;
        this.webView = webView;
    }

    /* ---------- 供 H5 调用，用于开始定位，停止定位，开始搜索，停止搜素 -------*/
    @JavascriptInterface
    public void getSystemInfo() { // 获取手机系统信息
    }

    /**
     * 开启定位
     *
     * @param locationType              定位方式 1：蓝牙定位 其他：其他定位方式
     * @param timeInterval              定位时间间隔
     * @param parVersionInfo            同步数据地址
     * @param isEnableHeadingOptimize   是否打开航向优化
     * @param isEnableJumpOptimize      是否打开定位跳动优化
     * @param isEnableSensorOptimize    是否打开传感器优化
     * @see BLELocateService 定位服务
     */
    @JavascriptInterface
    public void startLocate(
            int locationType,
            long timeInterval,
            String parVersionInfo,
            boolean isEnableHeadingOptimize,
            boolean isEnableJumpOptimize,
            boolean isEnableSensorOptimize) {

    }

    @JavascriptInterface
    public void onUpdateLocation() { // 移动端回调方法
    }

    @JavascriptInterface
    public void stopLocate() { // 关闭定位
    }

    @JavascriptInterface
    public void getWifiStatus(long timeInternal) { // 获取当前wifi状态
    }

    @JavascriptInterface
    public void onSearchWifis() { // 开始搜索周边的wifi
    }

    @JavascriptInterface
    public void stopSearchWifi() { // 停止搜索周边wifi
    }

    /* ------ Android 调用 H5 页面中的回调函数 ------ */
    public void sendSystemInfo(final String msg) {
        // post moves loadUrl onto the thread that owns the WebView.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // For example, msg it's becomes the call sendSystemInfo('it\'s').
                webView.loadUrl("javascript: sendSystemInfo('" + escapeJsString(msg) + "')");
            }
        });
    }

    public void sendBleLocateInitState(final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: sendBleLocateInitState('" + escapeJsString(msg) + "')");
            }
        });
    }

    public void sendBleLocateRes(final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: sendBleLocateRes('" + escapeJsString(msg) + "')");
            }
        });
    }

    public void sendWifiState(final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: sendWifiState('" + escapeJsString(msg) + "')");
            }
        });
    }

    public void sendWifiScanRes(final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: sendWifiScanRes('" + escapeJsString(msg) + "')");
            }
        });
    }

    // 转义后放入单引号包裹的 JS 字符串，避免消息内容被当作脚本执行
    private static String escapeJsString(String value) {
        // A null message is returned as null, which the concatenation turns into the text null.
        if (value == null) {
            return null;
        }
        // Backslashes go first so the ones added for quotes and line breaks are not doubled: a'b\
        // becomes a\'b\\, while the reverse order would leave the quote unescaped.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
