/*
 * Fills a three-image row from a SelritraBean: the row height is set to half the screen width,
 * each image loads the picture of the entry at the same position with a default placeholder, and
 * each image gets its own listener that opens that entry's URL.
 */
package app.selritra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritor.special.models.RobotMallIndexInfo;
import com.zaipingshan.R;
import com.veldania.priritor.utils.IntentUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ThreeItemViewHolder extends BaseViewHolder {
    public ThreeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {
        RobotMallIndexInfo.SelritraBean item = (RobotMallIndexInfo.SelritraBean) o;
        ImageView iv_selritra3_item_img_1 = (ImageView) itemView.findViewById(R.id.iv_selritra3_item_img_1);
        ImageView iv_selritra3_item_img_2 = (ImageView) itemView.findViewById(R.id.iv_selritra3_item_img_2);
        ImageView iv_selritra3_item_img_3 = (ImageView) itemView.findViewById(R.id.iv_selritra3_item_img_3);
        LinearLayout ll_selritra3_item = (LinearLayout) itemView.findViewById(R.id.ll_selritra3_item);
        // On a 1080 px wide screen, for example, the row becomes 540 px tall.
        ll_selritra3_item.getLayoutParams().height = IntentUtils.getScreenWidth(context)/2;

        List<RobotMallIndexInfo.SelritraBean.ListBean> list = item.getList();
        // The factory gives type 3 only to lists of exactly three entries, so indexes 0 to 2 exist
        // here.
        ImageLoader.getInstance().displayImage(list.get(0).getImg(),iv_selritra3_item_img_1, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(1).getImg(),iv_selritra3_item_img_2, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(2).getImg(),iv_selritra3_item_img_3, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));

        // New listeners on every bind keep a recycled row pointing at its current list.
        iv_selritra3_item_img_1.setOnClickListener(new ThreeItemFirstClickListener(this, list));
        iv_selritra3_item_img_2.setOnClickListener(new ThreeItemSecondClickListener(this, list));
        iv_selritra3_item_img_3.setOnClickListener(new ThreeItemThirdClickListener(this, list));
    }
}
