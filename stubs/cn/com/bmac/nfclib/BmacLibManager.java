// Stand-in for the card company's NFC library (not served by any registry). The card and the company's
// top-up server are not rebuilt: the manager reads the tapped card's id, hands it to the page's
// JavaScript (onCardData), and takes the page's own calls (close, notices) through the "BmacJs" interface.
package cn.com.bmac.nfclib;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import cn.com.bmac.nfclib.callback.BmacOptCardListener;
import cn.com.bmac.nfclib.callback.BmacVolunteerListener;
import cn.com.bmac.nfclib.ui.widget.BmacWebView;

public class BmacLibManager {
    private final Activity activity;
    private final BmacVolunteerListener volunteerListener;
    private final BmacOptCardListener optCardListener;
    private final BmacWebView webView;
    private Tag card;

    private BmacLibManager(Builder builder) {
        activity = builder.activity;
        volunteerListener = builder.volunteerListener;
        optCardListener = builder.optCardListener;
        webView = builder.webView;
        webView.addJavascriptInterface(new JsBridge(), "BmacJs");
    }

    public static class Builder {
        private final Activity activity;
        private BmacVolunteerListener volunteerListener;
        private BmacOptCardListener optCardListener;
        private BmacWebView webView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder registerBmacBaseListener(BmacVolunteerListener listener) {
            volunteerListener = listener;
            return this;
        }

        public Builder registerBmacOptCardListener(BmacOptCardListener listener) {
            optCardListener = listener;
            return this;
        }

        public Builder registerWebView(BmacWebView webView) {
            this.webView = webView;
            return this;
        }

        public BmacLibManager build() {
            return new BmacLibManager(this);
        }
    }

    /** true when the intent's tag is an IsoDep card, which is then kept for stickCardEvent */
    public boolean isIsoDepConnect(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        card = tag != null && IsoDep.get(tag) != null ? tag : null;
        return card != null;
    }

    /** Reads the kept card and hands its id (upper-case hex) to the card listener. */
    public void stickCardEvent() {
        StringBuilder id = new StringBuilder();
        for (byte b : card.getId()) {
            id.append(String.format("%02X", b));
        }
        optCardListener.onDataResult(id.toString());
    }

    public void postDataToJS(String data) {
        webView.loadUrl("javascript:onCardData(" + JSONObject.quote(data) + ")");
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            volunteerListener.destroyPage();
        }
    }

    /** The page's calls; they arrive off the main thread. */
    public class JsBridge {
        @JavascriptInterface
        public void closePage() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volunteerListener.destroyPage();
                }
            });
        }

        @JavascriptInterface
        public void resultNotice(final String title, final String result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volunteerListener.resultNotice(title, result);
                }
            });
        }
    }
}
