package liveview;

import android.widget.LinearLayout;

import com.veldania.priritor.live.views.customviews.TopViewController;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import liveadapter.ListAdapter2;

/**
 * A live list screen as its presenter drives it: its states, its list, adapter and forecast header.
 */
public interface LiveFragmentView {

    void showContent();

    void showError();

    void showNetError();

    void showNoData();

    void hideLoadMoreFooter();

    void hideEmptyImage();

    /**
     * The screen owns these views; the presenter reads them through the getters to fill the list
     * and the header.
     */
    PullToRefreshListView getListView();

    ListAdapter2 getAdapter();

    LinearLayout getHeaderLayout();

    TopViewController getForecastHeader();

    String getSrpId();
}
