package views;

import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;

/**
 * The mall home as RobotMallIndexPresenter and RobotMallPresenter see it.
 */
public interface RobotMallView {

    /**
     * requestId tells the loads apart, as listed on RobotMallIndexRequest.
     */
    void getDataSuccess(int requestId, RobotMallIndexInfo data);

    void getDataFail(int requestId);

    void onNewsData(RobotMallNewsInfo data);
}
