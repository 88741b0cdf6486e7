/*
 * Bottom navigation bar built from a layout holding four SimpleTitleView tabs and a central add
 * button. initView inflates the layout, collects the four tabs in order into simpleTitleViews, and
 * wires click listeners that forward to whichever OnAddClickListener or OnItemClickListener is set
 * at click time. Callers fill the tabs with setTabImages and setTabTexts and mark one with
 * switchTab. initBadge must run before setBadge, because only initBadge creates the badge object.
 */
package com.daltato.widget.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltato.widget.view.R;

import java.util.List;

import collection.ListUtils;

import q.rorbin.badgeview.QBadgeView;

public class BottomAddTabView extends LinearLayout {

    public interface OnAddClickListener {
        public void click();
    }

    public interface OnItemClickListener {
        public void click(int index);
    }

    private SimpleTitleView simple1, simple2, simple3, simple4;
    /**
     * The tab last marked by switchTab; it is null until the first call, so the first switch has
     * nothing to reset.
     */
    SimpleTitleView currentSimpleTitleView;
    private LinearLayout llAdd;
    private ImageView imgAdd;
    private ImageView imgAddM;
    private TextView tvRelease;
    private OnAddClickListener addClickListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The order here, simple1 to simple4 as 0 to 3, is the index passed to OnItemClickListener and
     * used by switchTab, setTabImages and setTabTexts.
     */
    List<SimpleTitleView> simpleTitleViews = ListUtils.INSTANCE.newList();
    private QBadgeView badge;

    public BottomAddTabView(Context context) {
        this(context, null);
    }

    public BottomAddTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view (true) makes the returned view this layout itself, so the lookups
        // below search its inflated children.
        final View view = LayoutInflater.from(context).inflate(R.layout.widget_view_bottom_add_tab, this, true);
        simple1 = view.findViewById(R.id.simple1);
        simple2 = view.findViewById(R.id.simple2);
        simple3 = view.findViewById(R.id.simple3);
        simple4 = view.findViewById(R.id.simple4);
        llAdd = view.findViewById(R.id.llAdd);
        imgAdd = view.findViewById(R.id.imgAdd);
        imgAddM = view.findViewById(R.id.imgAddM);
        tvRelease = view.findViewById(R.id.tvRelease);
        simpleTitleViews.add(simple1);
        simpleTitleViews.add(simple2);
        simpleTitleViews.add(simple3);
        simpleTitleViews.add(simple4);

        // The listener field is read at click time, so setAddClickListener may be called at any
        // point after construction; while it is null a click does nothing.
        llAdd.setOnClickListener(view1 -> {
            if (null != addClickListener) {
                addClickListener.click();
            }
        });

        // Each listener captures its own final copy of the index. A tab clicked before
        // setOnItemClickListener does nothing, as the add button does.
        for (int j = 0; j < simpleTitleViews.size(); j++) {
            final int i = j;
            simpleTitleViews.get(j).setOnClickListener(view12 -> {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.click(i);
                }
            });
        }
    }

    public void initBadge(Context context) {
        //创建消息提示新对象
        badge = new QBadgeView(context);
        //讲消息提示放置在控件右上角
        badge.b(simple4);
        badge.t(Gravity.END | Gravity.TOP);
        //设置徽章的背景色
        badge.s(Color.parseColor("#FF6363"));
        //设置消息文本的大小
        badge.v(4, true);
        //设置边距
        badge.x(6, true);
        //设置徽章的位置偏移，
        // 水平偏移offsetX，单位为dp，值为正表示朝View内部偏移，为负表示朝View外部偏移。
        // 垂直偏移offsetY，单位为dp，值为正表示朝View内部偏移，为负表示朝View外部偏移
        // 是否根据TextView宽高对其偏移量进行调整，值为true时，将会根据TextView宽高对其偏移量进行调整。
        badge.z(17, 4, true);
        badge.u(0);
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Splits on 9: for 12 the first branch passes 0 to u and "9+" to w, and for 5 the second
     * passes an empty string to w and then 5 to u. This needs initBadge to have run, since badge
     * is null before that.
     */
    public void setBadge(int num) {
        if (num > 9) {
            badge.u(0);
            badge.w("9+");
        } else {
            badge.w("");
            badge.u(num);
        }
    }

    /**
     * Hides imgAdd, shows imgAddM and replaces the tvRelease text; nothing in this class switches
     * back.
     */
    public void setMacModel() {
        imgAdd.setVisibility(GONE);
        imgAddM.setVisibility(VISIBLE);
        tvRelease.setText("发布信息");
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Both lists must hold at least four entries. Entry i goes to tab i, and pressImage.get(i)
     * becomes that tab's pressed image, shown on its next setPress(true).
     */
    public void setTabImages(Context context, List<Integer> image, List<Integer> pressImage) {
        final int size = simpleTitleViews.size();
        for (int i = 0; i < size; i++) {
            simpleTitleViews.get(i).setImages(image.get(i), pressImage.get(i));
        }
    }


    /**
     * Needs at least four strings; entry i becomes the title of tab i, and extra entries are
     * ignored.
     */
    public void setTabTexts(List<String> text) {
        final int size = simpleTitleViews.size();
        for (int i = 0; i < size; i++) {
            simpleTitleViews.get(i).setTitleText(text.get(i));
        }
    }

    /**
     * index must be 0 to 3. The previous tab is reset before the new one is pressed, so through
     * this method at most one tab shows pressed; passing the current index resets it and presses
     * it again.
     */
    public void switchTab(int index) {
        if (currentSimpleTitleView != null) {
            currentSimpleTitleView.setPress(false);
        }
        simpleTitleViews.get(index).setPress(true);
        this.currentSimpleTitleView = simpleTitleViews.get(index);
    }
}
