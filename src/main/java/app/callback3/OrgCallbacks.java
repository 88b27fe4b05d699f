/*
 * Declares the listener an organization home screen implements to receive recommended content
 * together with its community info, the organization guide, and the home navigation entries. The
 * navigation callback also carries a flag telling whether those entries came from cache.
 */
package app.callback3;

import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.special.models.entity.ElleLiaHomeRecommendedData;
import com.veldania.priritor.module.HomeBallBean;

import java.util.List;

public interface OrgCallbacks {
    interface OrgInfoListener {
        /**
         * 组织首页推荐数据
         *
         * @param data
         * @param communityInfo
         */
        void onRecommendedData(ElleLiaHomeRecommendedData.BodyBean data, BusinessCommunityInfoResponse communityInfo);

        /**
         * 微活组织信息
         *
         * @param businessOrgGuideBean
         */
        void onOrgGuide(BusinessOrgGuideBean businessOrgGuideBean);

        /**
         * 首页导航
         *
         * @param datas
         */
        void onHomeBalls(List<HomeBallBean> datas, boolean isFromCache);
    }
}
