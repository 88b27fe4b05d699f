/*
 * Shows search suggestions for a typed keyword in a one-column list and reports taps on them.
 * requestTips hands the keyword to TextQueryPresenter, whose reply arrives in onText. onText
 * parses the reply into tipWords, the list the adapter was built on, and refreshes the adapter. A
 * tapped tip's text goes to the callback given to setClickListener. onViewCreated must run before
 * requestTips, since it creates the presenter.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.BaseFragment;

import app.ellelia.ElleLiaSearchTipAdapter;

import app.callback3.TextCallbacks;

import presenter.TextQueryPresenter;

import listener.TipClickCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElleLiaSearchTipFragment extends BaseFragment implements ElleLiaSearchTipAdapter.OnTipClickListener, TextCallbacks.TextListener {
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<String> tipWords;
    private RecyclerView recyclerView;
    private ElleLiaSearchTipAdapter tipAdapter;
    private TextQueryPresenter tipPresenter;
    private TipClickCallback clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_chain_search_tip, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.cloud_chain_search_tip_rv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipWords = new ArrayList<>();
        tipAdapter = new ElleLiaSearchTipAdapter(getContext(), tipWords);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        tipAdapter.setListener(this);
        recyclerView.setAdapter(tipAdapter);
        tipPresenter = new TextQueryPresenter(this);
    }

    public final void requestTips(String keyword) {
        tipPresenter.queryText(keyword);
    }

    @Override
    public final void onText(String result) {
        // An empty reply keeps the current tips on screen.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // All parentheses are stripped so that a wrapped reply parses as JSON; for example
        // (["k",[{"n":"a%20b"}]]) becomes ["k",[{"n":"a%20b"}]], whose second element yields the
        // tip "a b".
        String correctreString = result.replace("(", "").replace(")", "");
        try {
            JSONArray array = new JSONArray(correctreString);
            // Fewer than two elements means there is no tip list, so the tips are cleared.
            if (array.length() > 1) {
                JSONArray tips = (JSONArray) array.get(1);
                tipWords.clear();
                for (int i = 0; i < tips.length(); i++) {
                    JSONObject jsonObject = (JSONObject) tips.get(i);
                    String tip = (String) jsonObject.get("n");
                    String realTip = URLDecoder.decode(tip);
                    tipWords.add(realTip);
                }
            } else {
                tipWords.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            tipWords.clear();
        }
        tipAdapter.notifyDataSetChanged();
    }

    public final void setClickListener(TipClickCallback tipClickCallback) {
        this.clickListener = tipClickCallback;
    }

    @Override
    public final void onTipClick(View view, int position, String tip) {
        clickListener.onTipClick(tip);
    }
}
