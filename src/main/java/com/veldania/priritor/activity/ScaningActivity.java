package com.veldania.priritor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the QR code scanner: the camera scanner is a device that is not rebuilt here, so
 * the screen only shows its title.
 */
public class ScaningActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Centred both ways because the text view is the whole content view and fills the screen.
        title.setGravity(Gravity.CENTER);
        title.setText("扫一扫");
        setContentView(title);
    }
}
