/*
 * A ViewPager whose height follows the height of its pages. Callers register page views by
 * position with setObjectForPosition, and onMeasure measures each one at its natural height into
 * heights and sizes the pager to the current page, until needMeasure is cleared. After that the
 * height is driven through layout params: resetHeight sets it directly during a swipe, and
 * transitionAnimation animates it between the heights of oldPosition and a new page. Paging can be
 * switched off through the scrollEnabled attribute or setNoScroll, and the pager's scroller is
 * swapped for one with a fixed duration and a custom interpolator.
 */
package com.daltato.widget.magicindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicHeightViewPager extends ViewPager {

    /**
     * When true, both touch handlers return false, so the pager neither intercepts nor handles
     * swipes.
     */
    private boolean noScroll = false;
    /**
     * Page views keyed by position. onMeasure looks them up by the indexes 0 to size minus one, so
     * positions are expected to run without gaps from 0.
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
    /**
     * Natural height of each registered page, indexed by position and rebuilt on each measure pass
     * while needMeasure is true.
     */
    public List<Integer> heights = new ArrayList<>();
    /**
     * Cleared by transitionAnimation and by every resetHeight call after the first. Once it is
     * cleared, onMeasure stops recomputing heights and stops overriding the height spec.
     */
    boolean needMeasure = true;
    /**
     * Page whose height an animation starts from; it stays -1 until the first setCurrentItem call.
     */
    int oldPosition = -1;
    boolean firstResetHeight = true;
    /**
     * Quintic ease-out: after t is shifted down by one, (t-1)^5+1 runs from 0 at t=0 to 1 at t=1.
     * It already reaches 0.96875 at t=0.5, so most of the motion happens early.
     */
    private final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0F;
            return t * t * t * t * t + 1.0F;
        }
    };

    public DynamicHeightViewPager(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll) return false;
        else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public DynamicHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicHeightViewPager);
        // The attribute defaults to true, so paging stays enabled unless the layout sets
        // scrollEnabled to false.
        noScroll = !a.getBoolean(R.styleable.DynamicHeightViewPager_scrollEnabled, true);
        a.recycle();
        // The scroller is installed here so that every page change, whether programmatic or from a
        // fling, uses its duration and the interpolator above.
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(context, sInterpolator);
        viewPagerScroller.initViewPagerScroll(this);
    }

    /**
     * Scroller that ignores any duration it is given and always uses mDuration, which is 600 ms
     * unless setScrollDuration changes it.
     */
    public class ViewPagerScroller extends Scroller {
        private int mDuration = 600;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * 初始化Scroller
         * @param viewpager    ViewPager
         */
        public void initViewPagerScroll(ViewPager viewpager) {
            try {
                // Replaces ViewPager's private scroller field by reflection. If the field cannot
                // be found or set, the exception is printed and the pager keeps its own scroller.
                Field scroller = ViewPager.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                scroller.set(viewpager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置Scroller滑动时间
         */
        public void setScrollDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is measured with an unbounded height so that its natural height is recorded.
        // heights is indexed by page position, over every page registered through
        // setObjectForPosition, attached or not.
        if (needMeasure) {
            heights.clear();
            for (int i = 0; i < mChildrenViews.size(); i++) {
                View child = mChildrenViews.get(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                        layoutParams.height);
                // Each page gets the pager's own width spec, so only its height is left free.
                child.measure(widthMeasureSpec, childWidthSpec);
                int height = child.getMeasuredHeight();
                heights.add(height);
            }
            // If the current page has no recorded height, the parent's height spec is passed
            // through unchanged.
            if (getCurrentItem() < heights.size()) {
                // 使用当前页的高度
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heights.get(getCurrentItem()), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * Sets the pager's height through LinearLayout params, so the pager must sit in a
     * LinearLayout, and missing params are replaced with full-width ones. The first call still
     * lets onMeasure size the pager; later calls switch that off so the given height stands.
     */
    public void resetHeight(int height) {
        if (firstResetHeight) {
            firstResetHeight = false;
        }else {
            needMeasure = false;
        }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                params.height = height;
            }
            setLayoutParams(params);

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Only the first item ever set is recorded; after that, oldPosition moves only in
        // transitionAnimation.
        if (oldPosition == -1) {
            oldPosition = item;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        if (oldPosition == -1) {
            oldPosition = item;
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * Registers the page view for a position, and a repeated position replaces the earlier view. A
     * page must be registered before a measure pass for its height to be known.
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }


    public void transitionAnimation(int newPosition) {

            // Cleared even when no animation runs, so onMeasure no longer resets the height after
            // this call.
            needMeasure = false;
            //开始位置
            if (oldPosition != -1 && newPosition < heights.size()&&newPosition<mChildrenViews.size()) {
                //传递需要随着变化的高度，达到动画效果
                ValueAnimator animator = ValueAnimator.ofInt(heights.get(oldPosition), heights.get(newPosition));
                // Each frame writes the animated height into the layout params. Going from a 400
                // px page to a 600 px page, the height climbs from 400 to 600 over 300 ms after a
                // 300 ms delay.
                animator.addUpdateListener(animation -> {
                    //为ViewPager设置高度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                    if (params != null) {
                        params.height = (int) animation.getAnimatedValue();
                        setLayoutParams(params);
                    }
                });
                animator.setDuration(300);
                animator.setStartDelay(300);
                animator.start();
                // The new page becomes the start point for the next transition, but only when an
                // animation was started.
                oldPosition = newPosition;
            }
        }

}
