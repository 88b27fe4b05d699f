package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.zaipingshan.R;

/**
 * One row style of a BaseListAdapter list. A subclass inflates its layout into {@link #view} in
 * createView and fills it in bindData; a tap on the row opens it through the adapter's ListManager.
 */
public abstract class BaseListItem implements View.OnClickListener {

    protected View view;
    protected Context context;
    protected BaseListAdapter adapter;
    protected TextView titleView;
    protected ListItemListener listener;
    protected int itemType;
    protected int bottomType;
    protected int position;

    public BaseListItem(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        this.context = context;
        this.itemType = itemType;
        this.bottomType = bottomType;
        this.adapter = adapter;
        // The listener is read once here; if the adapter's listener changes later, this row still
        // holds the old one.
        this.listener = adapter.getListItemListener();
    }

    /** Called after the subclass inflated {@link #view}: finds the title and listens for taps. */
    public View createView() {
        // view must already be inflated by the subclass, or this throws a NullPointerException.
        titleView = (TextView) view.findViewById(R.id.title);
        view.setOnClickListener(this);
        // The row is its own view tag, so a recycled view leads back to this item.
        view.setTag(this);
        return view;
    }

    public void bindData(int position) {
        // Kept so a tap opens the row bound last, not the row first shown in this view.
        this.position = position;
        // A layout without R.id.title keeps the title it has.
        if (titleView != null) {
            titleView.setText(adapter.getItem(position).getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row itself open it; with no ListManager attached a tap does nothing.
        if (v == view && adapter.listManager != null) {
            adapter.listManager.onItemClick(adapter.getItem(position));
        }
    }

    /** Frees what the row holds when it leaves the list; a plain row holds nothing. */
    public void recycle() {
    }

    protected void loadImage(ZSImageView imageView, String url, int placeholderRes, ImageLoadingListener loadingListener) {
        imageView.setImageURL(url, ZSImageOptions.withPlaceholder(context, placeholderRes), loadingListener);
    }

    /** The text shown after the title icon. */
    protected String getTitleExtra(BaseListData data) {
        return data.getTitle();
    }
}
