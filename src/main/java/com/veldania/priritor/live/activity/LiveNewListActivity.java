package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The list of live shows. Its callers pass nothing and the code gives it no list of its own, so
 * it shows its title.
 */
public class LiveNewListActivity extends Activity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, LiveNewListActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("直播");
        setContentView(title);
    }
}
