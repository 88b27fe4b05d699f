/*
 * Loads the group named by the intent's group_id from ImService and fills the details layout; a
 * group that the store doesn't return closes the screen at once. Toggling the notify check box
 * updates the loaded group, saves it through MessageDbHelper and then tells the static
 * mDetailChangeListener, if one is set.
 */
package com.veldania.priritor.im.ac;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.im.util.DetailChangeListener;

import messagedb.MessageDbHelper;

/**
 * A group's details: its name, member count, the 商脉 it is bound to, and its do-not-disturb
 * switch, which the open chat is told about.
 */
public class NewGroupDetailsActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance: whichever screen sets it receives the notify
     * changes, and it stays set after this activity finishes until it is replaced or cleared.
     */
    public static DetailChangeListener mDetailChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_group_details);
        // A missing group_id extra defaults to 0 and is looked up like any other id; a null result
        // finishes the screen.
        final Group group = ImService.getInstance().getGroup(getIntent().getLongExtra("group_id", 0));
        if (group == null) {
            finish();
            // Returning here keeps the rest of onCreate from dereferencing the null group.
            return;
        }
        ((TextView) findViewById(R.id.tv_group_detail_name)).setText(group.getGroup_nick_name());
        ((TextView) findViewById(R.id.tv_group_detail_count)).setText(
                ImService.getInstance().getGroupMemberCount(group.getGroup_id()) + "人");
        // The org line is filled only when bind_type is 1; for any other value, a missing extra
        // included, the layout's own text stays.
        if (getIntent().getIntExtra("bind_type", 0) == 1) {
            ((TextView) findViewById(R.id.tv_group_detail_org)).setText(getIntent().getStringExtra("alias_name"));
        }
        CheckBox notify = (CheckBox) findViewById(R.id.cb_group_detail_notify);
        // An is_news_notify of 1 shows checked and any other value unchecked; the state is set
        // before the listener is attached, so this initial setting saves nothing.
        notify.setChecked(group.getIs_news_notify() == 1);
        notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                group.setIs_news_notify(isChecked ? 1 : 0);
                // The group saved here is the object loaded above, so the store holds the change
                // before the listener hears of it.
                MessageDbHelper.getInstance(NewGroupDetailsActivity.this).saveGroup(group);
                if (mDetailChangeListener != null) {
                    mDetailChangeListener.msgNotifyChange(isChecked);
                }
            }
        });
    }
}
