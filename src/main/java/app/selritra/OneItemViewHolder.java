/*
 * Fills a one-image row: it sizes the image from the screen width and, when the item has a list,
 * loads the first entry's picture and attaches a listener that opens its URL.
 */
package app.selritra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritor.special.models.RobotMallIndexInfo;
import com.zaipingshan.R;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class OneItemViewHolder extends BaseViewHolder {
    public OneItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object o) {
        RobotMallIndexInfo.SelritraBean item = (RobotMallIndexInfo.SelritraBean) o;
        ImageView iv_item_img = (ImageView) itemView.findViewById(R.id.iv_item_img);
        ViewGroup.LayoutParams layoutParams = iv_item_img.getLayoutParams();

        // Multiplying by 21 before dividing by 71 keeps integer precision: with a 1080 px screen
        // and 60 px from dip2px, (1080 - 60) * 21 / 71 = 21420 / 71 = 301, while dividing first
        // would give 294.
        layoutParams.height = (IntentUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20.0F)) * 21/71;
        iv_item_img.setLayoutParams(layoutParams);
        List<RobotMallIndexInfo.SelritraBean.ListBean> list = item.getList();
        // With a null list the image is neither loaded nor given a listener by this bind.
        if (null != list) {
            ImageLoader.getInstance().displayImage(list.get(0).getImg(), iv_item_img, com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.dianbao_default_img));
            iv_item_img.setOnClickListener(new OneItemClickListener(this, list));
        }
    }
}
