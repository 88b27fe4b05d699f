/*
 * Lets the user pick a city from a list loaded from the server, sends the choice back to the
 * server, and shows the accepted city in the title. Request 2030 loads the list, builds the
 * adapter and wires up the side letter index. A city tap stores the pick in currentCity and
 * enqueues request 2031. If that request succeeds, the city is written into the title; if it
 * fails, the pending city is cleared. Leaving the screen, by the back button or system back, first
 * broadcasts "refresh_ball_from_cache".
 */
package com.priritor.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priritor.platform.module.CityListInfo;
import com.priritor.platform.view.QuickIndexView;
import com.zaipingshan.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.utils.ThemeUtil;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;

import adapter.CityListAdapter;

import app.net.CityListRequest;
import app.net.SetCityRequest;

import app.net2.HttpResponse;

public class ChangeCityActivity extends RightSwipeActivity implements View.OnClickListener, CityListAdapter.CityClickListener {

    private ImageButton backButton;
    RecyclerView cityList;
    CityListAdapter cityAdapter;
    private TextView titleView;
    private QuickIndexView quickIndexView;
    private CityListInfo.CurrentCityBean currentCity;
    /**
     * Intent extra holding the city name that is shown in the title on entry.
     */
    public static final String PARAM_KEY_CURRENT_CITY = "param_key_current_city";

    public static void invoke(Context context, String cityName) {
        Intent intent = new Intent(context, ChangeCityActivity.class);
        intent.putExtra(PARAM_KEY_CURRENT_CITY, cityName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city_page);
        setRightSwipeEnabled(true);

        cityList = (RecyclerView) findViewById(R.id.rv_cities);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        cityList.setLayoutManager(layoutmanager);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.goBack);
        quickIndexView = (QuickIndexView) findViewById(R.id.quickIndexView);

        // loadingHelper and requestManager are inherited fields. The loading view stays up until
        // the 2030 response hides it, or until its error replaces it with the network error view.
        loadingHelper = new LoadingHelper(this, findViewById(R.id.loading));
        loadingHelper.showLoading();

        backButton.setOnClickListener(this);
        titleView.setTextColor(ThemeUtil.getThemeColor(this));
        CityListRequest listRequest = new CityListRequest(2030, this);
        requestManager.enqueue(listRequest);

        // With a name, the title reads as the change_city_title text, a dash, then the name, for
        // example "<title>-Hangzhou". With a missing or empty extra, the layout's own title is
        // kept.
        String curCity = getIntent().getStringExtra(PARAM_KEY_CURRENT_CITY);
        if (!TextUtils.isEmpty(curCity)) {
            titleView.setText(new StringBuilder(getResources().getString(R.string.change_city_title)).append("-").append(curCity));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out before super finishes the activity, so it is sent on every exit
        // routed through here, including the goBack button.
        refreshHomeList();
        super.onBackPressed();
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case 2030:
                CityListInfo cityListInfo = (CityListInfo) request.getResult();
                cityAdapter = new CityListAdapter(this, cityListInfo);
                cityList.setAdapter(cityAdapter);
                cityAdapter.setCityClickListener(this);
                // The index listener is attached only after the list has arrived, because it needs
                // cityAdapter to map a letter to a row.
                quickIndexView.setOnIndexChangedListener(new QuickIndexView.OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(String text) {
                        // "#" jumps to row 0. Any other letter asks the adapter for its row, and a
                        // negative answer leaves the list where it is. An offset of 0 puts the
                        // target row flush with the top edge.
                        int row = "#".equals(text) ? 0 : cityAdapter.getIndexInfo(text);
                        if (row >= 0) {
                            ((LinearLayoutManager) cityList.getLayoutManager()).scrollToPositionWithOffset(row, 0);
                        }
                    }
                });
                loadingHelper.hideLoading();
                break;
            case 2031:
                ToastUtil.show(this, "城市设置成功");
                // currentCity is the city from the latest tap. It is null if no tap has happened
                // or the last set failed, and in that case the title is left unchanged.
                if (currentCity != null) {
                    titleView.setText(new StringBuilder(getResources().getString(R.string.change_city_title)).append("-").append(currentCity.getKeyword()).toString());
                }
                break;
        }
    }

    public void refreshHomeList() {
        Intent intentGotoBall = new Intent();
        intentGotoBall.setAction("refresh_ball_from_cache");
        sendBroadcast(intentGotoBall);
    }

    @Override
    public void onHttpError(HttpResponse request) {
        switch (request.getRequestId()) {
            case 2030:
                loadingHelper.showNetError();
                break;
            case 2031:
                ToastUtil.show(this, "城市设置失败");
                currentCity = null;
                break;
        }
    }

    @Override
    public void cityClick(CityListInfo.CitysBean.CityBean cityInfo) {
        // Only the keyword and srp id are copied into the pending city, and only the keyword is
        // sent to the server.
        currentCity = new CityListInfo.CurrentCityBean();
        currentCity.setKeyword(cityInfo.getKeyword());
        currentCity.setSrpId(cityInfo.getSrpId());

        String cityName = cityInfo.getKeyword();
        SetCityRequest cityRequest = new SetCityRequest(2031, this);
        cityRequest.addCityParam(cityName);
        requestManager.enqueue(cityRequest);
    }
}
