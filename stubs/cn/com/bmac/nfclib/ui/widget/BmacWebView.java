// Stand-in for the card company's NFC library (not served by any registry): the top-up page's web view.
package cn.com.bmac.nfclib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BmacWebView extends WebView {
    public BmacWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
