/*
 * Decides a row's view type from how many entries a SelritraBean holds, and builds the holder for
 * that type. The adapter asks for a type through ItemModel.type, which receives this factory as
 * its resolver, and later passes the same number back to createViewHolder. Types 1 to 4 get the
 * one-, two-, three- and four-image holders, and every other number gets the empty holder.
 */
package app.selritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.models.RobotMallIndexInfo;
import com.zaipingshan.R;

/**
 * Maps a SelritraBean's list size to a view type and inflates the layout for that type.
 */
public final class ViewHolderFactory implements ItemTypeResolver {
    /**
     * Context given at construction; every row layout is inflated through it.
     */
    private Context context;


    @Override
    public final int getItemType(Object o) {
        // The argument must be an ItemModel, or this cast throws ClassCastException.
        ItemModel item = (ItemModel) o;
        // Non-SelritraBean items, null or empty lists, and lists of more than four all fall back to
        // type 0.
        int type = 0;
        if (item instanceof RobotMallIndexInfo.SelritraBean) {
            RobotMallIndexInfo.SelritraBean itemData = (RobotMallIndexInfo.SelritraBean) item;
            if (itemData.getList() == null || itemData.getList().size() == 0) {
                type = 0;
            } else if (itemData.getList().size() == 1) {
                type = 1;
            } else if (itemData.getList().size() == 2) {
                type = 2;
            } else if (itemData.getList().size() == 3) {
                type = 3;
            } else if (itemData.getList().size() == 4) {
                type = 4;
            }
        }
        return type;
    }


    public ViewHolderFactory(Context context) {
        this.context = context;
    }


    /**
     * Inflates against the parent with attachToRoot set to false, so the row gets the
     * RecyclerView's layout params without being added to it; RecyclerView attaches the row
     * itself.
     */
    public final BaseViewHolder createViewHolder(int viewType, ViewGroup viewGroup) {
        BaseViewHolder<RobotMallIndexInfo.SelritraBean> itemViewHolder;
        if (viewType == 1) {
            View parent = LayoutInflater.from(context).inflate(R.layout.dianbao_item_selritra_one, viewGroup, false);
            itemViewHolder = new OneItemViewHolder(parent);
        } else if (viewType == 2) {
            View parent = LayoutInflater.from(context).inflate(R.layout.dianbao_item_selritra_two, viewGroup, false);
            itemViewHolder = new TwoItemViewHolder(parent);
        } else if (viewType == 3) {
            View parent = LayoutInflater.from(context).inflate(R.layout.dianbao_item_selritra_three, viewGroup, false);
            itemViewHolder = new ThreeItemViewHolder(parent);
        } else if (viewType == 4) {
            View parent = LayoutInflater.from(context).inflate(R.layout.dianbao_item_selritra_four, viewGroup, false);
            itemViewHolder = new FourItemViewHolder(parent);
        } else {
            View parent = LayoutInflater.from(context).inflate(R.layout.item_selritra_empty, viewGroup, false);
            itemViewHolder = new EmptyViewHolder(parent);
        }
        return itemViewHolder;
    }
}
