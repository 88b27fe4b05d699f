package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

/**
 * A list page shown inside a tab fragment: it is inflated from a layout, looks up its views in
 * initView once its children are there, and is filled by the setData the host calls.
 */
public abstract class AFragmentBaseView extends FrameLayout {

    protected Context context;
    protected Activity activity;
    /** The tab fragment that shows this page, told when the list is scrolled down. */
    protected BaseTabFragment tabFragment;
    /** The view that answers for this page. */
    protected View viewAccessor;

    public AFragmentBaseView(Context context) {
        this(context, null);
    }

    public AFragmentBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Set only when the context is an Activity; for any other context it stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs here and not in the constructor, because the children exist only after
        // inflation. A page built in code never gets this call.
        initView();
    }

    public abstract void initView();

    /**
     * Does nothing here; a page that needs this form overrides it.
     */
    public void setData(Object data) {
    }

    /**
     * One overload for each host type; the host passes itself along with the data.
     */
    public abstract void setData(Object data, BaseTabFragment fragment);

    public abstract void setData(Object data, MixedModuleFragment fragment);

    public void onResume() {
    }

    /** Shows the refresh indicator, on a tap on the tab that is already shown. */
    public void onRefreshFinished(boolean isFirstTap) {
    }

    /**
     * isByTimer tells a timed reload apart from one the user asked for.
     */
    public abstract void refreshData(boolean isByTimer);

    public abstract void notifyDataChanged();

    /**
     * isTabChanged tells a tab switch apart from the page being hidden for another reason.
     */
    public abstract void onHidden(boolean isTabChanged);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
