/*
 * Shows goods as rows of title, market price and thumbnail, inflating the layout id the caller
 * passes in. That layout must contain the three views looked up by id. addGoods and appendGoods
 * both append a batch and redraw, and clearGoods empties the list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.module.GoodsInfo;
import com.zaipingshan.R;
import com.veldania.priritor.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public final class GoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsInfo> goodsList;
    private int layoutId;

    public GoodsListAdapter(Context context, List<GoodsInfo> goodsList, int layoutId) {
        this.context = context;
        // A null argument becomes a new empty list, so the add methods can always call addAll. A
        // non-null list is kept by reference, so appends also change the caller's list.
        this.goodsList = goodsList == null ? new ArrayList<GoodsInfo>() : goodsList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return null == goodsList ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == goodsList ? null : goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches bind the same way. No holder is cached, so a recycled row repeats the
        // three findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            bindGoodsItem(convertView, position);
        } else {
            bindGoodsItem(convertView, position);
        }
        return convertView;
    }

    private void bindGoodsItem(View convertView, int position) {
        Object item = goodsList.get(position);

        TextView search_item_text = ((TextView) convertView.findViewById(R.id.search_item_text));
        ImageView iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);

        if (item instanceof GoodsInfo) {
            search_item_text.setText(((GoodsInfo) item).getTitle());
            TextView desc = (TextView) convertView.findViewById(R.id.search_item_desc);
            desc.setText(((GoodsInfo) item).getMarketprice());

            ImageLoadHelper.imageLoader.displayImage(((GoodsInfo) item).getThumb(), iv_goods_pic, ImageLoadHelper.displayOptions);
        }
    }

    public void addGoods(List<GoodsInfo> goodsList) {
        // An empty batch is ignored and triggers no redraw.
        if (goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
            notifyDataSetChanged();
        }
    }

    public void appendGoods(List<GoodsInfo> goodsList) {
        if (goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
            notifyDataSetChanged();
        }
    }

    public void clearGoods() {
        // Does not call notifyDataSetChanged, so the view keeps its old rows until the next
        // notify.
        goodsList.clear();
    }
}
