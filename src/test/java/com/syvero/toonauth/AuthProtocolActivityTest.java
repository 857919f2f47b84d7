/*
 * Robolectric tests of the real-name authentication protocol screen. They check the header's back
 * label and title, that the web view loads the bundled protocol asset with JavaScript and zoom on,
 * and that the back control closes the screen. The header is found by position in the layout, not
 * by id, so both tests depend on its child order.
 */
package com.syvero.toonauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvero.toonauth.authentication.view.AuthProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AuthProtocolActivityTest {
    /**
     * Builds a fresh activity through create, start and resume each time it is called.
     */
    AuthProtocolActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthProtocolActivity.class);
        return Robolectric.buildActivity(AuthProtocolActivity.class, intent).setup().get();
    }

    /** The header layout above the page's content. */
    ViewGroup header(AuthProtocolActivity activity) {
        // The content frame's first child is the inflated layout root, and that root's first child
        // is the header; a change in that nesting breaks both tests.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    @Test
    public void pageShowsTheTitleAndTheProtocolAsset() throws Exception {
        AuthProtocolActivity activity = start();
        ViewGroup header = header(activity);
        // Child 0 is the back control and child 1 the title.
        assertEquals("返回", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("丰台通实名认证服务协议", ((TextView) header.getChildAt(1)).getText().toString());
        WebView webView = activity.findViewById(R.id.service_protocol);
        // The page must come from the app's assets through the android_asset file URL, not from
        // the network.
        assertEquals("file:///android_asset/personal_auth_protocal.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().supportZoom());
        // Reads the asset directly, since the shadow web view records the URL but renders nothing;
        // the file must exist and carry the protocol title.
        try (InputStream asset = activity.getAssets().open("personal_auth_protocal.html")) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<title>丰台通实名认证服务协议</title>"));
        }
    }

    @Test
    public void backControlFinishesThePage() {
        AuthProtocolActivity activity = start();
        // Clicks child 0, the back control, which must finish the activity.
        header(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
