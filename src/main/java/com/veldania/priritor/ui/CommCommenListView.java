/*
 * Pages through a server list script: request(page) queues a ScriptListRequest whose request id is
 * the page number, and the reply returns to onHttpResponse, where the ResponseParser turns it into
 * the rows that RowAdapter draws as title text. Page 1 replaces the rows with the parser's top
 * list plus its news list, and later pages append. The scroll listener asks for page + 1 when the
 * last row shows, while hasMore holds and no request is out. pause and resume hold back a reply so
 * the rows do not change while paused.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.BaseListDataAdapter;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * A list that loads its rows from a list script of the server (loadUrl, with the parameters set).
 * The reply is the list [hasMore, topList, focusList, newsList, adList, searchList]; the response
 * parser picks the top rows and the rows, which show by title. Header views come first. With auto
 * load on, reaching the end loads the next page while there is more.
 */
public class CommCommenListView extends ListView implements ApiCallback {

    /** Told of the target of a tapped row before it opens. */
    public interface OnInvokeListener {
        /**
         * Gets the invoke of the tapped row; the view itself opens nothing.
         */
        void onInvoke(BaseInvoke invoke);
    }

    /** Picks the rows out of a reply. */
    public interface ResponseParser {
        List parseNewsList(HttpResponse response);

        List parseTopList(HttpResponse response);

        boolean parseHasMore(HttpResponse response);

        void onParseFinish();
    }

    /**
     * Backs RowAdapter and changes only in onHttpResponse.
     */
    private final List<BaseListData> rows = new ArrayList<BaseListData>();
    private final RowAdapter adapter = new RowAdapter();
    private String scriptPath;
    private Map<String, String> params = new HashMap<String, String>();
    private OnInvokeListener invokeListener;
    private ResponseParser responseParser;
    private boolean autoLoadEnabled = true;
    private boolean hasMore;
    private boolean loading;
    /**
     * The last page received, taken from the reply's request id, so the next auto load asks for
     * page + 1.
     */
    private int page = 1;
    private boolean paused;
    /**
     * Holds only the latest reply that came while paused; an earlier one is overwritten and never
     * handled.
     */
    private HttpResponse pendingResponse;

    public CommCommenListView(Context context, String scriptPath) {
        super(context);
        this.scriptPath = scriptPath;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items that are not BaseListData, such as the data of a header view, are skipped
                // by the instanceof check.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof BaseListData && invokeListener != null) {
                    invokeListener.onInvoke(((BaseListData) item).getInvoke());
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Worked case: first 7, visible 3, total 10 gives 10 >= 10, so the next page is
                // asked for; loading stays true until a reply or an error, so later scroll frames
                // send no repeat request, and total > 0 keeps an empty list from loading.
                if (autoLoadEnabled && hasMore && !loading && total > 0 && first + visible >= total) {
                    request(page + 1);
                }
            }
        });
    }

    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    public void setOnInvokeListener(OnInvokeListener listener) {
        invokeListener = listener;
    }

    public void setParams(Map<String, String> params) {
        // The map is kept by reference and read again at each request, so later changes to it
        // reach later pages.
        this.params = params;
    }

    public void setResponseParser(ResponseParser parser) {
        responseParser = parser;
    }

    /** Loads the first page of the script. */
    public void loadUrl(String scriptPath) {
        this.scriptPath = scriptPath;
        // The adapter is set on the first load only, so repeated calls keep the same adapter.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        // Asks for page 1 without checking loading; the rows are cleared when its reply arrives,
        // not now.
        request(1);
    }

    /** Scrolls back to the header views. */
    public void showHeaders() {
        setSelection(0);
    }

    /** Holds back the replies that come in until resume. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // The held reply is handled now as if it had just arrived; until then loading stayed true,
        // so scrolling queued no other page.
        if (pendingResponse != null) {
            HttpResponse response = pendingResponse;
            pendingResponse = null;
            onHttpResponse(response);
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void request(int pageNo) {
        loading = true;
        // The page number doubles as the request id, which is how onHttpResponse knows which page
        // a reply belongs to.
        ScriptListRequest request = new ScriptListRequest(pageNo, this);
        request.setParams(scriptPath, params, pageNo);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpStart(HttpResponse response) {
    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        // Returning here leaves loading true, so no further page is asked for while paused.
        if (paused) {
            pendingResponse = response;
            return;
        }
        loading = false;
        page = response.getRequestId();
        // Only page 1 starts over: rows are cleared and refilled with the parser's top list before
        // the news rows are added.
        if (page == 1) {
            rows.clear();
            rows.addAll(responseParser.parseTopList(response));
        }
        // A null news list adds nothing; hasMore is still read from the reply.
        List news = responseParser.parseNewsList(response);
        if (news != null) {
            rows.addAll(news);
        }
        hasMore = responseParser.parseHasMore(response);
        // Runs after the rows are in but before the adapter redraws.
        responseParser.onParseFinish();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // Only the flag is reset; rows, page and hasMore stay as they were, so the next scroll to
        // the end can ask for page + 1 again.
        loading = false;
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the list offers one; the 24-pixel padding is set on
            // every call.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setPadding(24, 24, 24, 24);
            view.setText(rows.get(position).getTitle());
            return view;
        }
    }

    /** One page of a list script; the request id is the page number. */
    static final class ScriptListRequest extends BaseRequest {
        private String scriptPath;
        /**
         * Reads each BaseListData element through the registered BaseListDataAdapter, so that
         * adapter decides how an element is built.
         */
        private final Gson listGson = new GsonBuilder()
                .registerTypeAdapter(BaseListData.class, new BaseListDataAdapter()).create();

        ScriptListRequest(int page, ApiCallback callback) {
            super(page, callback);
        }

        void setParams(String scriptPath, Map<String, String> params, int page) {
            this.scriptPath = scriptPath;
            for (Map.Entry<String, String> e : params.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
            // The page number is added under pno after the caller's params.
            addParam("pno", String.valueOf(page));
        }

        @Override
        public String getUrl() {
            // baseUrl comes from BaseRequest; scriptPath is appended with no separator added.
            return baseUrl + scriptPath;
        }

        @Override
        public Object parseResponse(ApiRequest request, String res) throws Exception {
            JsonResponse response = (JsonResponse) super.parseResponse(request, res);
            List<Object> result = new ArrayList<Object>();
            // Result layout: index 0 is hasMore, 1 to 4 are topList, focusList, newsList and
            // adList, and 5 is searchList.
            result.add(response.getBoolean("hasMore"));
            for (String key : new String[] {"topList", "focusList", "newsList", "adList"}) {
                List<BaseListData> list = listGson.fromJson(response.getBody().get(key),
                        new TypeToken<ArrayList<BaseListData>>() {
                        }.getType());
                // Gson gives null for a missing key; an empty list is put in its place, so every
                // slot holds a list.
                result.add(list != null ? list : new ArrayList<BaseListData>());
            }
            // searchList uses a plain Gson, since its elements are SearchItemData rather than
            // BaseListData.
            List<SearchItemData> searchList = new Gson().fromJson(response.getBody().get("searchList"),
                    new TypeToken<ArrayList<SearchItemData>>() {
                    }.getType());
            result.add(searchList != null ? searchList : new ArrayList<SearchItemData>());
            return result;
        }
    }
}
