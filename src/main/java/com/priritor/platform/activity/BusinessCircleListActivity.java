/*
 * Shows a tappable list of tags passed in by the caller under "interest_circle_column_list" and
 * lets the user switch each tag's choice flag on or off. When commit is pressed, the whole list
 * goes back under the same key with RESULT_OK. The click handler flips the flag on the bean itself
 * and keeps count in step with it. Commit is therefore enabled only while at least one tag is
 * chosen.
 */
package com.priritor.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaipingshan.R;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.bases.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

import adapter.CircleTagAdapter;
import app.net2.HttpResponse;

public class BusinessCircleListActivity extends BaseActivity {
	private ListView circleListView;
	ArrayList<CommunityTabInfo.TagAllBean> tagList = new ArrayList<>();
	CircleTagAdapter tagAdapter;
	/**
	 * Number of tags switched on, those chosen on entry included; commit is enabled while it is
	 * above zero.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_business_circle_list);
		circleListView = (ListView) findViewById(R.id.circle_list);
		tagAdapter = new CircleTagAdapter(this, tagList);
		circleListView.setAdapter(tagAdapter);

		circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean is looked up by row position in the adapter's own list, and the flag is
				// flipped on that object, so the change stays on the bean that is returned.
				CommunityTabInfo.TagAllBean bean = ((ArrayList<CommunityTabInfo.TagAllBean>) tagAdapter.getList()).get(position);
				bean.setChoice(!bean.isChoice());
				if (bean.isChoice()) {
					count++;
				} else {
					count--;
				}
				findViewById(R.id.commit).setEnabled(count > 0);
				tagAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<CommunityTabInfo.TagAllBean> list = new ArrayList<>();
				// Every tag goes back, chosen or not, and the caller reads each bean's choice
				// flag. The new ArrayList holds the same bean objects, so it carries the toggles
				// made on this screen.
				list.addAll(tagList);
				Intent data = new Intent();
				data.putExtra("interest_circle_column_list", list);
				BusinessCircleListActivity.this.setResult(RESULT_OK, data);
				finish();
			}
		});
		// The caller's list is copied into tagList only after the listeners are set. count is then
		// seeded from the beans that are already chosen: for example, 2 chosen out of 5 gives
		// count 2 and an enabled commit button.
		Serializable serializable = getIntent().getSerializableExtra("interest_circle_column_list");
		ArrayList<CommunityTabInfo.TagAllBean> list = (ArrayList<CommunityTabInfo.TagAllBean>) serializable;
		tagList.addAll(list);
		for (CommunityTabInfo.TagAllBean tag : tagList) {
			if (tag.isChoice()) {
				count++;
			}
		}
		findViewById(R.id.commit).setEnabled(count > 0);
		tagAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		super.onHttpResponse(request);

	}
}
