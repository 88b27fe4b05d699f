/*
 * Shows a city picker and returns the tapped city's short name to the caller under the extra
 * "city_name" with RESULT_OK. City groups load on a background thread, and a "current location"
 * group built from the "KEY_CITY" preference may be put in front of them. Adapter, click listener
 * and index-bar listener are set up later in a runnable posted to cityList, so cityAdapter and the
 * index jump only work after that runnable runs. Callers start it through invokeForResult, whose
 * current-city argument only changes the title.
 */
package com.veldania.priritor.chuanglian.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.priritor.platform.view.QuickIndexView;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.PreferenceUtils;

import app.list.CityListAdapter;

import app.org.alias.CityDataLoader;

import java.util.ArrayList;

/**
 * 选择城市
 */
public class CLGSelectCityActivity extends BaseAppCompatActivity implements
        View.OnClickListener,CityListAdapter.CityClickListener {

	/**
	 * Intent extra key for the caller's current city; onCreate reads it only to build the title
	 * text.
	 */
	public static final String PARAM_KEY_CURRENT_CITY = "param_key_current_city";
	
    /**
     * Written on the worker thread and then read on the UI thread inside the posted runnable,
     * where it becomes the adapter's data.
     */
    ArrayList<TradeCityWithIndex> cityGroups;

    RecyclerView cityList;

    private ImageButton backButton;

    private TextView titleView;
    
    CityListAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_select_city);
        cityList = (RecyclerView) findViewById(R.id.rv_cities);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityList.setLayoutManager(linearLayoutManager);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("城市选择");
        backButton = (ImageButton) findViewById(R.id.goBack);
        // Must be assigned before the posted runnable registers its index listener on it.
        indexView = (QuickIndexView) findViewById(R.id.quickIndexView);
        loadingHelper = new LoadingHelper(this, findViewById(R.id.loading));
        // Stays visible until the posted runnable calls hideLoading after the data is ready.
        loadingHelper.showLoading();
        backButton.setOnClickListener(this);
        // Loading runs off the main thread; every view change that depends on the loaded data is
        // deferred to cityList.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cityGroups = CityDataLoader.loadCities(CLGSelectCityActivity.this);
                // An empty preference value, including the "" default, means no current-city group
                // is added.
                String currentCity = PreferenceUtils.getInstance().getString("KEY_CITY", "");
                TradeCityWithIndex currentWithIndex;
                if (TextUtils.isEmpty(currentCity)) {
                    currentWithIndex = null;
                } else {
                    currentWithIndex = new TradeCityWithIndex();
                    // This group's index is a header phrase, not a letter, so the index lookup
                    // below never matches it, but its rows still count toward the offset of later
                    // groups.
                    currentWithIndex.setIndex("您当前可能在");
                    ArrayList<TradeCity> currentCities = new ArrayList<>();
                    TradeCity city = new TradeCity();
                    city.setShort_name(currentCity);
                    currentCities.add(city);
                    currentWithIndex.setList(currentCities);
                }
                if (currentWithIndex != null) {
                    // Inserted at position 0 so it is listed first, which moves every loaded group
                    // down by one.
                    cityGroups.add(0, currentWithIndex);
                }
                cityList.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingHelper.hideLoading();
                        cityAdapter = new CityListAdapter(CLGSelectCityActivity.this,
                                cityGroups);
                        cityList.setAdapter(cityAdapter);
                        cityAdapter.setCityClickListener(CLGSelectCityActivity.this);
                        indexView.setOnIndexChangedListener(new QuickIndexView.OnIndexChangedListener() {
                            @Override
                            public void onIndexChanged(String index) {
                                // "#" always scrolls to the very top.
                                if (index.equals("#")) {
                                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) cityList.getLayoutManager();
                                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                                } else {
                                    ArrayList<TradeCityWithIndex> datas = cityAdapter.getCities();
                                    if (datas != null && datas.size() > 0) {
                                        // inOffset counts the rows in the groups before the match,
                                        // at one header row plus one row per city for each group.
                                        // Example: two earlier groups with 2 and 3 cities give
                                        // inOffset = 3 + 4 = 7, and the list scrolls to position
                                        // 8.
                                        int inOffset = 0;
                                        for (int i = 0; i < datas.size(); i++) {
                                            TradeCityWithIndex tradeCityWithIndex = datas.get(i);
                                            // If no group's index equals the tapped letter, the
                                            // loop ends without scrolling.
                                            if (tradeCityWithIndex.getIndex().equals(index)) {
                                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) cityList.getLayoutManager();
                                                linearLayoutManager.scrollToPositionWithOffset(1 + inOffset
                                                        , 0);
                                                break;
                                            } else {
                                                inOffset = inOffset +
                                                        1 + tradeCityWithIndex.getList().size();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }

        }).start();
        // Read on the main thread right after the worker starts. A non-empty name replaces the
        // fixed title with the change_city_title string, "-" and the name.
        final String city_name = getIntent().getStringExtra(PARAM_KEY_CURRENT_CITY);
        if (!TextUtils.isEmpty(city_name)) {
            titleView.setText(new StringBuilder(
                    getResources().getString(R.string.change_city_title)).append("-")
                    .append(city_name));
        }
    }

    /**
     *
     * @param activity From Activity
     * @param requestCode RequestCode Value
     */
    public static void invokeForResult(Activity activity, String current_city, int requestCode) {
        // The result is delivered to the activity's onActivityResult with this requestCode.
        Intent selectCityIntent = new Intent(activity,CLGSelectCityActivity.class);
        selectCityIntent.putExtra(PARAM_KEY_CURRENT_CITY, current_city);
        activity.startActivityForResult(selectCityIntent,requestCode);
    }

    /** The same, with the result going to the fragment. */
    public static void invokeForResult(Fragment fragment, String current_city, int requestCode) {
        // The fragment's context builds the Intent, and starting from the fragment sends the
        // result to the fragment's onActivityResult.
        Intent selectCityIntent = new Intent(fragment.getContext(), CLGSelectCityActivity.class);
        selectCityIntent.putExtra(PARAM_KEY_CURRENT_CITY, current_city);
        fragment.startActivityForResult(selectCityIntent, requestCode);
    }
    
    @Override
    public void onClick(View view) {
        // Only the back button has an action; all other ids fall through.
        switch (view.getId()) {
        case R.id.goBack:
            onBackPressed();
            break;
        default:
            break;
        }
    }

	QuickIndexView indexView;

	@Override
	public void cityClick(TradeCity city) {
		// Only the short name is returned, so the synthetic current-city entry, which sets nothing
		// else, returns the same kind of value as a loaded city.
		String cityName=city.getShort_name();
		Intent intent=new Intent();
		intent.putExtra("city_name", cityName);
		setResult(RESULT_OK, intent);
        // Sets the transition animations for the finish that follows.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
	}
}
