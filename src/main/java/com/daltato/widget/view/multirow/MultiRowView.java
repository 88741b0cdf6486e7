/*
 * Lays out strings as chips that wrap into rows: this vertical LinearLayout holds horizontal row
 * layouts, and each row takes MultiRowItemView children until the next one would not fit inside
 * multiRowViewW. setItemData or setItemDataString provides the data. setItemView builds the chips
 * only when there is data, a positive width and isInitView is false, so the build waits for
 * onSizeChanged if the width is still unknown. Attributes and the click listener are read while
 * chips are built, so set them before the data. getSelectItem maps selected chips back to the
 * items given to setItemData.
 */
package com.daltato.widget.view.multirow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.daltato.widget.view.R;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;

import display.DensityUtils;

import resource.ResourceUtils;

/**
 * 可输入多行内容自适应流式布局的控件
 */
public class MultiRowView extends LinearLayout {

    /**
     * Holds one chip for each non-empty string, in data order.
     */
    private List<MultiRowItemView> viewList = new ArrayList<>();//用于存储附加的TextView

    /**
     * Width in pixels that a row may use; 0 means not known yet, and setItemView waits.
     */
    private int multiRowViewW = 0; //LinearLayout宽度，测量容器TextView的宽度；
    /**
     * The row being filled now; addViews replaces it with a new row when a chip does not fit.
     */
    private LinearLayout cAddRoot; //用于装载TextView的布局容器view

    private List<String> dataString;
    /**
     * Set only by setItemData; getSelectItem reads it, so it needs data given in that form.
     */
    private List<? extends MultiRowContent> data;

    private int itemLayout;

    /**
     * Stops setItemView from rebuilding the same data on each size change; both data setters reset
     * it.
     */
    private boolean isInitView = false;//是否已经初始化

    private boolean isDrawView = false; //是否已经绘制；

    private boolean isSelectModel = false;//用于判断是否为可选模式(false为不可选)

    private OnItemClickListener onItemClickListener = null;

    private int textColor = -1;
    private int textBg = -1;
    private int textPaddingH = -1;
    private int textPaddingV = -1;
    /**
     * Only initAttrs sets this, so with the one-argument constructor it stays 0 pixels.
     */
    private int textSize;

    public MultiRowView(Context context) {
        super(context);
        initView(context);
    }

    public MultiRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public MultiRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // obtainAttributes reads only values written directly on the XML tag, not theme or
            // style defaults.
            TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.MultiRowView);
            isSelectModel = typedArray.getBoolean(R.styleable.MultiRowView_multiRowView_is_select_model, false);

            textColor = typedArray.getColor(R.styleable.MultiRowView_multiRowView_text_color, ResourceUtils.INSTANCE.getColor(R.color.colorTextBlack));
            textBg = typedArray.getResourceId(R.styleable.MultiRowView_multiRowView_text_bg, -1);
            // If no size is given, the default is 14dp converted to pixels for the current
            // density.
            textSize = typedArray.getDimensionPixelSize(R.styleable.MultiRowView_multiRowView_text_size, DensityUtils.INSTANCE.dp2px(context, 14.0F));
            textPaddingH = typedArray.getDimensionPixelSize(R.styleable.MultiRowView_multiRowView_text_padding_h, -1);
            textPaddingV = typedArray.getDimensionPixelSize(R.styleable.MultiRowView_multiRowView_text_padding_v, -1);

        }
    }

    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list returns early, so the chips already shown stay. Each item's show string
     * is copied into a new list, and the items themselves are kept for getSelectItem.
     */
    public void setItemData(List<MultiRowContent> dataList) {
        if(ListUtils.INSTANCE.isEmpty(dataList)){
            return;
        }
        isInitView = false;
        dataString = ListUtils.INSTANCE.newArrayList();
        data = dataList;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            dataString.add(dataList.get(i).getShowString());
        }
        setItemView();
    }

    public void setItemDataString(List<String> dataString) {

        // 数据为空则不处理
        if (ListUtils.INSTANCE.isEmpty(dataString)) {
            return;
        }

        this.dataString = dataString;
        isInitView = false;
        isDrawView = false;
        setItemView();
    }

    public void setItemViewLayout(@LayoutRes int itemLayout){
        this.itemLayout = itemLayout;
    }

    /**
     * This only stores the width; the chips use it when the next data setter runs.
     */
    public void setMultiRowViewW(int w) {
        this.multiRowViewW = w;
    }

    private void setItemView() {
        if (ListUtils.INSTANCE.isEmpty(dataString)) {
            return;
        }

        // 若已经初始化完毕，则不再处理
        if (isInitView) {
            return;
        }

        // onSizeChanged calls this method again when the real width arrives, so data set before
        // layout is not lost.
        if (multiRowViewW <= 0) {
            //等待宽度定下来再进行绘制
            return;
        }

        // 移除所有View，重新绘制；
        this.removeAllViews();
        // The chip list is cleared together with the child views, so each build starts from no
        // rows and no chips.
        viewList.clear();

        //初始化盛装多行TextView的布局容器LinerLayout
        cAddRoot = initRootView(false);

        //初始化每一个item
        for (int i = 0, size = dataString.size(); i < size; i++) {
            initItemView(dataString.get(i), i);
        }
        isInitView = true;
        isDrawView = false;
        setViews();
    }

    /**
     * An empty string makes no chip and adds nothing to viewList.
     */
    private void initItemView(String dataString, int index) {
        if(TextUtils.isEmpty(dataString)){
            return;
        }

        // 纵向内边距同样使用横向内边距的值
        final MultiRowItemView mItemView = new MultiRowItemView(getContext(),  textBg,  textColor,  textSize,  textPaddingH, textPaddingH);
        mItemView.setContent(dataString);
        mItemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemView.getTvMultiRow().setText(dataString);
        // The listener wins over select mode: when one is set, clicks report the index into
        // dataString and never toggle selection.
        if (onItemClickListener != null) {
            mItemView.setOnClickListener(view -> onItemClickListener.click(index));
        } else if (isSelectModel) {
            mItemView.setOnClickListener(view -> mItemView.switchSelect(getContext()));
        }

        //viewList中仅存储所有我们自定义的子TextView
        viewList.add(mItemView);
    }

    /**
     * Each row is added to this vertical layout as soon as it is made. Rows after the first get
     * 10dp of top padding to separate them.
     */
    private LinearLayout initRootView(boolean needTopPadding) {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (needTopPadding) {
            rootView.setPadding(0, DensityUtils.INSTANCE.dp2px(getContext(), 10.0F), 0, 0);
        }

        rootView.setOrientation(HORIZONTAL);
        this.addView(rootView);
        return rootView;
    }

    public void setViews() {
        if (ListUtils.INSTANCE.isEmpty(dataString)) {
            return;
        }
        addViews();
    }

    /**
     * Greedy first fit, in order. For example, with multiRowViewW 300 and a row already 200 wide,
     * a chip 120 wide gives 320, which is not under 300, so it starts a new row.
     */
    private void addViews() {
        for (int i = 0; i < viewList.size(); i++) {
            MultiRowItemView view = viewList.get(i);
            if (!isCanAddCRoot(view)) {
                cAddRoot = initRootView(true);
            }
            cAddRoot.addView(view);
        }
    }

    /**
     * Both the chip and the row are measured with no limit, so each gives its natural content
     * width. The test uses strict less-than, so a chip that fits exactly still goes to a new row.
     */
    private boolean isCanAddCRoot(MultiRowItemView view) {
        int widthms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthms, heightms);
        int width = view.getMeasuredWidth();
        cAddRoot.measure(widthms, heightms);
        return cAddRoot.getMeasuredWidth() + width < multiRowViewW;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取宽度
        this.multiRowViewW = w;
        setItemView();
    }

    /**
     * Pairs each chip's position in viewList with the same position in data, and adds that item
     * when the chip's flag is set.
     */
    public List<MultiRowContent> getSelectItem() {
        List<MultiRowContent> s = ListUtils.INSTANCE.newList();
        for (int i = 0, size = viewList.size(); i < size; i++) {
            MultiRowItemView view = viewList.get(i);
            if (view.isSelect()) {
                s.add(data.get(i));
            }
        }
        return s;
    }

    public interface OnItemClickListener {
        void click(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Setting the flag to true and then calling switchSelect leaves every chip unselected and
     * gray, including chips that were never selected.
     */
    public void setAllItemNotSelect() {
        for (int i = 0, size = viewList.size(); i < size; i++) {
            viewList.get(i).setSelect(true);
            viewList.get(i).switchSelect(getContext());
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
