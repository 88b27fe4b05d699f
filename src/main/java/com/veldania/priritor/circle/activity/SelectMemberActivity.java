/*
 * Lets the user pick members of a circle. The screen builds a multi-choice list and a confirm
 * button, then requests the member list for the extra interest_id. The reply fills the list and
 * checks each member whose user id matches one passed in selMembers. Confirming returns the
 * checked members under "selMembers", with CircleNavigator.REQUEST_SELECT_MEMBERS as the result
 * code. A network failure shows a toast and leaves the list empty.
 */
package com.veldania.priritor.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * The member picker of a circle (extras interest_id, selMembers): lists the circle's members with
 * those already picked checked, and answers 1792 with the picked ones under "selMembers".
 */
public class SelectMemberActivity extends BaseActivity {

    /**
     * Parallel lists: names.get(i) is the shown nickname of members.get(i), so a checked position
     * maps back to its member.
     */
    private final ArrayList<CircleMemberItem> members = new ArrayList<CircleMemberItem>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter wraps names itself, so filling names and notifying updates the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setId(R.id.ent_confirm_dialog_ok);
        ok.setText(R.string.post_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CircleMemberItem> picked = new ArrayList<CircleMemberItem>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < members.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(members.get(i));
                    }
                }
                // The request constant serves as the result code here.
                setResult(CircleNavigator.REQUEST_SELECT_MEMBERS, new Intent().putExtra("selMembers", picked));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);

        // Sent after the views exist, because the reply writes into the adapter and the list.
        MemberListRequest request = new MemberListRequest(19012, this);
        // A missing interest_id is sent as 0.
        request.setParams(getIntent().getLongExtra("interest_id", 0));
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpResponse(HttpResponse response) {
        // The member list built by MemberListRequest.parseResponse.
        List<CircleMemberItem> list = response.getResult();
        List<CircleMemberItem> selected = (List<CircleMemberItem>) getIntent().getSerializableExtra("selMembers");
        members.addAll(list);
        for (CircleMemberItem member : members) {
            names.add(member.getNickname());
        }
        // Refreshes the rows before the pre-picked members are checked below.
        adapter.notifyDataSetChanged();
        // Checks each member whose user id equals that of any passed-in pick: picks with ids 5 and
        // 8 check those two rows. A missing extra checks nothing.
        for (int i = 0; i < members.size(); i++) {
            for (CircleMemberItem item : selected == null ? new ArrayList<CircleMemberItem>() : selected) {
                if (item.getUser_id() == members.get(i).getUser_id()) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        CircleNavigator.showToast(this, R.string.networkerror);
    }

    /** 功能描述:圈子成员列表 (the members of a circle; the reply's body is the array of members). */
    static final class MemberListRequest extends BaseRequest {

        MemberListRequest(int id, ApiCallback callback) {
            super(id, callback);
        }

        @Override
        public String getUrl() {
            // The member-list endpoint, appended to the base API address.
            return getApiUrl() + "interest/interest.member.list.groovy";
        }

        void setParams(long interestId) {
            // Sends the circle id and the signed-in user's token as request parameters.
            addParam("interest_id", String.valueOf(interestId));
            addParam("token", UserManager.getInstance().getToken());
        }

        @Override
        public Object parseResponse(ApiRequest request, String res) throws Exception {
            // The base parse yields the JSON wrapper, and its body array becomes the member list.
            JsonResponse response = (JsonResponse) super.parseResponse(request, res);
            // The TypeToken carries the generic List<CircleMemberItem> type, which a plain class
            // literal would lose to erasure.
            return gson.fromJson(response.getBodyArray(), new TypeToken<List<CircleMemberItem>>() {
            }.getType());
        }
    }
}
