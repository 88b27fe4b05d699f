package com.veldania.priritor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's web screen: shows the page of the extra source_url under the extra web_title.
 * page_type and no_share say how the page is used; this screen has no share action.
 */
public class WebSrcViewActivity extends Activity {
    public static final String SOURCE_URL = "source_url";
    public static final String PAGE_TYPE = "page_type";
    public static final String WEB_TITLE = "web_title";
    public static final String NO_SHARE = "no_share";

    protected WebView webView;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        String title = getIntent().getStringExtra(WEB_TITLE);
        // A missing title shows as empty text.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        root.addView(titleView);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 lets the page take all the space under the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra(SOURCE_URL);
        // Without source_url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
