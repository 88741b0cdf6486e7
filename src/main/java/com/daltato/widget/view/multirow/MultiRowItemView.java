/*
 * Wraps one single-line, centered TextView in a LinearLayout to form one chip in MultiRowView's
 * wrapping rows, and keeps a selection flag beside it. The constructor builds the TextView once
 * from the style arguments. In each of those arguments, -1 means use the built-in color or
 * background, or keep the default padding. Only switchSelect changes the flag and the look
 * together; setSelect changes the flag alone.
 */
package com.daltato.widget.view.multirow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltato.widget.view.R;

import resource.ResourceUtils;

public class MultiRowItemView extends LinearLayout {

    private TextView mTvMultiRow; //显示的TextView；

    private String content;//显示内容
    private boolean isSelect = false;//是否被点击选择

    //测量得到的宽度
    int w;

    public MultiRowItemView(Context context, int textBg, int textColor, int textSize, int paddingH, int paddingV) {
        super(context);
        initView(context, textBg, textColor, textSize, paddingH, paddingV);
    }

    private void initView(Context context, int textBg, int textColor, int textSize, int paddingH, int paddingV) {

        mTvMultiRow = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvMultiRow.setLayoutParams(layoutParams);

        mTvMultiRow.setGravity(Gravity.CENTER);
        mTvMultiRow.setMaxLines(1);

        // Padding is set only when both values are given; -1 in either one keeps the TextView's
        // default padding.
        if (paddingH != -1 && paddingV != -1) {
            mTvMultiRow.setPadding(paddingH, paddingV, paddingH, paddingV);
        }

        if (textColor != -1) {
            mTvMultiRow.setTextColor(textColor);
        } else {
            mTvMultiRow.setTextColor(ResourceUtils.INSTANCE.getColor(R.color.colorTextBlack));
        }

        if (textBg != -1) {
            mTvMultiRow.setBackgroundResource(textBg);
        } else {
            mTvMultiRow.setBackgroundResource(R.drawable.widget_bg_common_dark_gray);

        }

        // The size is taken as raw pixels, which matches the getDimensionPixelSize value that
        // MultiRowView passes in.
        mTvMultiRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        addView(mTvMultiRow);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // w keeps the size carried by the parent's width spec, not the width this view measured
        // for itself.
        w = MeasureSpec.getSize(widthMeasureSpec);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TextView getTvMultiRow() {
        return mTvMultiRow;
    }

    /**
     * Flips the flag, then restyles the chip: white text on the orange shape when selected, gray
     * text on the gray shape when not. Neither look is the style set at construction, so a chip
     * looks different after its first toggle.
     */
    public void switchSelect(Context context) {
        this.isSelect = !isSelect;
        if (isSelect) {
            mTvMultiRow.setTextColor(ResourceUtils.INSTANCE.getColor(R.color.white));
            mTvMultiRow.setBackgroundResource(R.drawable.widget_shape_btn_orange);
        } else {
            mTvMultiRow.setTextColor(ResourceUtils.INSTANCE.getColor(R.color.colorTextGray));
            mTvMultiRow.setBackgroundResource(R.drawable.widget_shape_bg_gray);
        }

    }
}
