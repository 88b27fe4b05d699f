/*
 * Binds goods beans to grid cells inflated from item_dianbao_goods, showing the picture through
 * the shared image loader and the title and price as text. It holds the caller's list itself
 * rather than a copy. Changes to that list show only once the adapter is told its data changed.
 */
package com.priritor.special.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.zaipingshan.R;

import java.util.List;

/**
 * The mall's goods cards: picture, title and price of each.
 */
public class GoodsGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<RobotMallIndexInfo.GoodsBean> goods;

    public GoodsGridAdapter(Activity activity, List<RobotMallIndexInfo.GoodsBean> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, and all three fields are set again below so nothing
        // from its last item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dianbao_goods, parent, false);
        }
        RobotMallIndexInfo.GoodsBean bean = goods.get(position);
        ImageLoadHelper.imageLoader.displayImage(bean.getImg(), (ImageView) convertView.findViewById(R.id.iv_goods_img), ImageLoadHelper.goodsOptions);
        ((TextView) convertView.findViewById(R.id.tv_goods_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(bean.getPrice());
        return convertView;
    }
}
