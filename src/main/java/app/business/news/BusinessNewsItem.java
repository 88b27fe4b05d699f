/*
 * Builds and fills one row of a business news feed. createView inflates the row and caches its
 * child views in fields. bindData then reads the item at a position from the owning adapter and
 * writes it into those fields, so createView must run before bindData. An item is either an
 * activity (dytype 1) or a live entry. That choice sets the cover shape, the tag text and colour,
 * and whether the sign-up count shows.
 */
package app.business.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.BaseListItem;
import com.veldania.priritor.utils.StringUtil;

public final class BusinessNewsItem extends BaseListItem {

    private ZSImageView authorLogo;
    private ZSImageView coverImage;

    private TextView authorNickname;
    private TextView createTime;
    private TextView tagView;
    private TextView titleView;
    private TextView beginTime;
    private TextView location;
    private TextView costView;
    private TextView numsView;

    private View authTagView;

    /**
     * Width over height of the cover: 1.867 for activities and 5 / 2.0 = 2.5 for live entries.
     * setAspectRatio receives both as floats.
     */
    private double activityRatio = 1.867;//活动图片宽高比
    private double liveRatio = 5 / 2.0;

    public BusinessNewsItem(Context c, int t, int b, BaseListAdapter mAdapter) {
        super(c, t, b, mAdapter);
    }

    @Override
    public View createView() {
        view = View.inflate(context, R.layout.listitem_business_news, null);

        authorLogo = (ZSImageView) view.findViewById(R.id.author_logo);
        authorNickname = (TextView) view.findViewById(R.id.author_nickname);
        authTagView = view.findViewById(R.id.iv_has_authenticate_tag);
        createTime = (TextView) view.findViewById(R.id.tv_create_time);
        coverImage = (ZSImageView) view.findViewById(R.id.image);
        tagView = (TextView) view.findViewById(R.id.title_tag);
        titleView = (TextView) view.findViewById(R.id.title);
        beginTime = (TextView) view.findViewById(R.id.tv_begin_time);
        location = (TextView) view.findViewById(R.id.tv_location);
        costView = (TextView) view.findViewById(R.id.tv_coat);
        numsView = (TextView) view.findViewById(R.id.tv_nums);
        return view;
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // The adapter's items must be BusinessDynamicItemBean, or the cast throws. A null item
        // leaves the row as it was last bound.
        final BusinessDynamicItemBean data = (BusinessDynamicItemBean) adapter.getItem(position);
        if (data != null) {

            // dytype 1 gives the activity ratio; every other value gives the live ratio.
            if (data.getDytype() == 1) {
                coverImage.setAspectRatio((float) activityRatio);
            } else {
                coverImage.setAspectRatio((float) liveRatio);
            }

            authorLogo.setImageURL(data.getLogo_url(), ZSImageOptions.withPlaceholder(context, R.drawable.cloud_pingtai_default_cion, 10F));
            authorNickname.setText(data.getOrganization());
            // The authentication badge shows only when is_auth is exactly the string "1";
            // otherwise it is removed from the layout.
            authTagView.setVisibility("1".equals(data.getIs_auth()) ? View.VISIBLE : View.GONE);
            createTime.setText(StringUtil.formatDate(data.getCtime(), false));// 被发布的时间
            beginTime.setText(StringUtil.formatDate(data.getStartTime(), true));// 开始时间

            coverImage.setImageURL(data.getCover(), ZSImageOptions.withPlaceholder(context, R.drawable.cloud_pingtai_default_cion));
            if (data.getDytype() == 1) {
                tagView.setText("[活动]");
                tagView.setTextColor(context.getResources().getColor(R.color.yellow_BB9552));
                String reportMember = data.getReportMember();
                // numsView is shown when reportMember is set and hidden otherwise, so a recycled
                // row does not keep the text of an earlier item.
                if (!TextUtils.isEmpty(reportMember)) {
                    numsView.setVisibility(View.VISIBLE);
                    numsView.setText(reportMember + "人已报名");
                } else {
                    numsView.setVisibility(View.INVISIBLE);
                }
            } else {
                tagView.setText("[直播]");
                tagView.setTextColor(context.getResources().getColor(R.color.red_d43630));
                // Live entries never show a sign-up count.
                numsView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(data.getTitle());
            location.setText(data.getAddress());

            // If the cost fails to parse, for example null or non-numeric text, costFloat stays 0
            // and the price is hidden. "25" shows as "¥25", while "0" or "0.00" parse to 0 and are
            // hidden. The shown text is the raw string, not the parsed number.
            String cost = data.getCost();
            float costFloat = 0;
            try {
                costFloat = Float.valueOf(cost);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (costFloat != 0) {
                // 有费用的情况
                costView.setVisibility(View.VISIBLE);
                costView.setText("¥" + cost);
                costView.setTextColor(context.getResources().getColor(R.color.red_DF4A19));
            } else {
                costView.setVisibility(View.GONE);
            }
        }
    }
}
