/*
 * Binds one search result from the adapter into an inflated row. createView looks up the child
 * views once, then bindData runs per position and sets the tag text, the action icon and its click
 * wiring from the item's category and flags, loads the first image, and sets title and
 * description. The bound item is kept in a field so onClick can pass it to the listener when the
 * action icon is tapped. createView must run before bindData, because bindData uses the views it
 * looked up.
 */
package app.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.BaseListItem;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.view.BorderTextView;

import java.util.List;

public final class SearchResultItemView extends BaseListItem {
	private ZSImageView thumbnail;
	private TextView description;
	private ImageView addButton;
	private BorderTextView tagView;

	/**
	 * Item from the latest bindData; onClick reports this one, so it follows whichever position
	 * was bound last.
	 */
	private SearchItemData searchItem;

    public SearchResultItemView(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        super(context, itemType, bottomType, adapter);
    }

    @Override
    public View createView() {
        view = View.inflate(context, R.layout.listitem_platform_searchresult, null);
        thumbnail = (ZSImageView) view.findViewById(R.id.image);
        description = (TextView) view.findViewById(R.id.discription);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        tagView = (BorderTextView) view.findViewById(R.id.tag);
        // super.createView runs after the lookups, and its return value is what the caller
        // receives.
        return super.createView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);

        searchItem = (SearchItemData) adapter.getItem(position);
        // Interest items always show the tag, and this branch sets no click listener on the action
        // icon.
        if ("interest".equals(searchItem.getCategory())) {
            tagView.setText(R.string.manager_grid_insterest);
            tagView.setVisibility(View.VISIBLE);
            // An isPrivate of 1 shows the lock drawable; any other value hides the icon.
            if (searchItem.getIsPrivate() == 1) {// 私密订阅
                addButton.setVisibility(View.VISIBLE);
                addButton.setImageDrawable(MainApplication.getInstance().getResources()
                        .getDrawable(R.drawable.search_lock));
            } else {
                addButton.setVisibility(View.GONE);
            }
        } else {
            // Every non-interest item shows the icon and routes its clicks to onClick; the tag
            // appears only for the "special" category.
            if ("special".equals(searchItem.getCategory())) {
                tagView.setText(R.string.home_spacial);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);
            // An isSubscribe of 0 picks the add drawable and 1 picks the cancel drawable; any
            // other value leaves whatever drawable the view already had.
            if (searchItem.getIsSubscribe() == 0) {
                addButton.setImageDrawable(MainApplication.getInstance().getResources()
                        .getDrawable(R.drawable.subscribe_add01));
            } else if (searchItem.getIsSubscribe() == 1) {
                addButton.setImageDrawable(MainApplication.getInstance().getResources()
                        .getDrawable(R.drawable.subscribe_cancel01));
            }

        }
        List<String> images = searchItem.getImage();
        // With a null or empty image list, the thumbnail is neither reloaded nor retagged.
        if (images != null && images.size() > 0) {
            loadImage(thumbnail, images.get(0), R.drawable.default_small, null);
            thumbnail.setTag(images);
        }
        titleView.setText(ListItemUtils.buildTitleText(context, searchItem.getTitleIcon(), getTitleExtra(searchItem)));
        description.setText(searchItem.getDesc());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only taps on the action icon reach the listener, and super.onClick has already handled
        // the tap first.
        if (v.getId() == addButton.getId()) {
            listener.onAddClick(v, searchItem);
        }
    }
}
