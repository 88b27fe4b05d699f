/*
 * Shows the title and text of a shared item that arrives as a Serializable ImShareNews extra.
 * startWebToSYIMFriendAct builds and starts the intent, and onCreate reads the extra back and
 * builds a vertical layout in code.
 */
package com.veldania.priritor.im.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.module.ImShareNews;

/**
 * Sharing to IM friends: shows the shared item (extra "share_news"); the friend to send it to is
 * picked from the IM contacts.
 */
public class IMShareActivity extends BaseActivity {
    public static final String SHARE_NEWS = "share_news";

    /**
     * The news travels as a Serializable extra under SHARE_NEWS, so every field of ImShareNews
     * must stay serializable.
     */
    public static void startWebToSYIMFriendAct(Activity activity, ImShareNews news) {
        Intent intent = new Intent(activity, IMShareActivity.class);
        intent.putExtra(SHARE_NEWS, news);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImShareNews news = (ImShareNews) getIntent().getSerializableExtra(SHARE_NEWS);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A missing or null extra leaves the layout empty instead of failing.
        if (news != null) {
            TextView title = new TextView(this);
            title.setText(news.getTitle());
            root.addView(title);
            TextView content = new TextView(this);
            content.setText(news.getContent());
            root.addView(content);
        }
        setContentView(root);
    }
}
