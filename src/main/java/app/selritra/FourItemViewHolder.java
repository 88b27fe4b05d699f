/*
 * Fills a four-image row from a SelritraBean: the row height is set to half the screen width, each
 * image loads the picture of the entry at the same position with a default placeholder, and each
 * image gets its own listener that opens that entry's URL.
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

/**
 * Holder for a block of four images; bind expects a SelritraBean whose list has at least four
 * entries.
 */
public final class FourItemViewHolder extends BaseViewHolder{
    public FourItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {
        RobotMallIndexInfo.SelritraBean item = (RobotMallIndexInfo.SelritraBean) o;
        ImageView iv_selritra4_item_img_1 = (ImageView) itemView.findViewById(R.id.iv_selritra4_item_img_1);
        ImageView iv_selritra4_item_img_2 = (ImageView) itemView.findViewById(R.id.iv_selritra4_item_img_2);
        ImageView iv_selritra4_item_img_3 = (ImageView) itemView.findViewById(R.id.iv_selritra4_item_img_3);
        ImageView iv_selritra4_item_img_4 = (ImageView) itemView.findViewById(R.id.iv_selritra4_item_img_4);
        LinearLayout ll_selritra4_item = (LinearLayout) itemView.findViewById(R.id.ll_selritra4_item);
        // Half the screen width, for example 540 px on a 1080 px wide screen; the existing params
        // object is changed in place.
        ll_selritra4_item.getLayoutParams().height = IntentUtils.getScreenWidth(context)/2;
        List<RobotMallIndexInfo.SelritraBean.ListBean> list = item.getList();

        // Image n shows entry n-1; the factory hands this holder only lists of exactly four, so
        // indexes 0 to 3 are present.
        ImageLoader.getInstance().displayImage(list.get(0).getImg(),iv_selritra4_item_img_1, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(1).getImg(),iv_selritra4_item_img_2, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(2).getImg(),iv_selritra4_item_img_3, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
        ImageLoader.getInstance().displayImage(list.get(3).getImg(),iv_selritra4_item_img_4, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));

        // Listeners are built anew on each bind, so a recycled row opens the URLs of its current
        // item and not those of an earlier one.
        iv_selritra4_item_img_1.setOnClickListener(new FourItemFirstClickListener(this,list));
        iv_selritra4_item_img_2.setOnClickListener(new FourItemSecondClickListener(this,list));
        iv_selritra4_item_img_3.setOnClickListener(new FourItemThirdClickListener(this,list));
        iv_selritra4_item_img_4.setOnClickListener(new FourItemFourthClickListener(this,list));
    }
}
