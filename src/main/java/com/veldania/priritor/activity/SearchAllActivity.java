/*
 * Search screen for one tab. invoke passes the tab uuid as an extra, and onCreate wires the search
 * box to an ElleLiaSearchTipFragment that is asked for tips as the text changes. The fragment
 * calls onTipClick when a tip is tapped, and the tip then replaces the box's text. commitNow
 * attaches the fragment before the watcher is added, so requestTips never reaches a fragment that
 * is not yet attached.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.priritor.special.fragment.ElleLiaSearchTipFragment;
import com.veldania.priritor.bases.BaseActivity;
import com.zaipingshan.R;

import listener.TipClickCallback;

/**
 * The search screen of a title-bar tab (extra tab_uuid): a search box with the tips for the word
 * typed below it; a tapped tip goes into the box.
 */
public class SearchAllActivity extends BaseActivity implements TipClickCallback {

    /**
     * Extra key under which invoke stores the tab uuid.
     */
    public static final String TAB_UUID = "tab_uuid";

    private EditText input;
    private ElleLiaSearchTipFragment tipFragment;

    public static void invoke(Context context, String tabUUID) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra(TAB_UUID, tabUUID);
        // A non-Activity context, such as the application, has no task to start into, so NEW_TASK
        // is added. Started from an Activity, the screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        input = (EditText) findViewById(R.id.search_all_input);
        tipFragment = new ElleLiaSearchTipFragment();
        // The listener is set before the fragment is attached, so even the first tapped tip
        // reaches onTipClick.
        tipFragment.setClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.search_all_tips, tipFragment).commitNow();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box asks for nothing. Text set while the box lacks focus is also
                // skipped, which is why onTipClick clears focus first: otherwise the picked tip
                // would trigger another tip request.
                if (!TextUtils.isEmpty(s) && input.hasFocus()) {
                    tipFragment.requestTips(s.toString());
                }
            }
        });
    }

    @Override
    public void onTipClick(String tip) {
        input.clearFocus();
        input.setText(tip);
        // Moves the cursor to the end of the tip; for example, tip "abc" gets selection 3.
        input.setSelection(tip.length());
    }
}
