/*
 * Lists post titles fetched by one of two requests, chosen by the arguments. Type 3 asks
 * ContentRequest (id 2022) for a user's posts; any other type, or no arguments at all, asks
 * InterestListRequest (id 10006) for its first page. onCreateView builds the adapter and the
 * loading helper before it starts the load, because clickRefresh and the reply handler both use
 * them. The reply handler picks its list by request id, and subclasses choose which part of the
 * interest reply to show by overriding listIndex. The loading helper shows the loading, empty,
 * error or content state, and its retry calls clickRefresh again.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.net.InterestListRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import content.ContentRequest;

/**
 * 关注: the focus posts of the interest list (InterestListRequest, whose reply holds top, focus
 * and normal posts), shown by title. The arguments say whose page shows it (type, user id, from):
 * on a user's page (type 3) it shows that user's posts (ContentRequest).
 */
public class QCFocusFragment extends BaseFragment implements LoadingHelper.LoadingRetryListener {

    private ArrayAdapter<String> adapter;
    private LoadingHelper loadingHelper;

    /**
     * Type 3 switches clickRefresh to the user's posts, and user_id says whose posts they are.
     */
    public static QCFocusFragment newInstance(int type, long userId, int from) {
        QCFocusFragment fragment = new QCFocusFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("user_id", userId);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /** The index of the posts this page shows in InterestListRequest's reply (2: focus posts). */
    protected int listIndex() {
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qc_post_list, container, false);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.content_list)).setAdapter(adapter);
        loadingHelper = new LoadingHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        loadingHelper.setRetryListener(this);
        clickRefresh();
        return view;
    }

    /** Loads the first page again. */
    @Override
    public void clickRefresh() {
        loadingHelper.showLoading();
        // Without arguments the interest list is requested; type 3 takes the user-post branch and
        // returns before reaching it.
        if (getArguments() != null && getArguments().getInt("type") == 3) {
            ContentRequest posts = new ContentRequest(2022, this);
            posts.setParams(getArguments().getLong("user_id"), UserManager.getInstance().getToken(), 1);
            NetworkUtils.getInstance().enqueue(posts);
            return;
        }
        InterestListRequest request = new InterestListRequest(10006, this);
        request.addPagingParams(UserManager.getInstance().getToken(), "", 1, 20, 0);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        // Request 2022 replies with the post list itself, while 10006 replies with a list of lists
        // from which listIndex picks one, for example 2 here and 3 in QCDynamicFragment.
        List<?> posts = response.getRequestId() == 2022 ? (List<?>) response.getResult()
                : (List<?>) ((List<?>) response.getResult()).get(listIndex());
        // The adapter is cleared first so that a refresh replaces the titles rather than appending
        // to them; each post is cast to BaseListData to read its title.
        adapter.clear();
        if (posts != null) {
            for (Object post : posts) {
                adapter.add(((BaseListData) post).getTitle());
            }
        }
        // A null or empty list shows the no-data state instead of a blank list.
        if (adapter.isEmpty()) {
            loadingHelper.showNoData();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // Any failure shows the network error state, from which a retry calls clickRefresh.
        loadingHelper.showNetError();
    }
}
