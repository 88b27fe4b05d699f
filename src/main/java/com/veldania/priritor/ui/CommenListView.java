/*
 * Shows rows from a NewsListRequest and pages through them by the last row's id. The first load
 * runs once, on first attach, and refresh asks for the first page again. Each reply arrives in
 * onHttpResponse, where a first-page reply replaces items and any other appends; the ArrayAdapter
 * reads that same items list. Scrolling to the end asks for the next page while hasMore holds and
 * nothing is loading, and a tap hands the row's invoke to the callback and opens its url as a web
 * page.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.newslist.NewsListRequest;

/**
 * A list that a server script fills: it loads its url (or the api host plus its content script)
 * with its params once it is on screen, shows each item's title, loads the next page at the end
 * of the list while the reply says hasMore, and opens an item's invoke (its web page) on a tap.
 */
public class CommenListView extends ListView implements ApiCallback {

    /** Told about an item's invoke before it is opened (to mark where the tap came from). */
    public interface InvokeCallback {
        void onInvoke(BaseInvoke invoke);
    }

    /**
     * These ids only tell the two kinds of load apart; onHttpResponse clears the rows only for
     * REQUEST_FIRST_PAGE.
     */
    private static final int REQUEST_FIRST_PAGE = 160003;
    private static final int REQUEST_NEXT_PAGE = 160001;

    private String url;
    private String contentScript;
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<BaseListData> items = new ArrayList<BaseListData>();
    private final ArrayAdapter<BaseListData> adapter;
    private InvokeCallback invokeCallback;
    private boolean loaded;
    private boolean loading;
    private boolean hasMore;

    public CommenListView(Context context, String url) {
        super(context);
        this.url = url;
        // The adapter wraps items itself, so changes to items show after notifyDataSetChanged;
        // getView sets the title because ArrayAdapter would otherwise show toString.
        adapter = new ArrayAdapter<BaseListData>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(items.get(position).getTitle());
                return view;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseInvoke invoke = items.get(position).getInvoke();
                if (invoke == null) {
                    return;
                }
                // The callback hears of the invoke before the page opens; an invoke without a url
                // reaches only the callback.
                if (invokeCallback != null) {
                    invokeCallback.onInvoke(invoke);
                }
                if (ObjectUtils.isNotEmpty(invoke.getUrl())) {
                    ActivityNavigator.openWebPage(getContext(), invoke.getUrl(), "interactWeb");
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows and rows 15 to 19 on screen, 15 + 5 >= 20 asks for the
                // next page once, since load sets loading.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(REQUEST_NEXT_PAGE);
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        // Adds to the map rather than replacing it, so keys given earlier stay unless overwritten.
        this.params.putAll(params);
    }

    public void setKeyword(String keyword) {
        params.put("keyword", keyword);
    }

    public void setContentScript(String contentScript) {
        this.contentScript = contentScript;
    }

    public void setInvokeCallback(InvokeCallback callback) {
        invokeCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // loaded makes this a one-time load: detaching and attaching again does not reload.
        if (!loaded) {
            loaded = true;
            load(REQUEST_FIRST_PAGE);
        }
    }

    /** Loads the first page again, dropping what the list shows. */
    public void refresh() {
        // Old rows stay on screen until the reply arrives and clears them.
        load(REQUEST_FIRST_PAGE);
    }

    private void load(int requestId) {
        NewsListRequest request = new NewsListRequest(requestId, url, this);
        // Example: an empty url with contentScript set gives baseUrl + contentScript; if the url
        // is still empty, nothing is sent and loading keeps its old value.
        if (ObjectUtils.isEmpty(url) && contentScript != null) {
            request.url = request.baseUrl + contentScript;
        }
        if (ObjectUtils.isEmpty(request.url)) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Params whose value is null are not sent.
            if (entry.getValue() != null) {
                request.requestWithLastId(entry.getKey(), entry.getValue());
            }
        }
        // The next page is keyed by the last row's id; with no rows yet the first-page call is
        // made, but the reply keeps REQUEST_NEXT_PAGE and so appends.
        if (requestId == REQUEST_NEXT_PAGE && !items.isEmpty()) {
            request.requestNextPage(String.valueOf(items.get(items.size() - 1).getId()), requestId, false);
        } else {
            request.requestFirstPage("0", false);
        }
        loading = true;
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpResponse(HttpResponse request) {
        loading = false;
        List<Object> result = request.getResult();
        if (request.getRequestId() == REQUEST_FIRST_PAGE) {
            items.clear();
        }
        // Anything but a Boolean true in slot 0, null included, ends paging.
        hasMore = Boolean.TRUE.equals(result.get(0));
        // Slots 1 to 3 are added in order; any later slot is not read.
        for (int slot = 1; slot <= 3; slot++) {
            List<BaseListData> list = (List<BaseListData>) result.get(slot);
            if (list != null) {
                items.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpError(HttpResponse request) {
        loading = false;
        // makeText stores the toast and the static show displays it, replacing one still on
        // screen.
        ToastUtil.makeText(getContext(), com.zaipingshan.R.string.network_error, android.widget.Toast.LENGTH_SHORT);
        ToastUtil.show();
    }
}
