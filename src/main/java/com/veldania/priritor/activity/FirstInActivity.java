package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The first-run screen for someone who has no user yet: its own pages are not part of this app's
 * code, so it goes on to the main screen, where the user can look around and log in.
 */
public class FirstInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means back from the main screen does not return to this screen.
        finish();
    }
}
