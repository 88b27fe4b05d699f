package com.veldania.priritor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The page of one search keyword (extras "keyword" and "srpId"): shows the keyword it was opened for.
 */
public class SRPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only the keyword is read here; srpId comes along in the extras but nothing on this
        // screen uses it.
        title.setText(getIntent().getStringExtra("keyword"));
        setContentView(title);
    }
}
