/*
 * Hosts the account-authorization WebView supplied by the base activity inside this screen's own
 * layout, with a title bar, a progress bar and a loading/error overlay. The base class's progress
 * and error hooks are overridden to drive that overlay. The loadFailed flag is shared between the
 * error hooks and onHideProgress, so an error reported before progress ends still leaves the
 * network-error view showing. Retries from the overlay come back through clickRefresh and reload
 * the WebView.
 */
package com.priritor.platform.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.account.openauth.AuthorizeActivityBase;
import com.zaipingshan.R;
import com.veldania.priritor.ui.LoadingHelper;

import app.net2.NetworkUtils;

public class XiaomiLoginActivity extends AuthorizeActivityBase implements LoadingHelper.LoadingRetryListener {
    /**
     * These mirror the base class's result codes so callers can refer to them through this class.
     */
    @Deprecated
    public static int RESULT_SUCCESS = AuthorizeActivityBase.RESULT_SUCCESS;
    @Deprecated
    public static int RESULT_FAIL = AuthorizeActivityBase.RESULT_FAIL;
    @Deprecated
    public static int RESULT_CANCEL = AuthorizeActivityBase.RESULT_CANCEL;
    private LoadingHelper webLoadingHelper;
    private ImageButton backButton;
    private TextView titleText;
    private ProgressBar progressBar;
    private FrameLayout loginContainer;
    /**
     * Set by onShowErrorUI and cleared by onHideErrorUI; onHideProgress reads it to choose between
     * a blank overlay and the error view.
     */
    private boolean loadFailed; // 加载失败
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_login);
        backButton = (ImageButton) findViewById(R.id.goBack);
        titleText = (TextView) findViewById(R.id.activity_bar_title);
        progressBar = (ProgressBar) findViewById(R.id.login_loadProgress);
        loginContainer = (FrameLayout) findViewById(R.id.fl_login);
        titleText.setText(R.string.loginActivity_login);
        // The base class's WebView is moved into fl_login and made to fill it, so it sits under
        // this layout's title bar.
        WebView webView = super.getWebView();
        loginContainer.addView(webView, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webLoadingHelper = new LoadingHelper(this, findViewById(R.id.webLoadingView));
        // A retry tap on the overlay calls clickRefresh on this activity.
        webLoadingHelper.setRetryListener(this);
    }

    @Override
    protected void onShowProgress() { // 显示加载页面
        Log.e("TAG", "onShowProgress ===");
        if (null != webLoadingHelper) {
            webLoadingHelper.showLoading();
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUpdateProgress(int newProgress) {
        Log.e("TAG", "onUpdateProgress   newProgress ===" + newProgress);
        if (null != progressBar) {
            progressBar.setProgress(newProgress);
        }
        // At 100 only the overlay is hidden; the progress bar stays visible until onHideProgress
        // makes it GONE.
        if (100 == newProgress) {
            webLoadingHelper.hideLoading();
        }
    }

    @Override
    protected void onHideProgress() {
        Log.e("TAG", "onHideProgress ===");
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        // The overlay is hidden first, then the error view is shown again if the device is offline
        // or an error was flagged.
        if (null != webLoadingHelper) { // 判断网络状况
            webLoadingHelper.hideLoading();
            if (!NetworkUtils.getInstance().isNetworkAvailable(this) || loadFailed) {//无网络或者加载失败时
                webLoadingHelper.showNetError();
            }
        }
    }

    @Override
    protected void onShowErrorUI() {
        Log.e("TAG", "onShowErrorUI ===");
        // The flag must be set here so that a later onHideProgress does not hide the error view
        // without showing it again.
        loadFailed = true;
        if (null != webLoadingHelper) { // 加载出错
            webLoadingHelper.hideLoading();
            webLoadingHelper.showNetError();
        }
    }

    @Override
    protected void onHideErrorUI() {
        loadFailed = false;
        Log.e("TAG", "onHideErrorUI ===");
        if (webLoadingHelper != null) {
            webLoadingHelper.hideLoading();
        }
    }

    /**
     * 回退
     */
    public void onBackPressClick(View view) {
        // The slide-out animation is applied right after the back navigation starts.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clickRefresh() {
        // The reload only happens once onCreate has built the overlay.
        if(webLoadingHelper != null){
            refreshWebView();
        }
    }
}
