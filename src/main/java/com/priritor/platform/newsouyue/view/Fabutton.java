/*
 * Builds a collapsible bar. It is a frame holding a row with a scrollable button strip and a
 * settings icon, a mask image, and an icon container at the right end that acts as the tap target.
 * Tapping the icon container flips an expanded flag and builds a ValueAnimator between the
 * collapsed and expanded widths, which starts only when state is 0. Each animation frame rewrites
 * this view's layout width and fades the strip in or out. The listener callbacks detach the icon
 * container when the animation starts and reattach it at collapsed width when it ends, updating
 * its background. Widths are measured on the first tap, using the parent cached at attach time.
 */
package com.priritor.platform.newsouyue.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaipingshan.R;

public class Fabutton extends FrameLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener {
    /**
     * Length of each expand or collapse animation, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 150;
    /**
     * -1 means not yet measured; onClick fills it from this view's measured width on the first
     * tap.
     */
    private int collapsedWidth = -1;
    /**
     * -1 means not yet derived; onClick computes it from the parent's width on the first tap.
     */
    private int expandedWidth = -1;
    private int attachedHeight = -1;
    /**
     * Flipped before the animator is built, so the update and end callbacks see the target state,
     * not the starting one.
     */
    private boolean expanded = false;
    private boolean hasPendingLayout = false;
    /**
     * state gates both the animator start in onClick and the background switch in
     * onAnimationCancel; initView sets it to 1.
     */
    private int state, offset = 0;
    // animation
    private ValueAnimator animator;
    // color drawable
        private int expandedBackgroundRes;
        private int collapsedBackgroundRes;
    /**
     * onClick reads this parent's measured width, so a tap before the view is attached has no
     * parent to measure.
     */
    View parentView;
    private Context context;
    private SettingListener settingListener;

    private ImageView maskView;
    private FrameLayout.LayoutParams maskParams;
    private LinearLayout actionContainer;
    HorizontalScrollView scrollView;
    LinearLayout buttonContainer;

    public Fabutton(Context context) {
        this(context, null);
    }

    public Fabutton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Fabutton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Fabutton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    ImageView iconView;
    FrameLayout.LayoutParams iconContainerParams;
    RelativeLayout iconContainer;

    private void initView() {
        // Inflated without a root so it has no parent yet and can be added to actionContainer with
        // scrollLp.
        RelativeLayout scollContainer = (RelativeLayout) (LayoutInflater.from(context).inflate(R.layout.fabutton_scoll_container, null));
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams cotainerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        scrollView = (HorizontalScrollView) scollContainer.findViewById(R.id.fabutton_scroll);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16f);
        scrollView.addView(buttonContainer, cotainerLp);
        scrollLp.leftMargin = dpToPx(7);
        scrollView.setAlpha(0);
        ImageView settingView = new ImageView(context);
        settingView.setImageResource(R.drawable.home_news_tab_group_opt);
        settingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    // SettingListener declares no callback
                }

            }
        });
        // action_container
        actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionContainerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        actionContainerLp.rightMargin = dpToPx(33);
        actionContainer.addView(scollContainer, scrollLp);
        actionContainer.addView(settingView);
        addView(actionContainer, actionContainerLp);
        // action_container end
        maskView = new ImageView(context);
        maskView.setImageResource(R.drawable.home_bottom_button_mask);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The mask is 40x20 dp, pinned to the right end; its right margin of 3 is in raw pixels,
        // not dp.
        maskParams = new LayoutParams(dpToPx(40), dpToPx(20), Gravity.END | Gravity.CENTER_VERTICAL);
        maskParams.rightMargin = 3;
        addView(maskView, maskParams);

        // init view
        iconView = new ImageView(context);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dpToPx(15), dpToPx(15));
        iconLp.gravity = Gravity.CENTER;
        iconContainer = new RelativeLayout(context);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.addView(iconView, iconLp);
        // add button container
        iconContainerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.END);
        iconContainerParams.rightMargin = 1;
        addView(iconContainer, iconContainerParams);
        // Taps on the icon container reach this class's onClick, which toggles expansion.
        iconContainer.setOnClickListener(this);
        state = 1;
        // When expanded, it collapses without animating by running the start and end callbacks
        // around a direct width change.
        if (expanded) {
            try {
                animator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            expanded = false;
            onAnimationStart(null);
            setLayoutWidth(collapsedWidth);
            scrollView.setAlpha(0);
            onAnimationEnd(null);
        }
        scrollView.setVisibility(View.GONE);
        iconContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        setClickable(true);
        buttonContainer.removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // caching the parent view
        parentView = (View) getParent();
        attachedHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // setting collapsed and expanded width if not set
        if (collapsedWidth == -1) {
            collapsedWidth = getMeasuredWidth();
        }
        if (expandedWidth == -1) {
            expandedWidth = parentView.getMeasuredWidth() - collapsedWidth;
        }
        // Keeps expansion from shrinking the view: collapsed 600 px in a 1080 px parent gives 480,
        // which is raised to 600.
        if (expandedWidth < collapsedWidth) {
            expandedWidth = collapsedWidth;
        }
        if (!expanded) {
            // if layout was not expanded, we expand it on click
            expanded = true;
            prepareAnimator(collapsedWidth, expandedWidth);
        } else {
            // else we collapsee it
            expanded = false;
            prepareAnimator(expandedWidth, collapsedWidth);
        }
        // starting animation
        if (state == 0) {
            // Skips starting while a previous animation still runs, although the animator field
            // was already replaced above.
            if (!animator.isRunning()) {
                animator.start();
            }
           
        } 
    }

    // Prepare animator for expand and collapse
    private void prepareAnimator(int startValue, int endValue) {
        // A fresh animator is built on every toggle, so listeners are added to the new instance
        // only once.
        animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt produces Integer values, so this cast matches the animator type.
        int val = (Integer) valueAnimator.getAnimatedValue();
        setLayoutWidth(val);
        if (expanded) {
            // At fraction 0.25 the strip is at alpha 0.25 while expanding and 0.75 while
            // collapsing.
            scrollView.setAlpha(valueAnimator.getAnimatedFraction());
        } else {
            scrollView.setAlpha(1f - valueAnimator.getAnimatedFraction());
        }
    }

    private void setLayoutWidth(int width) {
        // Needs existing layout params, so the view must already have been added to a parent.
        getLayoutParams().width = width;
        requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Removing the container here lets the end callback add it back without a "child already
        // has a parent" failure.
        removeView(iconContainer);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // End and cancel share one restore path.
        onAnimationCancel(animator);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // The re-added icon container covers only the collapsed width.
        iconContainerParams.width = collapsedWidth;
        try {
            if (state != 1) {
                // Replaces this view's own click listener, not the icon container's, with one that
                // ignores taps.
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                if (expanded) {
                    maskView.setVisibility(View.GONE);
                    // A resource id of 0 means none was set, so a solid color drawable is used.
                    if (expandedBackgroundRes != 0) {
                        iconView.setBackgroundResource(expandedBackgroundRes);
                    } else {
                        iconView.setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
                    }
                } else {
                    maskView.setVisibility(View.GONE);

                    if (collapsedBackgroundRes != 0) {
                        iconView.setBackgroundResource(collapsedBackgroundRes);
                    } else {
                        iconView.setBackgroundDrawable(new ColorDrawable(Color.GREEN));
                    }
                }
            }
            // Cancelling an animator also fires onAnimationEnd, so this runs twice; the second
            // addView throws because the container already has a parent, and the catch absorbs it.
            addView(iconContainer, iconContainerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    // dpToPx
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 7 dp at density 2.75 gives 19.25 + 0.5,
        // truncated to 19.
        return (int) (dp * density + 0.5f);
    }

    public interface SettingListener {
    };
}
