/*
 * Builds a compound view that shows an icon next to a single-line label and switches both between
 * a normal and a selected look. Each constructor reads the XML attributes into fields with
 * initAttrs, then initView inflates the layout and puts the icon and label into its llRoot row or
 * column in the order and with the margin that the image location asks for. setSelect is the one
 * path that swaps the image, text and colour as a group and then tells the listener.
 */
package com.daltato.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import we.a_2;

import ye.b;

public class ImageTextView extends LinearLayout {

    /**
     * Set only after construction, so the setSelect(true) call made while the view is being built
     * never reaches it.
     */
    private OnSelectStatusChangeListener mOnSelectStatusChangeListener;

    /**
     * 图片在文字左边
     */
    private static final int LOCATION_LEFT = 0;
    /**
     * 图片在文字上边
     */
    private static final int LOCATION_TOP = 1;
    /**
     * 图片在文字右边
     */
    private static final int LOCATION_RIGHT = 2;
    /**
     * 图片在文字下边
     */
    private static final int LOCATION_BOTTOM = 3;


    /**
     * 内容居中
     */
    private static final int CONTENT_GRAVITY_CENTER = 4;
    /**
     * 内容居左
     */
    private static final int CONTENT_GRAVITY_LEFT = 3;
    /**
     * 内容居右
     */
    private static final int CONTENT_GRAVITY_RIGHT = 5;

    /**
     * Icon width and height in pixels; both are fixed to this value once, in initView.
     */
    private int mImageSize;

    /**
     * Gap in pixels, put only on the side of the icon that faces the text.
     */
    private int mImageMargin;

    private boolean mIsSelect;

    /**
     * Any value outside LOCATION_LEFT..LOCATION_BOTTOM lays out in a row with the text first and
     * no margin, because none of the branches in initView match it.
     */
    private int mImageLocation;

    /**
     * Only CONTENT_GRAVITY_LEFT changes the layout; every other value centres the content.
     */
    private int mContentGravity;

    private TextView mTvContent;
    private ImageView mImgIcon;

    /**
     * When null, selecting keeps whatever icon is already shown.
     */
    private Drawable mSelectImg;

    private Drawable mNormalImg;

    private String mTextString;
    /**
     * When empty or null, selecting keeps the current text.
     */
    private String mTextSelectString;

    private int mSelectTextColor;
    private int mNormalTextColor;

    private int mTextSize;

    /**
     * The value 1 draws the label in a stroked faux bold; any other value leaves the paint as it
     * is.
     */
    private int textType;

    /**
     * Must run before initView, which reads every field set here.
     */
    private void initAttrs(AttributeSet attrs) {
        // A view built in code has no attrs and takes every attribute's default, as XML without
        // the attribute does.
        TypedArray ta = attrs == null ? getContext().obtainStyledAttributes(R.styleable.ImageTextView)
                : getResources().obtainAttributes(attrs, R.styleable.ImageTextView);
        mNormalTextColor = ta.getColor(R.styleable.ImageTextView_imgTv_normalTextColor, a_2.a.c(R.color.colorTextBlack));

        mSelectTextColor = ta.getColor(R.styleable.ImageTextView_imgTv_selectTextColor, a_2.a.c(R.color.colorTextBlack));

        // A pixel size, so initView applies it with COMPLEX_UNIT_PX and does not scale it a second
        // time.
        mTextSize = ta.getDimensionPixelSize(R.styleable.ImageTextView_imgTv_textSize, b.a.d(getContext(), 14));

        mTextString = ta.getString(R.styleable.ImageTextView_imgTv_textString);

        mTextSelectString = ta.getString(R.styleable.ImageTextView_imgTv_textSelectString);

        mNormalImg = ta.getDrawable(R.styleable.ImageTextView_imgTv_normalImage);
        mSelectImg = ta.getDrawable(R.styleable.ImageTextView_imgTv_selectImage);

        mIsSelect = ta.getBoolean(R.styleable.ImageTextView_imgTv_isSelect, false);
        mImageSize = ta.getDimensionPixelSize(R.styleable.ImageTextView_imgTv_imageSize, b.a.a(getContext(), 24));
        mImageMargin = ta.getDimensionPixelSize(R.styleable.ImageTextView_imgTv_imageMargin, b.a.a(getContext(), 2));
        mImageLocation = ta.getInteger(R.styleable.ImageTextView_imgTv_image_location, LOCATION_LEFT);
        mContentGravity = ta.getInteger(R.styleable.ImageTextView_imgTv_content_gravity, CONTENT_GRAVITY_CENTER);
        textType = ta.getInteger(R.styleable.ImageTextView_imgTv_textStyle, 0);
        ta.recycle();
    }

    public ImageTextView(Context context) {
        super(context);
        initAttrs(null);
        initView(context);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView(context);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView(context);
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    /**
     * Inflates into this view and builds the icon and label in code, so their order and margins
     * depend on mImageLocation.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_view_image_text, this);
        mImgIcon = new ImageView(context);
        // lp is kept so that its margins can be set after the icon is added; it is still the
        // icon's params object, so the change shows at the next layout pass.
        LayoutParams lp = new LayoutParams(mImageSize, mImageSize);
        mImgIcon.setLayoutParams(lp);
        mTvContent = new TextView(context);
        LayoutParams lp_tv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvContent.setSingleLine(true);
        mTvContent.setLayoutParams(lp_tv);
        LinearLayout ll_root = view.findViewById(R.id.llRoot);
        // llRoot gets RelativeLayout params, so its parent in the inflated layout is expected to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mContentGravity == CONTENT_GRAVITY_LEFT) {
            // With only vertical centring, the content sits at the start edge, which gives left
            // alignment.
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ll_root.setLayoutParams(params);
        //如果是上下结构
        if (mImageLocation == LOCATION_TOP || mImageLocation == LOCATION_BOTTOM) {
            ll_root.setGravity(Gravity.CENTER_HORIZONTAL);
            ll_root.setOrientation(VERTICAL);
        }
        //图片在左或上时先添加图片，否则先添加文字
        if (mImageLocation == LOCATION_LEFT || mImageLocation == LOCATION_TOP) {
            ll_root.addView(mImgIcon);
            ll_root.addView(mTvContent);
        } else {
            ll_root.addView(mTvContent);
            ll_root.addView(mImgIcon);
        }
        if (mImageLocation == LOCATION_LEFT) {
            // For example, a left image with a margin of 4 px gets a right margin of 4 px, which
            // separates it from the text that follows.
            lp.setMargins(0, 0, mImageMargin, 0);
        } else if (mImageLocation == LOCATION_TOP) {
            lp.setMargins(0, 0, 0, mImageMargin);
        } else if (mImageLocation == LOCATION_RIGHT) {
            lp.setMargins(mImageMargin, 0, 0, 0);
        } else if (mImageLocation == LOCATION_BOTTOM) {
            lp.setMargins(0, mImageMargin, 0, 0);
        }

        if (mTvContent != null && textType == 1) {
            Paint paint = mTvContent.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Stroking the glyph outlines by 0.8 px makes the text look bold without needing a
            // bold typeface.
            paint.setStrokeWidth(0.8f);
        }
        mTvContent.setText(mTextString);
        mTvContent.setTextColor(mNormalTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mImgIcon.setImageDrawable(mNormalImg);
        // A view declared selected shows its selected image, text and colour from the start.
        if (mIsSelect) {
            setSelect(true);
        }
    }

    /**
     * Only stores the drawables; the icon on screen stays the same until the next setSelect call.
     */
    public void setImages(@DrawableRes int normalImg, @DrawableRes int selectImg) {
        mNormalImg = a_2.a.d(normalImg);
        mSelectImg = a_2.a.d(selectImg);
    }

    /**
     * Changes only the icon on screen, so the next setSelect(false) brings back the stored
     * mNormalImg.
     */
    public void setNormalImages(@DrawableRes int normalImg) {
        mImgIcon.setImageDrawable(a_2.a.d(normalImg));
    }

    /**
     * Changes only the text on screen; setSelect will later replace it with the stored strings.
     */
    public void setTextString(String textStr) {
        mTvContent.setText(textStr);
    }

    /**
     * Like setImages, stores only; the text shown changes at the next setSelect.
     */
    public void setTextStrings(String textString, String textSelectString) {
        mTextString = textString;
        mTextSelectString = textSelectString;
    }


    /**
     * A colour resource id; setSelect will later replace it with the stored colour for the new
     * state.
     */
    public void setTextColor(@ColorRes int color) {
        mTvContent.setTextColor(ContextCompat.getColor(getContext(), color));
    }


    public void setImgIconVisible(boolean visible) {
        mImgIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Selecting falls back to the current icon and text when no selected version exists, but
     * deselecting always writes the normal values, even null ones.
     */
    public void setSelect(boolean select) {
        mIsSelect = select;
        if (mIsSelect) {//选中时
            if (mSelectImg != null) {
                mImgIcon.setImageDrawable(mSelectImg);
            }
            if (!TextUtils.isEmpty(mTextSelectString)) {
                mTvContent.setText(mTextSelectString);
            }
            mTvContent.setTextColor(mSelectTextColor);
        } else {
            mImgIcon.setImageDrawable(mNormalImg);
            mTvContent.setText(mTextString);
            mTvContent.setTextColor(mNormalTextColor);
        }
        // Fires on every call, even when the state has not changed.
        if (mOnSelectStatusChangeListener != null) {
            mOnSelectStatusChangeListener.onChange(mIsSelect);
        }
    }

    public void setOnSelectStatusChangeListener(OnSelectStatusChangeListener listener) {
        mOnSelectStatusChangeListener = listener;
    }


    public interface OnSelectStatusChangeListener {
        void onChange(boolean isSelect);
    }
}
