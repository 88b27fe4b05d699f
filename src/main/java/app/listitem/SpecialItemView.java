/*
 * Shows a special-topic row: createView finds the image, date, description and tag views, and
 * bindData fills them from the SpecialItemData at a position. It loads the big image with the
 * large placeholder and sets the title text to white on every bind.
 */
package app.listitem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.BaseListItem;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.module.listmodule.SpecialItemData;

/**
 * 专题样式
 */
public final class SpecialItemView extends BaseListItem {

    ZSImageView thumbnail;
    TextView dateView;
    TextView tagView;
    TextView descView;


    public SpecialItemView(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        super(context, itemType, bottomType, adapter);
    }

    @Override
    public View createView() {
        view = View.inflate(context, R.layout.listitem_special, null);
        dateView = (TextView) view.findViewById(R.id.date);
        descView = (TextView) view.findViewById(R.id.desc);
        thumbnail = (ZSImageView) view.findViewById(R.id.image);
        tagView = (TextView) view.findViewById(R.id.tag_text);
        return super.createView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);

        // The cast assumes the adapter holds SpecialItemData at every position routed to this item
        // type.
        SpecialItemData bean = (SpecialItemData) adapter.getItem(position);
        loadImage(thumbnail, bean.getBigImgUrl(), R.drawable.default_big, null);
        // Each of the three text fields goes through ListItemUtils.setText rather than
        // TextView.setText.
        ListItemUtils.setText(dateView, bean.getHappenTime());
        ListItemUtils.setText(descView, bean.getDesc());
        ListItemUtils.setText(tagView, bean.getFocus());
        titleView.setTextColor(Color.WHITE);
    }

    /**
     * Delegates only to the base class and adds no cleanup of its own.
     */
    @Override
    public void recycle() {
        super.recycle();
    }
}
