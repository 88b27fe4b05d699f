/*
 * A screen that puts a live list fragment for one srp id into the fl_community_live container. It
 * has a fixed title, a back button, and right-swipe to close.
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaipingshan.R;
import com.priritor.platform.fragment.CommunityLiveFragment_priritor;
import com.veldania.priritor.bases.RightSwipeActivity;

/**
 * Hosts a CommunityLiveFragment_priritor for the srp id passed in under SRP_ID.
 */
public class CommunityLiveActivity extends RightSwipeActivity {

    public static final String SRP_ID = "srp_id";
    private ImageButton backButton;
    private TextView titleView;
    private FrameLayout container;

    private String srpId;

    public static void invoke(Context context, String srp_id) {
        Intent intent = new Intent(context, CommunityLiveActivity.class);
        intent.putExtra(SRP_ID, srp_id);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in the caller's task.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_live);

        titleView = (TextView) findViewById(R.id.tv_live_series);
        backButton = (ImageButton) findViewById(R.id.goBack);
        container = (FrameLayout) findViewById(R.id.fl_community_live);

        // The id is handed to the fragment through a setter after newInstance, so a missing extra
        // passes null on to it.
        srpId = getIntent().getStringExtra(SRP_ID);
        CommunityLiveFragment_priritor liveFragment = CommunityLiveFragment_priritor.newInstance(this);
        liveFragment.setSrpId(srpId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds. Each onCreate, including
        // one after recreation, therefore leaves a single fresh fragment there.
        transaction.replace(R.id.fl_community_live, liveFragment);
        transaction.commit();

        setRightSwipeEnabled(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(getResources().getString(R.string.community_cicle_live));
    }
}
