/*
 * Groups the listener a community screen implements to receive its news items, its guide data and
 * the result of a request to join an organization circle.
 */
package app.callback3;

import com.priritor.special.models.entity.ElleLiaGuideData;
import com.veldania.priritor.module.HomeBallBean;

import java.util.List;

public interface CommunityCallbacks {

    interface CommunityListener {
        void onCommunityNewsData(List<HomeBallBean> itemBeans);

        void onGuideData(ElleLiaGuideData elleLiaGuideData);

        /**
         * 机构圈申请加入 回调
         *
         * @param appId
         */
        void onAddOrgSucce(String appId);
    }
}
