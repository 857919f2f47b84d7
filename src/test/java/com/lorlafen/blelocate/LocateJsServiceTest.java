/*
 * Drives LocateJsService through its JsInterface as a page would, and reads the last javascript:
 * URL loaded into the WebView to see what reached the page. Each test initialises the service on a
 * fresh activity and WebView and stops it afterwards. Results arrive as calls to page functions
 * such as sendSystemInfo, sendBleLocateInitState, sendBleLocateRes, sendWifiState and
 * sendWifiScanRes, each given one single-quoted string.
 */
package com.lorlafen.blelocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocateJsServiceTest {
    Activity activity;
    WebView webView;
    LocateJsService service = new LocateJsService();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SDK's data folder
        activity = Robolectric.setupActivity(Activity.class);
        webView = new WebView(activity);
        activity.setContentView(webView);
        service.initLocateJsService(activity, webView);
    }

    @After
    public void tearDown() {
        service.stopLocateJsService();
    }

    /**
     * Idles the main looper before reading, because messages reach the WebView through it; with
     * nothing new queued, a second call returns the same URL.
     */
    String loaded() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void systemInfoReachesThePage() {
        service.getJsInterface().getSystemInfo();
        String url = loaded();
        assertTrue(url, url.startsWith("javascript: sendSystemInfo('{") && url.contains("\"system\":\"android\""));
        assertTrue(url, url.contains("\"SDK\":\"35\""));
    }

    @Test
    public void locateSendsTheInitStateThenEachFix() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Type 0 starts GPS locating with an empty model address; the page first receives an init
        // state whose status is -1, and onUpdateLocation is called before the fix is simulated.
        service.getJsInterface().startLocate(0, 1000, "{\"version\":1,\"url\":\"\",\"buildingCode\":\"B1\"}", false, false, false);
        assertTrue(loaded(), loaded().startsWith("javascript: sendBleLocateInitState('{\"status\":\"-1\""));
        service.getJsInterface().onUpdateLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.5);
        fix.setLatitude(39.5);
        shadowOf(lm).simulateLocation(fix);
        // The fix becomes JSON with floor 0, x the longitude, y the latitude and buildingCode the
        // text null, all as strings, while type stays a number.
        assertEquals("javascript: sendBleLocateRes('{\"floor\":\"0\",\"x\":\"116.5\",\"y\":\"39.5\",\"buildingCode\":\"null\",\"type\":0}')", loaded());
        service.getJsInterface().stopLocate();
        // stopLocate removes every location listener from the location manager.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void wifiStateThenScanResultsReachThePage() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult result = new ScanResult();
        result.SSID = "office";
        result.BSSID = "00:11:22:33:44:55";
        result.level = -50;
        shadowOf(wifi).setScanResults(List.of(result));
        // With Wi-Fi on, getWifiStatus reports status 1 and success.
        service.getJsInterface().getWifiStatus(500);
        assertEquals("javascript: sendWifiState('{\"status\":\"1\",\"msg\":\"success\"}')", loaded());
        service.getJsInterface().onSearchWifis();
        // One 500 ms advance, matching the 500 given to getWifiStatus, brings the first list of
        // networks with their ssid, bssid and level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("javascript: sendWifiScanRes('[{\"ssid\":\"office\",\"bssid\":\"00:11:22:33:44:55\",\"level\":-50}]')", loaded());
        wifi.setWifiEnabled(false); // the error reaches the page as JSON
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The error goes through the same sendWifiScanRes function as the network lists, with
        // status -10.
        assertEquals("javascript: sendWifiScanRes('{\"status\":\"-10\",\"msg\":\"wifi 未开启\"}')", loaded());
        wifi.setWifiEnabled(true);
        service.getJsInterface().stopSearchWifi();
        shadowOf(wifi).setScanResults(List.of());
        // After stopSearchWifi, two more seconds bring no new message, so the last one still holds
        // the -10 error although Wi-Fi is on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loaded().contains("-10"));
        service.stopLocateJsService();
        // stopLocateJsService drops the interface, and tearDown then calls it a second time.
        assertNull(service.getJsInterface());
    }

    @Test
    public void messagesAreEscapedForTheQuotedJavascriptString() {
        service.getJsInterface().sendSystemInfo("a'b\\c\nd");
        // Quote, backslash and newline are each escaped: a'b\c, a newline, then d becomes
        // a\'b\\c\nd inside the quotes.
        assertEquals("javascript: sendSystemInfo('a\\'b\\\\c\\nd')", loaded());
    }
}
