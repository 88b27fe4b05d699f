/*
 * Shows a search result list by placing a CommenListView inside the fragment's layout and giving
 * it the keyword, md5 and srpId as query parameters, plus the path of the script that renders each
 * item.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.ui.CommenListView;

import java.util.HashMap;
import java.util.Map;

public class NewEventsFragment extends SRPFragment {

	private String srpId;
	public String md5;
	public CommenListView searchListView;
	private String contentScriptPath = "search/search.content.groovy";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_newevent, container, false);
		searchListView = new CommenListView(context, "");
		RelativeLayout rll = (RelativeLayout) v.findViewById(R.id.searchdataView);
		rll.addView(searchListView);
		searchListView.setInvokeCallback(new CommenListView.InvokeCallback() {

			@Override
			public void onInvoke(BaseInvoke invoke) {
				// Each invoke the list passes to this callback is marked with click source srp.
				invoke.setClickFrom("srp");
			}
		});
		// The map copies keyword, md5 and srpId as they are when the view is created, so setSrpId
		// and md5 must be set before onCreateView for them to be sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", NewEventsFragment.this.keyword);
		params.put("md5", md5);
		params.put("srpId", srpId);
		searchListView.setParams(params);
		searchListView.setContentScript(contentScriptPath);//设置条目模板解析样式脚本  search/search.content.groovy

		return v;
	}

    public final void setSrpId(String srpId) {
        this.srpId = srpId;
    }
}
