/*
 * Wraps the caller's adapter once headers exist, so header rows and items share one position
 * range. The first headers.size() times columns positions are header slots. In each row of slots,
 * the first slot holds the header inside a FullWidthLayout and the rest hold RowFiller cells that
 * match its height. Later positions go to the wrapped adapter, shifted back by the slot count, and
 * both the headers list and the column count are read fresh on every adapter call.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes a whole row: it sits in the
 * row's first cell, stretched over the grid's width, and the other cells of that row stay empty.
 * Headers are added before the adapter is set.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The choice is made once, here: with no headers yet, the caller's adapter goes in
        // unwrapped, and headers added later are not shown.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        int n = getNumColumns();
        // Falls back to one when the grid reports no positive count, so the slot arithmetic never
        // multiplies or divides by zero or a negative number.
        return n > 0 ? n : 1;
    }

    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        private int headerSlots() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerSlots() + (wrapped == null ? 0 : wrapped.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerSlots() ? null : wrapped.getItem(position - headerSlots());
        }

        @Override
        public long getItemId(int position) {
            return position < headerSlots() ? -1 : wrapped.getItemId(position - headerSlots());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header slots are disabled, so they are neither selectable nor reported as item
            // clicks.
            return position >= headerSlots() && wrapped.isEnabled(position - headerSlots());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return wrapped == null ? 1 : wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header slots take AbsListView's header-or-footer type, a negative type its recycler
            // does not keep, so they never come back as convertView for items.
            return position < headerSlots() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : wrapped.getItemViewType(position - headerSlots());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With 2 headers in 3 columns, the slots are positions 0 to 5, so position 7 is
            // wrapped item 1.
            if (position >= headerSlots()) {
                return wrapped.getView(position - headerSlots(), convertView, parent);
            }
            // Position 4 maps to header 4 / 3 = 1 in column 4 % 3 = 1, so it gets a filler;
            // position 3 gets that header itself.
            View header = headers.get(position / columns());
            if (position % columns() != 0) {
                return new RowFiller(getContext(), header);
            }
            // A view can have only one parent, so a header that is already wrapped reuses its
            // FullWidthLayout instead of going into a new one, which addView would refuse.
            if (header.getParent() instanceof FullWidthLayout) {
                return (View) header.getParent();
            }
            FullWidthLayout layout = new FullWidthLayout(getContext());
            layout.addView(header);
            return layout;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registered both here and on the wrapped adapter, so changes announced by either one
            // reach the grid.
            super.registerDataSetObserver(observer);
            if (wrapped != null) {
                wrapped.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (wrapped != null) {
                wrapped.unregisterDataSetObserver(observer);
            }
        }
    }

    /** Holds a header at the grid's full width. */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Spans the grid's whole measured width less this layout's padding instead of the cell
            // width offered; until the grid has a width, the offered spec stays.
            int width = HeaderGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** An empty cell beside a header, as high as the header. */
    private static final class RowFiller extends View {
        private final View header;

        RowFiller(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes whatever height the header last measured, so the row is as tall as the header.
            int height = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
