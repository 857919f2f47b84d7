/*
 * Checks that JsInterface.sendBleLocateRes wraps a message in a call to the page's
 * sendBleLocateRes function and escapes its single quote, so that it's stays one quoted JavaScript
 * string.
 */
package com.lorlafen.blelocate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {
    @Test
    public void sendEscapesTheMessageIntoTheJavascriptCall() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        new JsInterface(activity, webView).sendBleLocateRes("it's");
        // The main looper is idled before the WebView's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: sendBleLocateRes('it\\'s')", shadowOf(webView).getLastLoadedUrl());
    }
}
