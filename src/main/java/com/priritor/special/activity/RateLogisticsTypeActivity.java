package com.priritor.special.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;

/**
 * Opened from the head of the certification steps; its caller passes nothing, so the screen
 * only shows its title.
 */
public class RateLogisticsTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is the whole content; no layout is inflated and no extras are read.
        TextView title = new TextView(this);
        title.setText("认证类型");
        setContentView(title);
    }
}
