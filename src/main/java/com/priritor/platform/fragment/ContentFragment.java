/*
 * Shows a list whose kind is picked by an int type, loaded through a ContentPresenter that reports
 * back through the ContentView methods. newInstance stores the type in the arguments and keeps the
 * PercenterView and PersonPageParam in plain fields. onCreate reads the type back, and
 * onActivityCreated builds the list, adapter, ListManager and footer, then creates the presenter
 * and asks for code 2022. refreshData (code 2023) and the retry handler send new requests through
 * that same presenter. A scroll listener tells an optional OnStateChangeListener whether the list
 * is at its top, and an item click marks the row read and passes it to the ListManager.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priritor.platform.view.PercenterView;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import content.ContentPresenter;
import content.ContentView;
import app.net2.NetworkUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ToastUtil;

public class ContentFragment extends BaseFragment implements ContentView {
    private View rootView;
    /**
     * Stays 0 when the fragment has no arguments, and becomes -1 when arguments exist without the
     * key.
     */
    private int rankListType;
    ListView listView;
    private LinearLayout loadingLayout;
    private LoadingHelper loadingManager;
    ContentPresenter presenter;
    // 下拉刷新和上拉出现的footer
    private CFootView footerView;
    private int footerState;
    BaseListAdapter adapter;
    int loadedCount;
    ListManager listManager;
    /**
     * Set per instance by newInstance; they are not restored with the fragment's arguments.
     */
    private PercenterView percenterView;
    private PersonPageParam personParam;

    /**
     * Receives true while the list is scrolled fully to its top, as computed by
     * ListTopScrollListener.
     */
    public interface OnStateChangeListener{
       void onStateChanged(boolean showBottom);
    }

    /**
     * Optional; the scroll listener skips the callback while it is null.
     */
    OnStateChangeListener listener;

    public ContentFragment(){}


    /**
     * Only rankListType goes into the arguments; the view and param are held in fields.
     */
    public static ContentFragment newInstance(int rankListType,PercenterView view, PersonPageParam initPersonpParam) {
        ContentFragment fragment = new ContentFragment();
        fragment.percenterView = view;
        fragment.personParam = initPersonpParam;
        Bundle args = new Bundle();
        args.putInt("RANKLISTTYPE", rankListType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to -1 only when no value was stored.
            rankListType = args.getInt("RANKLISTTYPE", -1);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.priritor_precenter_content, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.content_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        loadingManager = new LoadingHelper(getActivity(), loadingLayout);
        // Created with null data; the ListManager attached below is given both the adapter and the
        // list.
        adapter = new BaseListAdapter(getActivity(), null);
        footerView = (CFootView) activity.getLayoutInflater().inflate(
                R.layout.list_refresh_footer, null);
        footerView.init();
        listView.setFooterDividersEnabled(false);
        listManager = new ListManager(getActivity(), 0L);
        listManager.attach(adapter, listView);
        listManager.setEnabled(true);
        adapter.setListManager(listManager);
        listView.setAdapter(adapter);

        // Created only after the list, adapter and loading helper exist, and handed this view, so
        // its callbacks find them set.
        presenter = new ContentPresenter(getActivity(), personParam, rankListType, this);
        presenter.requestData(2022);

        listView.setOnScrollListener(new ListTopScrollListener(this));

        loadingManager.setRetryListener(new RetryListener(this));

        listView.setOnItemClickListener(new ItemClickListener(this));

    }

    /**
     * Does nothing before onActivityCreated has created the presenter.
     */
    public final void refreshData() {
        if (presenter != null) {
            presenter.requestData(2023);
        }
    }

    public final void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void showContent() {
        loadingManager.hideLoading();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows no-data when the network is available, otherwise network-error.
     */
    @Override
    public final void showEmptyOrError() {
        NetworkUtils.getInstance();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadingManager.showNoData();
        } else {
            loadingManager.showNetError();
        }
    }

    public final void showLoadMoreFooter() {
        footerState = 0;
        // Adds the footer only when the list has none, so repeated calls leave a single footer.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        if (listView != null) {
            footerView.showLoading();
            footerView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }
    }

    @Override
    public final void hideLoadMoreFooter() {
        // Removes when any footer is present; footerView is the only one this class adds.
        footerState = 1;
        if (listView != null
                && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    public final com.veldania.priritor.adapter.baselistadapter.BaseListAdapter getAdapter() {
        return adapter;
    }


    /**
     * Depends on the percenterView set in newInstance; it fails with a null pointer if none
     * was set.
     */
    @Override
    public final SwipeRefreshLayout getRefreshLayout() {
        return percenterView.getRefreshLayout();
    }

    /**
     * Tells the page whether the list sits at its top (then the page's top panel may be dragged).
     */
    static final class ListTopScrollListener implements AbsListView.OnScrollListener {
        final ContentFragment fragment;

        ListTopScrollListener(ContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (fragment.listener != null) {
                // True only for the first row with its top at or below the list's top edge, or for
                // a list with no children. Example: firstVisibleItem 0 with the first child's top
                // at -12 gives false, since that row is partly scrolled off.
                fragment.listener.onStateChanged(firstVisibleItem == 0
                        && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
            }
        }
    }

    /**
     * Retry from the loading view's text: loads the list again.
     */
    static final class RetryListener implements LoadingHelper.LoadingRetryListener {
        final ContentFragment fragment;

        RetryListener(ContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void clickRefresh() {
            // No null check is needed: this listener is registered only after the presenter is
            // created.
            fragment.presenter.requestData(2022);
        }
    }

    static final class ItemClickListener implements AdapterView.OnItemClickListener {
        final ContentFragment fragment;

        ItemClickListener(ContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
            // When offline, only a toast is shown; the row is neither marked read nor passed on.
            NetworkUtils.getInstance();
            if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                ToastUtil.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT);
                ToastUtil.show();
            } else if (position <= fragment.adapter.getCount()) {
                BaseListData data = (BaseListData) parent.getAdapter().getItem(
                        position);
                if (data != null) {
                    data.setHasRead(true);
                    fragment.listManager.onItemClick(data);
                }
                // Runs after listManager.onItemClick; Android applies such an override only to a
                // transition started just before the call.
                fragment.getActivity().overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
                // Redraws the rows after the clicked item's read flag changed.
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
