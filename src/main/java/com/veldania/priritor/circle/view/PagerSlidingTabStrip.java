/*
 * Builds one TextView tab per page title of a ViewPager's adapter inside a horizontal
 * LinearLayout, so a tab's index equals its page index. setViewPager links a pager and builds the
 * tabs; each page change recolours the texts, scrolls the selected tab into place, redraws the
 * lines and only then reaches pageChangeListener. A tap reports the old and new position before
 * the page changes. Setters either rebuild the tabs, restyle the texts or just redraw.
 */
package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one for each page title of its adapter. A tap on a tab shows
 * that page; the tab of the shown page takes the selected text colour and a line under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; its children are the tab TextViews in page order, which is why
     * updateTabStyles may cast every child.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Index of the selected tab, taken from the pager on each rebuild and page selection; both
     * onDraw and the text colours follow it.
     */
    private int currentPosition;
    private int scrollOffset;
    /**
     * Colour of the line under the whole strip, set by setIndicatorColor and
     * setUnderlineColorResource; 0 is fully transparent, so by default that line does not show.
     */
    private int indicatorColor;
    private int indicatorLineColor = 0xFFFC2070;
    private int indicatorHeight = 2;
    private int textSpacing;
    private int textColor = 0xFF666666;
    /**
     * Same default as textColor, so the selected tab's text looks no different until
     * setSelectedTextColor is called.
     */
    private int selectedTextColor = 0xFF666666;
    private int textSize;
    /**
     * A negative value makes the strip's underline as tall as indicatorHeight: with -1 and 2 it
     * covers the bottom 2 pixels.
     */
    private int underlineHeight = -1;
    private int tabBackgroundColor;
    private int dividerColor;
    /** Told of the pager's page changes after the strip has followed them. */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private PagerSlidingTabStrip1.TabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the lines would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds a further listener to the pager, and the strip follows its pages from
        // then on.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's left edge sits scrollOffset pixels from the strip's
                    // left, clamped at 0: left 300 with offset 100 scrolls to 200, left 50 scrolls
                    // to 0. A position with no tab, as after an adapter change without a rebuild,
                    // skips the scroll.
                    smoothScrollTo(Math.max(0, tab.getLeft() - scrollOffset), 0);
                }
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter (none while it has no adapter). */
    public void notifyDataSetChanged() {
        // Old tabs go first, so repeated calls never duplicate them; call this after the adapter's
        // pages change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(textSpacing, 0, textSpacing, 0);
            tab.setBackgroundColor(tabBackgroundColor);
            // A size of 0 or less leaves the TextView's default text size.
            if (textSize > 0) {
                tab.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the page changes, so getCurrentItem still gives the
                    // old position.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(pager.getCurrentItem(), position);
                    }
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at the selected position, as when there are no pages, nothing is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        paint.setColor(indicatorColor);
        // Lines are drawn in layers: the full-width strip underline first, then the selected tab's
        // line over it, then the dividers.
        canvas.drawRect(0, height - (underlineHeight < 0 ? indicatorHeight : underlineHeight), tabsContainer.getWidth(), height, paint);
        paint.setColor(indicatorLineColor);
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 1; i < tabsContainer.getChildCount(); i++) {
            int x = tabsContainer.getChildAt(i).getLeft();
            // A 1-pixel divider at each tab's left edge except the first, over the middle half of
            // the height: at 48 pixels it runs from 12 to 36.
            canvas.drawRect(x, height / 4, x + 1, height * 3 / 4, paint);
        }
    }

    /** Told of every tap on a tab, with the tab selected before it. */
    public void setOnTabClickListener(PagerSlidingTabStrip1.TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /** The background colour of each tab. */
    public void setTabBackground(int color) {
        tabBackgroundColor = color;
        notifyDataSetChanged();
    }

    /** The colour of the thin lines between tabs. */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorLineColor(int color) {
        indicatorLineColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTextSpacing(int spacing) {
        // Only stored; it applies at the next rebuild, so set it before setViewPager or call
        // notifyDataSetChanged after.
        textSpacing = spacing;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    /** The line under the selected tab. */
    public void setIndicatorColorResource(int resId) {
        // Sets indicatorLineColor, the selected tab's line, not indicatorColor.
        setIndicatorLineColor(getResources().getColor(resId));
    }

    /** The text size of the tabs, in pixels. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        notifyDataSetChanged();
    }

    /** The line under the whole strip: its height and colour. */
    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        // Sets indicatorColor, which onDraw uses for the line under the whole strip.
        setIndicatorColor(getResources().getColor(resId));
    }
}
