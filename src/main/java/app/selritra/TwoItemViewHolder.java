/*
 * Fills a two-image row from a SelritraBean: it computes a row height from the screen width, loads
 * the first two entries' pictures with a default placeholder, and gives each image a listener that
 * opens its entry's URL.
 */
package app.selritra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritor.special.models.RobotMallIndexInfo;
import com.zaipingshan.R;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class TwoItemViewHolder extends BaseViewHolder {
    public TwoItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {
        RobotMallIndexInfo.SelritraBean item = (RobotMallIndexInfo.SelritraBean) o;
        ImageView iv_selritra2_item_img_1 = (ImageView) itemView.findViewById(R.id.iv_selritra2_item_img_1);
        ImageView iv_selritra2_item_img_2 = (ImageView) itemView.findViewById(R.id.iv_selritra2_item_img_2);
        LinearLayout ll_selritra2_item = (LinearLayout) itemView.findViewById(R.id.ll_selritra2_item);
        ViewGroup.LayoutParams layoutParams = ll_selritra2_item.getLayoutParams();
        // For example, with a 1080 px screen and 84 px returned by dip2px for 28, the height is
        // (1080 - 84) / 2 = 498.
        layoutParams.height =(IntentUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 28.0F)) / 2;
        // The params object read from the inner layout, now carrying the new height, is the one
        // set on the row view itself.
        itemView.setLayoutParams(layoutParams);

        List<RobotMallIndexInfo.SelritraBean.ListBean> list = item.getList();
        // Only lists of exactly two entries reach this holder through the factory, so indexes 0
        // and 1 exist.
        ImageLoader.getInstance().displayImage(list.get(0).getImg(), iv_selritra2_item_img_1, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(1).getImg(), iv_selritra2_item_img_2, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));

        iv_selritra2_item_img_1.setOnClickListener(new TwoItemFirstClickListener(this, list));
        iv_selritra2_item_img_2.setOnClickListener(new TwoItemSecondClickListener(this, list));

    }
}
