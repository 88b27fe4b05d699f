package contract;

import com.priritor.special.models.RobotMallNewsInfo;

import views.RobotMallView;

/**
 * The mall home's contract: the presenters' views.RobotMallView, whose failure and news callbacks
 * the screen implements as onDataError and showNews.
 */
public interface RobotMallIndexView extends RobotMallView {

    void onDataError(int requestId);

    void showNews(RobotMallNewsInfo data);

    @Override
    default void getDataFail(int requestId) {
        onDataError(requestId);
    }

    @Override
    default void onNewsData(RobotMallNewsInfo data) {
        showNews(data);
    }
}
