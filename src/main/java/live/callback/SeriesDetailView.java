/*
 * View contract for a series detail screen. Callers push the notice, load-done and empty states
 * into it, and they pull out the list, its adapter, the series id and individual widgets to fill
 * them directly.
 */
package live.callback;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.ExpandableTextView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import liveadapter.ListAdapter2;

public interface SeriesDetailView {
    public void updateHeaderNotice(LiveSeriesListResp.LiveNotice notice);

    public PullToRefreshListView getListView();

    public ListAdapter2 getListViewAdapter();

    public void setFootDone();

    public void showEmptyData();
    public long getLiveSerieId();

    /**
     * The getters from here on hand out the screen's widgets themselves, so callers update them
     * directly.
     */
    public TextView getBgTitle();

    public TextView getIbFocus();

    public ExpandableTextView getDescribe();

    public ZSImageView getSeriesImgMask();
    public TextView getCount();

    public View getLayoutSeriesTime();

    public View getLiveSeriesDetailPayBar();

    public TextView getSeriesSalePrice();

    public CountdownView getSaleCountdown();

    public TextView getSeriesPrice();

    public ZSImageView getSeriesBg();

    public void setLoadDone();
}
