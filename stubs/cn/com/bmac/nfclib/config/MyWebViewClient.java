// Stand-in for the card company's NFC library (not served by any registry): keeps the page's links in the web view.
package cn.com.bmac.nfclib.config;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    public MyWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
