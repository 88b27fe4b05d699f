/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, with swiping disabled. Grid
 * and staggered layouts allow dragging in four directions; other layouts allow it only vertically.
 * An accepted move is forwarded to the adapter when it implements ItemMoveListener. View holders
 * implementing ItemSelectListener switch to a selected style when a drag starts and back to normal
 * when it ends.
 */
package app.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class ItemDragCallback extends ItemTouchHelper.Callback {

	@Override public final boolean isLongPressDragEnabled() {
		// With long-press drag off, a drag begins only when ItemTouchHelper.startDrag is called on
		// a holder.
		return false;
	}

	@Override public final boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags;
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
			// For example, a GridLayoutManager gets UP|DOWN|LEFT|RIGHT, while a
			// LinearLayoutManager falls to the else branch and gets UP|DOWN.
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}

		// Swipe flags are zero, consistent with isItemViewSwipeEnabled returning false.
		return makeMovementFlags(dragFlags, 0);
	}

	@Override public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		if (source.getItemViewType() != target.getItemViewType()) {
			// Refusing moves between different view types stops an item from being dropped into a
			// slot of another kind; returning false tells ItemTouchHelper the move did not happen.
			return false;
		} else {
			if (recyclerView.getAdapter() instanceof ItemMoveListener) {
				((ItemMoveListener) recyclerView.getAdapter()).onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
			}
			// Returning true tells ItemTouchHelper the move is accepted, whether or not the
			// adapter listens, so it keeps tracking the dragged view.
			return true;
		}
	}

	@Override public final void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection) {
		// Do nothing
	}

	@Override
	public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// The selected style is applied for any active state, but only drags can occur because
		// swiping is off.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemSelectListener) {
				ItemSelectListener itemViewHolder = (ItemSelectListener) viewHolder;
				itemViewHolder.setSelectedStyle();
			}
		}

		// super must still run so ItemTouchHelper keeps its own selection handling.
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (viewHolder instanceof ItemSelectListener) {
			ItemSelectListener itemViewHolder = (ItemSelectListener) viewHolder;
			itemViewHolder.setNormalStyle();
		}

		// super resets the view's translation and elevation left over from the drag.
		super.clearView(recyclerView, viewHolder);
	}

}
