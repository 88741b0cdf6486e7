/*
 * Single tab cell with an icon and a title. It reads colours, normal and pressed drawables, icon
 * size, text size and initial text from XML attributes, then inflates its layout and applies the
 * normal state. setPress swaps between the normal and pressed drawable and colour. The colour
 * setters only store values, which take effect at the next setPress.
 */
package com.daltato.widget.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.daltato.widget.view.R;

import resource.ResourceUtils;

import display.DensityUtils;

public class SimpleTitleView extends LinearLayout {

    /**
     * Both default to black when the XML gives none, so without these attributes pressing changes
     * no colour.
     */
    int normalTextColor,pressTextColor;
    int imageSize;
    /**
     * Read as an integer attribute with a default of 10 and applied in dip units, so a value of 10
     * renders as 10dp text.
     */
    float textSize;
    Drawable image,pressImage;
    /**
     * text holds the XML attribute shown at inflation; titleText is set only through setTitleText,
     * so getTitleText returns null for a title that came from XML alone.
     */
    String text,titleText;
    TextView tvTitle;
    ImageView titleImg;
    private OnClickListener mOnClickListener;

    public SimpleTitleView(Context context) {
        this(context, null);
    }

    public SimpleTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because initView applies the fields they fill.
        initAtr(context, attrs);
        initView(context);
    }

    private void initAtr(Context context, AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleTitleView);
        normalTextColor = typedArray.getColor(R.styleable.SimpleTitleView_simpleTitleView_DefaultTextColor, Color.BLACK);
        pressTextColor = typedArray.getColor(R.styleable.SimpleTitleView_simpleTitleView_PressTextColor, Color.BLACK);
        image = typedArray.getDrawable(R.styleable.SimpleTitleView_simpleTitleView_image);
        pressImage = typedArray.getDrawable(R.styleable.SimpleTitleView_simpleTitleView_press_image);
        // The default icon side is 22dp, converted to pixels for this context's density.
        imageSize = typedArray.getDimensionPixelSize(R.styleable.SimpleTitleView_simpleTitleView_image_size, DensityUtils.INSTANCE.dp2px(context, 22));
        textSize = typedArray.getInteger(R.styleable.SimpleTitleView_simpleTitleView_text_size, 10);
        text = typedArray.getString(R.styleable.SimpleTitleView_simpleTitleView_text);
        // A TypedArray must be recycled after reading; reading from it after this call would
        // throw.
        typedArray.recycle();
    }

    private void initView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.widget_view_simple_pager_title_layout, this, true);
        titleImg = view.findViewById(R.id.titleImg);
        tvTitle = view.findViewById(R.id.titleText);

        tvTitle.setTextColor(normalTextColor);
        tvTitle.setText(text);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        titleImg.setImageDrawable(image);
        // Makes the icon a square of imageSize pixels. LayoutParams here is
        // LinearLayout.LayoutParams, inherited through this class.
        LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
        titleImg.setLayoutParams(layoutParams);
    }

    public Drawable getNormalImage() {
        return image;
    }

    @Nullable
    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public Drawable getPressImage() {
        return pressImage;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Resolves both resource ids through ResourceUtils and delegates to the Drawable overload.
     */
    public void setImages(@DrawableRes int image, @DrawableRes int pressImage) {
        setImages(ResourceUtils.INSTANCE.getDrawable(image), ResourceUtils.INSTANCE.getDrawable(pressImage));
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * View has no public getter for its click listener, so the listener is also stored here for
     * getOnClickListener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.mOnClickListener = l;
    }

    /**
     * Reads the current fields, so colours or images changed through the setters show up here.
     */
    public void setPress(boolean isPress) {
        if (isPress) {
            titleImg.setImageDrawable(pressImage);
            tvTitle.setTextColor(pressTextColor);
        } else {
            titleImg.setImageDrawable(image);
            tvTitle.setTextColor(normalTextColor);
        }
    }

    public void setPressTextColor(int pressTextColor) {
        this.pressTextColor = pressTextColor;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        tvTitle.setText(titleText);
    }

    public void setTitleText(@StringRes int resId) {
        this.titleText = getResources().getString(resId);
        tvTitle.setText(titleText);
    }

    /**
     * Shows the new normal image at once, even on a tab that is currently pressed, while the text
     * colour stays as it was. The pressed image is used from the next setPress(true).
     */
    public void setImages(Drawable image, Drawable pressImage) {
        this.image = image;
        this.pressImage = pressImage;
        this.titleImg.setImageDrawable(image);
        if (null != pressImage) {
            this.pressImage = pressImage;
        }
    }
}
