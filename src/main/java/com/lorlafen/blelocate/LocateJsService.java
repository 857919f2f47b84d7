/*
 * Bridges a web page in a WebView to BLE locating and Wi-Fi scanning. initLocateJsService fetches
 * the two singleton services and builds an anonymous JsInterface; the page calls its
 * @JavascriptInterface methods, and results come back as JSON strings handed to named page
 * functions through loadUrl. onUpdateLocation and onSearchWifis register the listeners that
 * forward results, while startLocate and getWifiStatus start the work. stopLocateJsService stops
 * both services and drops the interface, so getJsInterface returns null before init and after
 * stop.
 */
package com.lorlafen.blelocate;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.blelocate.core.LocPoint;
import com.lorlafen.wifiscan.interfaces.WifiScanManagerListener;
import com.lorlafen.wifiscan.sdk.service.WifiScanManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 LocateJsService
 * @描述 提供定位jsInterface系统服务 <p>
 */
public class LocateJsService {
    /**
     * Log tag used by getSystemInfo when building the JSON fails.
     */
    public static String TAG = LocateJsService.class.getSimpleName();
    /**
     * Built by initLocateJsService and cleared by stopLocateJsService; the host registers it with
     * the WebView via getJsInterface.
     */
    public JsInterface jsInterface = null;

    /**
     * Both service fields stay null until initLocateJsService runs, which is why
     * stopLocateJsService checks them before use.
     */
    private WifiScanManager mWifiScanManager = null;
    private BLELocateService bleLocateService = null;

    public JsInterface getJsInterface() {
        return jsInterface;
    }

    /**
     * 转义字符串，使其可安全放入js单引号字符串中
     * @param msg 原字符串
     */
    private static String escapeJs(String msg) {
        // A null message passes through, and string concatenation in the send methods then writes
        // the text null between the quotes.
        if (msg == null) {
            return null;
        }
        // Each send method wraps the result in single quotes inside a javascript: URL, so
        // backslash, single quote, CR, LF and the two Unicode line separators are replaced by
        // escape sequences. For example a'b becomes a\'b, which the page receives back as a'b.
        StringBuilder sb = new StringBuilder(msg.length());
        for (int i = 0; i < msg.length(); i++) {
            char c = msg.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // U+2028 and U+2029 end a string literal in older JavaScript engines, just as a
                // newline does.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 初始化jsInterface
     * @param context 应用上下文环境
     * @param webView 接收定位结果的WebView
     */
    public void initLocateJsService(final Context context, final WebView webView) {
        // The services are created here, not in the constructor, because they need a Context.
        bleLocateService = BLELocateService.getInstance(context);
        mWifiScanManager = WifiScanManager.getInstance(context);

        // The anonymous subclass captures context and webView, so every callback posts to the
        // WebView given here.
        jsInterface = new JsInterface(context, webView) {

            @Override
            @JavascriptInterface
            public void getSystemInfo() {

                // Reports the platform, SDK level, device model and release string; if a put
                // throws, the keys added before it are still sent.
                JSONObject SystemInfo = new JSONObject();
                try {
                    SystemInfo.put("system", "android");
                    SystemInfo.put("SDK", Build.VERSION.SDK);
                    SystemInfo.put("MODEL", Build.MODEL);
                    SystemInfo.put("VERSION.RELEASE", Build.VERSION.RELEASE);
                } catch (JSONException e) {
                    LogDebug.w(LocateJsService.TAG, "getSystemInfo error:" + e);
                }

                // The object is serialized through the instrumentation helper's toString.
                String jsonStr = SystemInfo instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(SystemInfo) : SystemInfo.toString() ;

                sendSystemInfo(jsonStr);
            }

            @Override
            @JavascriptInterface
            public void startLocate(int locateType, long locateInterval, String parVersionInfo,
                                    boolean enableHeadingOptimize, boolean enableJumpOptimize,
                                    boolean enableSensorOptimize) {

                // The init status is captured first but reported only after navigation has been
                // started, so startNavigation runs whatever code initBleScan returned.
                StatusThrowable status = bleLocateService.initBleScan(context);
                // The interval arrives from JavaScript as a long and is narrowed to int, which
                // keeps only its low 32 bits.
                bleLocateService.setLocateTimeInterval((int)locateInterval);
                bleLocateService.setHeadingOptimizationEnable(enableHeadingOptimize, true);
                bleLocateService.setJumpOptimizationEnable(enableJumpOptimize);
                bleLocateService.setSensorOptimizationEnable(enableSensorOptimize);
                bleLocateService.startNavigation(parVersionInfo, locateType);
                // Built as {"status":"<code>","msg":"<error>"}, with both values quoted as
                // strings.
                String BleStateJson = "{\"status\":\"" + status.getCode() + "\",\"msg\":\"" + status.getError() + "\"}" ;
                sendBleLocateInitState(BleStateJson);
            }

            @Override
            @JavascriptInterface
            public void onUpdateLocation() {
                // Fixes and failures both go to the page's sendBleLocateRes, so the page tells
                // them apart by their keys: floor, x, y, buildingCode and type versus status and
                // msg.
                bleLocateService.setBleLocateListener(new BLELocateListener() {
                    @Override
                    public void onSuccess(LocPoint loc) {
                        // Every field is quoted except type, which is inserted bare. For example
                        // floor 2, x 10.5, y 3 and building B1 give
                        // {"floor":"2","x":"10.5","y":"3","buildingCode":"B1","type":<type>}.
                        String BleScanJson = "{\"floor\":\"" + loc.Floor + "\",\"x\":\""
                                + loc.Xcor + "\",\"y\":\"" + loc.Ycor + "\",\"buildingCode\":\""
                                + loc.building + "\",\"type\":" + loc.type + "}" ;
                        sendBleLocateRes(BleScanJson);
                    }

                    @Override
                    public void onFail(LocationError error) {
                        // Uses the same status and msg shape as the init state, so the page can
                        // read it the same way.
                        String BleErrorJson = "{\"status\":\"" + error.getErrorCode() + "\",\"msg\":\""
                                + error.getErrorMsg() + "\"}" ;
                        sendBleLocateRes(BleErrorJson);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void stopLocate() {
                bleLocateService.stopNavigation();
            }

            @Override
            @JavascriptInterface
            public void getWifiStatus(long mTimeInterval) {
                // The period is set before the status query and the scan start below, so it is
                // already in place when scanning begins.
                mWifiScanManager.setScanPeriodTime(mTimeInterval);
                StatusThrowable status = mWifiScanManager.getWifiStatus();
                // This reports the same status and msg shape that the BLE init path uses.
                String WifiStateJson = "{\"status\":\"" + status.getCode() + "\",\"msg\":\"" + status.getError() + "\"}" ;
                sendWifiState(WifiStateJson);
                // 返回wifi状态后开启wifi扫描线程
                mWifiScanManager.startWifiScaning();
            }

            @Override
            @JavascriptInterface
            public void onSearchWifis() {
                // Wi-Fi scan results and scan errors share sendWifiScanRes. Results go to the page
                // unchanged, while errors are wrapped as status and msg JSON.
                mWifiScanManager.setWifiScanManagerListener(new WifiScanManagerListener() {
                    @Override
                    public void onUpdateWifis(String data) {
                        sendWifiScanRes(data);
                    }

                    @Override
                    public void onError(StatusThrowable status) {
                        String WifiErrorJson = "{\"status\":\"" + status.getCode() + "\",\"msg\":\""
                                + status.getError() +  "\"}" ;
                        sendWifiScanRes(WifiErrorJson);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void stopSearchWifi() {
                mWifiScanManager.stopWifiScaning();
            }

            @Override
            public void sendSystemInfo(final String msg) {
                // JavascriptInterface methods run on a background thread, and WebView calls belong
                // on the UI thread, so each send posts its loadUrl to the WebView.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The message is escaped first and then placed inside single quotes, so it
                        // reaches the page as one string argument.
                        webView.loadUrl("javascript: sendSystemInfo('" + escapeJs(msg) + "')");
                    }
                });
            }

            @Override
            public void sendBleLocateInitState(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendBleLocateInitState('" + escapeJs(msg) + "')");
                    }
                });
            }

            @Override
            public void sendBleLocateRes(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendBleLocateRes('" + escapeJs(msg) + "')");
                    }
                });
            }

            // sendBleState and sendBleScanRes follow the same post-and-loadUrl pattern, targeting
            // the page functions of the same names.
            public void sendBleState(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendBleState('" + escapeJs(msg) + "')");
                    }
                });
            }

            public void sendBleScanRes(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendBleScanRes('" + escapeJs(msg) + "')");
                    }
                });
            }

            @Override
            public void sendWifiState(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendWifiState('" + escapeJs(msg) + "')");
                    }
                });
            }

            @Override
            public void sendWifiScanRes(final String msg) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript: sendWifiScanRes('" + escapeJs(msg) + "')");
                    }
                });
            }
        };
    }

    /**
     * 停止定位和wifi扫描，释放资源
     *
     */
    public void stopLocateJsService() {
        // Navigation is stopped before destroyService is called, and both are skipped if init
        // never ran.
        if (bleLocateService != null) {
            bleLocateService.stopNavigation();
            bleLocateService.destroyService();
        }

        if (mWifiScanManager != null) {
            mWifiScanManager.stopWifiScaning();
        }

        // Clearing the field makes getJsInterface return null, but the WebView's own reference to
        // an interface already added to it is not affected.
        if (jsInterface != null) {
            jsInterface = null;
        }
    }
}
