package com.veldania.priritor.ydypt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen of one news module (extra ModuleUuid) under its title (extra ModuleTitle). The code
 * gives it no list of its own, so it shows the title.
 */
public class MixedModuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("ModuleTitle"));
        // The module's id is kept as the view's tag. Either extra may be missing, which gives
        // null.
        title.setTag(getIntent().getStringExtra("ModuleUuid"));
        setContentView(title);
    }
}
