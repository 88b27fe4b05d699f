/*
 * Callback that shows the series live view or creates a series.
 */
package live.callback;

public interface SeriesListener {

    /**
     * 展示系列直播界面
     */
    void showLiveView();

    /**
     * 创建系列直播
     */
    void createSeries();

}
