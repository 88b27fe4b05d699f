package presenter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadStateListener;
import app.home.ChannelSubscribeAdapter;
import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.recycler.ItemDragCallback;
import app.subscribe.MySubscribeListRequest;
import app.subscribe.SubscribeModifyRequest;
import json.GsonUtils;

/**
 * 订阅管理: the user's subscriptions (MySubscribeListRequest 13001: "subscribeList", then the
 * "recommendList" ones to add) in a ChannelSubscribeAdapter, where they are added, removed and
 * dragged into order. release() saves the list (SubscribeModifyRequest 13003), keeps it as the
 * home's balls ("homeball" cache) and tells the listener.
 */
public final class SubscribePresenter implements ApiCallback, ChannelSubscribeAdapter.ChannelCallback {

    private final Activity activity;
    private final LoadStateListener listener;
    private final List<HomeBallBean> myChannels = new ArrayList<HomeBallBean>();
    private final List<HomeBallBean> otherChannels = new ArrayList<HomeBallBean>();
    private ItemTouchHelper touchHelper;
    private ChannelSubscribeAdapter adapter;

    public SubscribePresenter(Activity activity, LoadStateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Prepares the drag of the tiles. */
    public void init() {
        // Must run before createAdapter, which hands touchHelper to the adapter and attaches it to
        // the RecyclerView.
        touchHelper = new ItemTouchHelper(new ItemDragCallback());
    }

    /** Asks for the subscriptions; each reply replaces the lists (the flags change nothing here). */
    public void load(boolean refresh, boolean forceCache) {
        NetworkUtils.getInstance().enqueue(new MySubscribeListRequest(13001, this));
    }

    /** A 4-column grid of the two lists, each under its header. */
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelSubscribeAdapter(activity, touchHelper);
        // The presenter only ever clears and refills these two list objects in onHttpResponse; it
        // never swaps in new ones.
        adapter.setMyChannels(myChannels);
        adapter.setOtherChannels(otherChannels);
        adapter.setCallback(this);
        // View types 0 and 3 fill a whole row of four; every other item takes one cell, so four
        // tiles make a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == 0 || type == 3 ? layoutManager.getSpanCount() : 1;
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);
        return adapter;
    }

    /** Saves the subscriptions in their order; the listener hears saveFinish. */
    public void release() {
        // The ids go out in the list's current order, so the dragged order is what gets saved;
        // e.g. ids a and b become the JSON text ["a","b"].
        List<String> ids = new ArrayList<String>();
        for (HomeBallBean bean : myChannels) {
            ids.add(bean.getId());
        }
        SubscribeModifyRequest request = new SubscribeModifyRequest(13003, this);
        request.addSubscribeIds(new Gson().toJson(ids));
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onUnsubscribe(HomeBallBean bean) {
        // the adapter drops it from my list; it goes back to the ones to add
        otherChannels.add(0, bean);
    }

    @Override
    public void onSubscribe(HomeBallBean bean) {
        // the adapter has moved it into my list already
    }

    @Override
    public void onHttpStart(HttpResponse response) {
    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        switch (response.getRequestId()) {
            case 13001:
                JsonResponse json = (JsonResponse) response.getResult();
                // Both lists are cleared first, so a repeated load replaces the earlier reply
                // instead of appending to it.
                myChannels.clear();
                otherChannels.clear();
                addAll(myChannels, json, "subscribeList");
                addAll(otherChannels, json, "recommendList");
                // The reply can come before createAdapter has run; the adapter is then made later
                // from the already filled lists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                listener.GoneLoading();
                break;
            case 13003:
                // The home cache changes only after a successful save; its key is "homeball" plus
                // the user id, e.g. user 42 gives "homeball42".
                CacheStore.getInstance().put(0L, "homeball" + UserManager.getInstance().getUserId(),
                        new Gson().toJson(myChannels));
                listener.saveFinish(true);
                break;
            default:
                break;
        }
    }

    /**
     * A null parse result adds nothing, so after the clear that list stays empty.
     */
    private static void addAll(List<HomeBallBean> list, JsonResponse json, String key) {
        List<HomeBallBean> items = GsonUtils.fromJson(json.getBody().get(key),
                new TypeToken<List<HomeBallBean>>() {
                }.getType());
        if (items != null) {
            list.addAll(items);
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // A failed save gives saveFinish(false) and leaves the cache as it was; any other failure
        // is reported as netError.
        if (response.getRequestId() == 13003) {
            listener.saveFinish(false);
        } else {
            listener.netError();
        }
    }
}
