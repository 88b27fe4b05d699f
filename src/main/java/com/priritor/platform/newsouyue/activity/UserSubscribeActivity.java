/*
 * Shows the user's subscription list: SubscribePresenter loads the data and builds the
 * RecyclerView adapter, and this activity reports load state through LoadStateListener callbacks.
 * Leaving by the close button or back key opens a progress dialog and calls release. saveFinish
 * then sets the dialog, broadcasts a refresh action and finishes in every case.
 */
package com.priritor.platform.newsouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.view.LoginRedirector;
import com.veldania.priritor.ui.LoadingHelper;

import app.callback2.LoadStateListener;

import presenter.SubscribePresenter;

/**
 * 用户订阅列表界面
 */
public class UserSubscribeActivity extends BaseActivity implements
		View.OnClickListener, LoadStateListener {

	/*
	 * 订阅列表
	 */
	private RecyclerView recyclerView;
	/*
	 * 关闭按钮
	 */
	private View closeButton;
	/*
	 * 加载状态视图
	 */
	private View loadingView;
	/*
	 * 列表加载辅助的帮助类
	 */
	LoadingHelper loadingHelper;
	/*
	 * 滚动视图的数据展示的帮助
	 */
	SubscribePresenter subscribePresenter;
	/*
	 * 保存进度框
	 */
	private LoginRedirector subscribeDialog;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, UserSubscribeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_subscribe);

		// 界面加载配置
		recyclerView = (RecyclerView) findViewById(R.id.recy_content);
		closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		loadingView = findViewById(R.id.list_loading);
		loadingHelper = new LoadingHelper(this, loadingView);
		// The listener uses subscribePresenter, which is assigned below; this works because the
		// listener only runs on a later retry click.
		loadingHelper.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				subscribePresenter.load(true, false);
			}
		});

		// 获取订阅列表
		subscribePresenter = new SubscribePresenter(this, this);
		// init is called before the first load, and the adapter is created and attached after it.
		subscribePresenter.init();
		// 初始进入获取数据操作
		subscribePresenter.load(true, false);
		RecyclerView.Adapter adapter = subscribePresenter
				.createAdapter(recyclerView);
		recyclerView.setAdapter(adapter);
		// 显示等待的加载页面
		loadingHelper.showLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		// Only the close button is handled, and it goes through the same save path as back.
		switch (v.getId()) {
		case R.id.btn_close:
			showSubscribeDialog();
			break;
		}
	}

	/**
	 * 显示保存进度框并保存订阅
	 */
	private void showSubscribeDialog() {
		// A new dialog is made on each call, and saveFinish acts on the most recent one.
		subscribeDialog = new LoginRedirector(this);
		subscribeDialog.show();
		subscribeDialog.startLoading();
		/* 点击返回时保存订阅，完成后回调saveFinish */
		if (subscribePresenter != null)
			subscribePresenter.release();
	}

	// 返回时先保存订阅
	@Override
	public void onBackPressed() {
		showSubscribeDialog();
	}

	/**
	 * 保存订阅的结果，返回订阅的信息
	 * 
	 * @param isSuccess
	 *            数据保存的结果
	 */
	@Override
	public void saveFinish(boolean isSuccess) {
		// The activity finishes whether or not the save succeeded, so showError is followed right
		// away by finish. The broadcast is also sent in both cases.
		if (isSuccess) {
			subscribeDialog.dismiss();
		} else {
			subscribeDialog.showError();
		}
		// 发广播通知更新首页气泡
		Intent intentGotoBall = new Intent();
		intentGotoBall.setAction("refresh_ball_from_cache");
		sendBroadcast(intentGotoBall);
		finish();
	}

	/**
	 * 展示数据加载页面
	 */
	public void showLoading() {
		loadingHelper.showLoading();
	}

	/**
	 * 隐藏数据加载页面
	 */
	@Override
	public void GoneLoading() {
		// Called by the presenter through LoadStateListener once data has loaded.
		loadingHelper.hideLoading();
	}

	/**
	 * 显示数据加载错误页面
	 */
	@Override
	public void netError() {
		loadingHelper.showNetError();
	}

}
