/*
 * Callback contract a list screen implements to receive loaded list data, grid items and carousel
 * images, plus page-change events. Each data method carries the int actionFlag the caller chose,
 * so one receiver can tell apart several loads.
 */
package app.callback;

import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessValueListBean;
import com.veldania.priritor.circle.model.CommunityItemData;

import java.util.List;

public interface ListDataCallback {
    /**
     * 获取列表数据成功
     */
    public void getListDataSuccess(int actionFlag, BusinessValueListBean value);

    /**
     * 获取列表条目成功
     */
    public void getListDataSuccess(int actionFlag, List<CommunityItemData> grid);

    /**
     * 获取轮播图成功
     */
    public void getCarouselSuccess(int actionFlag, List<BusinessCarouseImageBean> carouses, String cyberId);

    /**
     * 切换页
     */
    public void onPageChanged(int position);
}
