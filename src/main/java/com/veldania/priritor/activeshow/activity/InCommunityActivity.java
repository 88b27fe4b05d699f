/*
 * Opens an interest circle's community screen. invoke packs seven values into intent extras, and
 * onCreate reads back three of them: the name, the keyword and the srp id. The title shows the
 * name, or the keyword when the name is null or empty. A LiveTabFragment given the srp id fills
 * the community_content container. The two getters look their views up again on every call rather
 * than caching them.
 */
package com.veldania.priritor.activeshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritor.platform.fragment.LiveTabFragment;
import com.veldania.priritor.activeshow.view.DragTopLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.zaipingshan.R;

/**
 * The community of an interest circle: opened with the circle's srp id, keyword and name, which
 * it shows in its title.
 */
public class InCommunityActivity extends BaseActivity {

    /** The display options of the communities' logos. */
    public static DisplayImageOptions options = ImageLoadHelper.displayOptions;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so activity must be a real Activity context. interest_id
     * is stored as a long extra, so a reader has to use getLongExtra to get it back.
     */
    public static void invoke(Activity activity, String srpId, String keyword, String interestName, String from,
            String shareTitle, String md5, long interestId) {
        Intent intent = new Intent(activity, InCommunityActivity.class);
        intent.putExtra("srp_id", srpId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("interest_name", interestName);
        intent.putExtra("from", from);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("md5", md5);
        intent.putExtra("interest_id", interestId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_community);
        // Example: interest_name "" with keyword "yoga" titles the screen "yoga". Any non-empty
        // name wins over the keyword.
        String name = getIntent().getStringExtra("interest_name");
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(name)
                ? getIntent().getStringExtra("keyword") : name);
        // The community's live list fills the content area.
        LiveTabFragment liveTab = LiveTabFragment.newInstance(this, null);
        // The srp id is set on the fragment before the transaction, so it is already there when
        // the fragment attaches. A missing extra passes null.
        liveTab.setSrpId(getIntent().getStringExtra("srp_id"));
        // commit is asynchronous, so the fragment attaches after onCreate returns. replace first
        // removes anything already in community_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.community_content, liveTab).commit();
    }

    /**
     * Casts the content container to DragTopLayout, so the layout must declare community_content
     * with that view class or this getter throws ClassCastException.
     */
    public DragTopLayout getCommunity_content() {
        return (DragTopLayout) findViewById(R.id.community_content);
    }

    public ProgressBar getRefresh_progressbar() {
        return (ProgressBar) findViewById(R.id.refresh_progressbar);
    }
}
