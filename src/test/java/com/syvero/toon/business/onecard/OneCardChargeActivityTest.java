/*
 * Robolectric tests of the one-card top-up screen, whose web view and card handling go through
 * BmacLibManager. They check the page's start address, which tapped tags reach the page, how the
 * back key walks the page's history before closing, and the page's own close call. Each test
 * starts from a fresh activity built in start, and NFC taps arrive as new intents.
 */
package com.syvero.toon.business.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.syvero.toon.R;
import com.syvero.toon.business.onecard.view.OneCardChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.bmac.nfclib.BmacLibManager;

@RunWith(RobolectricTestRunner.class)
public class OneCardChargeActivityTest {
    ActivityController<OneCardChargeActivity> controller;
    OneCardChargeActivity activity;
    WebView webView;

    /**
     * Runs before each test, so every test gets its own resumed activity and web view.
     */
    @Before
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneCardChargeActivity.class);
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(OneCardChargeActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview_onecard);
    }

    /**
     * Builds a tag-discovered intent for a mock tag with the id bytes 01 02 A0 FF and the given
     * technology as its only one. The extras array holds one empty Bundle to match that single
     * technology.
     */
    static Intent tapped(int tech) {
        Tag tag = Tag.createMockTag(new byte[]{0x01, 0x02, (byte) 0xA0, (byte) 0xFF}, new int[]{tech}, new Bundle[]{new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    void back() {
        // Sends a full press, down then up, because Activity's default back handling acts on the
        // key-up that follows a tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageOpensAtTheTopUpAddress() {
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/bmac_h5/bmac/recharge_h5/readCard/readCard.jsp?"));
    }

    @Test
    public void anIsoDepCardGoesToThePageAndOtherTagsAreIgnored() {
        String page = shadowOf(webView).getLastLoadedUrl();
        // An NFC-A tag without IsoDep must leave the loaded URL unchanged.
        controller.newIntent(tapped(TagTechnology.NFC_A));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        controller.newIntent(tapped(TagTechnology.ISO_DEP));
        // Each id byte becomes two upper-case hex digits (0x01, 0x02, 0xA0, 0xFF give 0102A0FF),
        // quoted as a JSON string inside the onCardData call.
        assertEquals("javascript:onCardData(\"0102A0FF\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backStaysInThePageWhileItCanThenCloses() {
        // The shadow decides canGoBack; with history left, back must call goBack once and keep the
        // activity open.
        shadowOf(webView).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, back must finish the activity.
        shadowOf(webView).setCanGoBack(false);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagesCloseCallFinishesIt() {
        ((BmacLibManager.JsBridge) shadowOf(webView).getJavascriptInterface("BmacJs")).closePage();
        // closePage posts through runOnUiThread, which runs at once because the test is on the
        // main thread, so finishing is already set here.
        assertTrue(activity.isFinishing());
    }
}
