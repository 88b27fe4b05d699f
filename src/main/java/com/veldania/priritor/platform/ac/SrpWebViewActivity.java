package com.veldania.priritor.platform.ac;

import android.os.Bundle;
import android.text.TextUtils;

import com.veldania.priritor.activity.WebSrcViewActivity;

/**
 * The web screen with a centred title: the page of source_url under the extra web_center_title.
 */
public class SrpWebViewActivity extends WebSrcViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("web_center_title");
        // This runs after super.onCreate, so the extra's title replaces the parent's. An empty or
        // missing extra keeps the parent's title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
