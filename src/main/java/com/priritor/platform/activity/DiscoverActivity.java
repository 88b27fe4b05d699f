/*
 * Shows a "发现" list of home-page items fetched from the server and opens each item according to
 * its category. onCreate checks connectivity and either shows the network error view or calls
 * getDiscoverList. getDiscoverList enqueues request 90030 with the user token and forced refresh.
 * The response fills the adapter or shows the empty view, and an error shows the network error
 * view. The retry control on the loading view runs getDiscoverList again. A row tap logs analytics
 * and hands the item to switchContent, which opens an activity, an in-app web page or an external
 * browser.
 */
package com.priritor.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zaipingshan.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.HomePageItem;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ActivityNavigator;
import com.zs.zssdk.ZSClickAgent;

import app.adapter.HomeItemAdapter;

import app.apply.DiscoverApplyRequest;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverActivity extends RightSwipeActivity implements AdapterView.OnItemClickListener, LoadingHelper.LoadingRetryListener {

    private TextView titleView;
    private ImageButton backButton;
    private LinearLayout loadingLayout;
    private LoadingHelper loadingView;
    private ListView discoverList;
    private HomeItemAdapter adapter;
    /**
     * Replaced as a whole by each parsed response, and then given to the adapter through setItems.
     */
    private ArrayList<HomePageItem> homePageItems = new ArrayList<>();

    public static void invoke(Context context) {
        Intent intent = new Intent(context, DiscoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);

        backButton = (ImageButton) findViewById(R.id.goBack);
        titleView = (TextView) findViewById(R.id.tv_title);
        discoverList = (ListView) findViewById(R.id.discover_list);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_data_loading);
        loadingView = new LoadingHelper(this, loadingLayout);

        adapter = new HomeItemAdapter(this);
        discoverList.setAdapter(adapter);

        setRightSwipeEnabled(true);
        titleView.setText("发现");

        NetworkUtils.getInstance();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no connection, no request is sent; a list appears only after the user taps
            // retry, which reaches clickRefresh.
            loadingView.showNetError();
        } else {
            getDiscoverList();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingView.setRetryListener(this);
        discoverList.setOnItemClickListener(this);
    }

    public void getDiscoverList() {
        // Each call, first load and retries alike, puts the loading view back up before the
        // request goes out.
        loadingView.showLoading();
        DiscoverApplyRequest discoverApplyRequest = new DiscoverApplyRequest(90030, this);
        discoverApplyRequest.addCommonParams(UserManager.getInstance().getToken());
        discoverApplyRequest.setForceRefresh(true);
        NetworkUtils.getInstance().enqueue(discoverApplyRequest);
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 90030:
                JsonResponse response = (JsonResponse) request.getResult();
                // The body is a JSON array of HomePageItem; a null or empty result shows the empty
                // view instead of the list.
                homePageItems = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<HomePageItem>>() {
                }.getType());
                if (homePageItems != null && homePageItems.size() > 0) {
                    adapter.setItems(homePageItems);
                    adapter.notifyDataSetChanged();
                    loadingView.hideLoading();
                } else {
                    loadingView.showNoData();
                }
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 90030:
                loadingView.showNetError();
                break;
        }
    }

    @Override
    public void clickRefresh() {
        getDiscoverList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap can send two events: this one, and a "click" event sent from switchContent
        // whose object_id is "dev.discover.item." plus the title, for example
        // "dev.discover.item.News".
        MobclickAgent.onEvent(this, "discover_item_click");
        switchContent(adapter.getItemAt(position), position);
    }

    public void switchContent(HomePageItem item, int position) {
        try {
            // category() must match an enum constant name exactly, or valueOf throws. The catch
            // below swallows that exception, so such a tap opens nothing and sends no "click"
            // event.
            HomePageItem.CATEGORY categorySelected = HomePageItem.CATEGORY.valueOf(item.category());
            String title = item.title();
            HashMap params = new HashMap<>();
            params.put("object_id", "dev.discover.item." + title);
            ZSClickAgent.onEvent(this, "click", params);
            switch (categorySelected) {
                // srp opens SRPActivity with the item's keyword and srp id, using the left-in and
                // left-out animations.
                case srp:
                    Intent intent = new Intent(this, SRPActivity.class);
                    intent.putExtra("keyword", item.keyword());
                    intent.putExtra("srpId", item.srpId());
                    startActivity(intent);
                    overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
                    break;
                case app:
                    // The app entry starts the app-bible action when something on the device
                    // resolves it. Otherwise it falls back to the bible web page inside the app.
                    if (IntentUtils.isIntentAvailable(this, new Intent(MainActivity.ACTION_APPBIBLE))) {
                        Intent myIntent = new Intent("com.veldania.appbible.ACTION_APPBIBLE");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(myIntent);
                        overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
                    } else {
                        ActivityNavigator.openWebPage(MainApplication.getInstance(), UrlConfig.bible, "");
                    }
                    break;
                case interactWeb:
                    // isOutBrowser chooses between the in-app web page, tagged "interactWeb", and
                    // an ACTION_VIEW intent that lets the system pick an app for the url.
                    if (!item.isOutBrowser()) {
                        ActivityNavigator.openWebPage(MainApplication.getInstance(), item.url(), "interactWeb");
                    } else {
                        Intent intent1 = new Intent("android.intent.action.VIEW");
                        intent1.setData(Uri.parse(item.url()));
                        this.startActivity(intent1);
                    }
                    break;
                case interactNoHeadWeb:
                    // Opens the url through the item-page variant with no search result item.
                    // Casting null selects which overload is called.
                    ActivityNavigator.openWebPageForItem(this, item.url(), (SearchResultItem) null);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
