/*
 * Lets the user pick a city and hands it back to the caller. invokeForResult starts it with a
 * request code. onCreate prepares a vertical RecyclerView, shows a loading view and loads the
 * grouped city list on a background thread. Back on the UI thread it installs CityListAdapter and
 * wires QuickIndexView so tapping a letter scrolls to that group. Tapping a city returns its short
 * name under "city_name" with RESULT_OK.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.priritor.platform.view.QuickIndexView;
import com.zaipingshan.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.ui.LoadingHelper;

import app.list.CityListAdapter;

import app.org.alias.CityDataLoader;

import java.util.ArrayList;

public class BusinessSelectCityActivity extends RightSwipeActivity implements
		OnClickListener, CityListAdapter.CityClickListener {
	private TextView titleView;
	private ImageButton backButton;
	QuickIndexView quickIndexView;
	RecyclerView cityList;
	CityListAdapter cityAdapter;
	ArrayList<TradeCityWithIndex> cities;

	public static void invokeForResult(Activity context, int code) {
		Intent intent = new Intent(context, BusinessSelectCityActivity.class);
		context.startActivityForResult(intent, code);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_business_select_city);
		setRightSwipeEnabled(true);
		cityList = (RecyclerView) findViewById(R.id.rv_cities);
		//创建默认的线性LayoutManager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		cityList.setLayoutManager(mLayoutManager);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		backButton = (ImageButton) findViewById(R.id.goBack);
		quickIndexView = (QuickIndexView) findViewById(R.id.quickIndexView);
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading));
		loadingHelper.showLoading();

		backButton.setOnClickListener(this);

		// 城市数据在子线程加载，完成后回到主线程显示列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The cities field is written here and read only inside the block posted
				// afterwards, so the adapter receives the finished list.
				cities = CityDataLoader.loadCities(BusinessSelectCityActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingHelper.hideLoading();
						cityAdapter = new CityListAdapter(BusinessSelectCityActivity.this, cities);
						cityList.setAdapter(cityAdapter);
						cityAdapter.setCityClickListener(BusinessSelectCityActivity.this);
						quickIndexView.setOnIndexChangedListener(new QuickIndexView.OnIndexChangedListener() {
							@Override
							public void onIndexChanged(String letter) {
								// Adapter rows are flattened: the header, then per group its letter
								// row and its cities, so the letter's row comes after all of those.
								int row = 1;
								// Example: groups A with 3 cities and B with 2. For letter B, row
								// starts at 1, A adds 1 + 3 to give 5, and B matches at row 5. A
								// letter with no group scrolls nowhere.
								for (int i = 0; i < cities.size(); i++) {
									if (letter.equals(cities.get(i).getIndex())) {
										((LinearLayoutManager) cityList.getLayoutManager()).scrollToPositionWithOffset(row, 0);
										break;
									}
									row += 1 + cities.get(i).getList().size();
								}
							}
						});
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			// Leaves without calling setResult, so the caller receives RESULT_CANCELED.
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void cityClick(TradeCity cityInfo) {
		String cityName = cityInfo.getShort_name();
		Intent intent = new Intent();
		intent.putExtra("city_name", cityName);
		setResult(Activity.RESULT_OK, intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();
	}
}
