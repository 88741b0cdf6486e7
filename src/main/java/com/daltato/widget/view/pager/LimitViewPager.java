/*
 * A ViewPager where paging can be turned off and whose height can follow its tallest child. When
 * isCanScroll is false, key events, touch interception and touch events all return false before
 * ViewPager sees them, so neither swipes nor keys change the page. When isHeightWrap is true,
 * onMeasure measures each child with no height limit and fixes the pager's height to the largest
 * result before ViewPager measures itself.
 */
package com.daltato.widget.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 限制滚动的ViewPager
 * 限制Pager的高度锁定到最高的View的高度。
 *
 */
public class LimitViewPager extends ViewPager {

    /**
     * ViewPager是否可以滚动
     */
    private boolean isCanScroll = true;

    private boolean isHeightWrap = false;

    public LimitViewPager(@NonNull Context context) {
        super(context);
    }

    public LimitViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // Short-circuits, so ViewPager never gets key events while scrolling is off.
        return isCanScroll && super.executeKeyEvent(event);
    }

    /**
     * 设置其是否能滚动
     * true 可以
     * false 禁止
     *
     * @param isCanScroll isCanScroll
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setHeightWrap(boolean heightWrap) {
        isHeightWrap = heightWrap;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An exception thrown by ViewPager's intercept logic is printed, and the event is
            // treated as not intercepted.
            return isCanScroll && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isHeightWrap){
            int height = 0;
            // Only the children currently added to the pager are counted, so the height can change
            // as pages are added.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children get the pager's own width spec, so each height matches the width the
                // child will really have.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }
            // For children 120 and 200 tall, the pager gets EXACTLY 200, whatever height the
            // parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // With scrolling off, the event is reported as not consumed and ViewPager does not
            // handle it.
            return isCanScroll && super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

}
