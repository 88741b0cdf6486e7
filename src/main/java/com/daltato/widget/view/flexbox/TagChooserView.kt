/*
 * Shows a title above a wrapping row of tappable tags and records which tags the user picks, in
 * single, multiple or single-plus-input modes. setData copies the list into mTagData, and
 * setDataView builds one TagView per item, keeping selected ids in mSelectViewTagIDs. Each tap
 * goes through selectTagView to the single or multiple handler, then to onItemClick. In
 * RADIO_INPUT an InputTagView sits first in the row and mirrors the chosen tag, either as fixed
 * text or as an editable number with the tag text shown as its unit. getSelectTagInfoList reads
 * the result from the id list, or in RADIO_INPUT from the input view alone; setChooserType must
 * come before setData because tag sizing is fixed while views are built.
 */
package com.daltato.widget.view.flexbox

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.IBinder
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.daltato.utils.system.toast.ToastUtils
import com.daltato.widget.view.extend.onClick
import com.daltato.widget.view.shadow.DrawableCreator
import utils.DensityUtils

/**
 * 此简易的TagChooser具有以下功能
 * 1.单选、多选、单选+输入功能
 * 2.标签自动换行
 */
class TagChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * FONT_SIZE is used in sp; the other float sizes are passed to DensityUtils.dpToPx, and
     * ITEM_TAG_INPUT_LENGTH is a character count for the input's length filter.
     */
    companion object {
        private const val FONT_SIZE = 14f
        private const val ITEM_TAG_PADDING_HORIZONTAL_SUB = 4f
        private const val ITEM_TAG_MIN_HEIGHT = 36f
        private const val ITEM_TAG_PADDING_HORIZONTAL = 12f
        private const val ITEM_TAG_PADDING_VERTICAL = 7f
        private const val ITEM_TAG_MARGIN = 8f
        private const val LAYOUT_TITLE_PADDING = 12f
        private const val LAYOUT_PADDING_TOP = 12f
        private const val LAYOUT_PADDING_BOTTOM = 4f
        private const val ITEM_TAG_LABEL_WIDTH = 78f
        private const val ITEM_TAG_INPUT_LABEL_WIDTH = 130f
        private const val ITEM_TAG_INPUT_MIN_WIDTH = 55f
        private const val ITEM_TAG_INPUT_LENGTH = 7

        //==================== TagView 颜色 ========================
        private var mTagViewSelectedBg: Int = Color.parseColor("#FFE5F4FF")
        /**
         * These colours live in the companion, so every TagView and InputTagView of every chooser
         * reads the same values, both in addBackground and in TagView.setSelected.
         */
        private var mTagViewUnselectedBg: Int = Color.parseColor("#FFF5F6FA")
        private var mTagViewSelectedTextColor: Int = Color.parseColor("#FF0092FF")
        private var mTagViewUnSelectedTextColor: Int = Color.parseColor("#D9000000")
    }



    private val TAG = TagChooserView::class.simpleName
    private val PADDING_HORIZONTAL = DensityUtils.dpToPx(context, 16f)
    /**
     * Only used to pick the top padding; it starts false, so init applies no top padding until
     * setTopView(true).
     */
    private var mIsTopView = false//是否在分组第一个

    /**
     * Read when tags are built and on every tap; setDataView may switch it to RADIO_INPUT, and
     * only another setChooserType call changes it back.
     */
    private var mChooseType: ChooseType = ChooseType.SINGLE_CHOICE//选中类型
    private var mChooserTitle = ""// 标题
    /**
     * Taken from the data's pid in setDataView and copied into the input result's pid; clearTag
     * does not reset it, so once non-empty it survives later setData calls.
     */
    private var mChooserID = ""// ID
    private var mTitleFontColor = Color.parseColor("#D9000000")// 标题默认颜色
    /**
     * Membership here, not a view's isSelected flag, decides whether a tap selects or deselects.
     */
    private val mSelectViewTagIDs = mutableListOf<String>()// 当前选中的tagID(单选时，只有一个)
    /**
     * Checked by isSelectMax in multiple mode; setChooserSelectCount ignores values below 1.
     */
    private var mSelectCount = 1//多选多可选个数
    private val mTagData = mutableListOf<TagInfo>()//数据

    /**
     * Invoked after each tag tap, once the selection is updated, with the TagInfo matching the
     * view's tag, or null if none matches.
     */
    var onItemClick: ((tagInfo: TagInfo?) -> Unit)? = null

    /**
     * Created during init by addContentView, so its first text is the still-empty mChooserTitle;
     * the chooserTitle setter updates it later.
     */
    private val mTitleView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE)
            text = mChooserTitle
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    PADDING_HORIZONTAL,
                    0,
                    PADDING_HORIZONTAL,
                    DensityUtils.dpToPx(context, LAYOUT_TITLE_PADDING)
                )
            }
            setTextColor(mTitleFontColor)
        }
    }
    private val mFlexboxLayout: FlexboxLayout by lazy {
        FlexboxLayout(context).apply {
            //设置flexbox为自动换行
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(PADDING_HORIZONTAL, 0, PADDING_HORIZONTAL, 0)
            }
        }
    }
    /**
     * Only touched in RADIO_INPUT; the same instance is reused across setData calls, and
     * clearTag's removeAllViews detaches it before it is added again.
     */
    private val mInputTagView: InputTagView by lazy {
        InputTagView(context)
    }

    init {
        orientation = VERTICAL//垂直

        addContentView()

        // mIsTopView is still false here, so the top padding is 0; setTopView recomputes the same
        // expression.
        setPadding(0, if (mIsTopView) DensityUtils.dpToPx(context, 12f) else 0, 0, DensityUtils.dpToPx(context, 4f))

        // Tapping empty space makes the container take focus, which moves focus off the input
        // field if it had it, so that field's listener hides the keyboard.
        setOnClickListener {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    private fun addContentView() {
        addView(mTitleView)
        addView(mFlexboxLayout)
    }

    /**
     * 清空
     */
    private fun clearTag() {
        // Data, selection and views are reset together so listed ids always refer to views in the
        // row; mChooserID and mChooseType are kept.
        mTagData.clear()
        mSelectViewTagIDs.clear()
        mFlexboxLayout.removeAllViews()
    }

    /**
     * 清除选中状态
     */
    private fun clearTagViewSelectStatus() {
        // Also clears the InputTagView when it is in the row; the id list is left for callers to
        // update.
        if (mFlexboxLayout.childCount <= 0) return
        for (i in 0 until mFlexboxLayout.childCount) {
            mFlexboxLayout.getChildAt(i)?.isSelected = false
        }
    }

    /**
     * 通过TagID查找TagInfo
     */
    private fun getTagInfoByTagID(tagID: String): TagInfo? {
        // Linear scan returning the first match, so with duplicate ids only the first TagInfo is
        // found.
        mTagData.forEach {
            if (it.id == tagID) {
                return it
            }
        }
        return null
    }

    /**
     * 通过TagID 查找tagView
     */
    private fun getTagViewByTagID(tagID: String): View? {
        // Matches the id set as view tag in setDataView; the InputTagView has no tag of its own,
        // so it is never returned.
        if (mFlexboxLayout.childCount <= 0) return null
        for (i in 0 until mFlexboxLayout.childCount) {
            val view: View? = mFlexboxLayout.getChildAt(i)
            if (view != null && view.tag?.toString() == tagID) {
                return view
            }
        }
        return null
    }

    /**
     * 设置数据
     */
    private fun setDataView() {
        // These capture the first selected item to prefill the input view; an empty tagName means
        // none found yet.
        var tagName = ""
        var tagID = ""
        var tagInput = ""
        var isHasInput = false
        var tagIsInputType = false
        mTagData.forEach { data ->
            if (mChooserID.isEmpty()) mChooserID = data.pid
            val tagView = TagView(context).apply {
                text = data.text
                isSelected = data.isSelect
                tag = data.id
                // Multiple mode gives each tag a fixed 78dp by 36dp box with 4dp side padding,
                // replacing the wrap-content width and 12dp padding from TagView's init.
                if (isMultipleChoice) {
                    //多选时使用FlexboxLayout限定标签大小
                    layoutParams = FlexboxLayout.LayoutParams(
                        DensityUtils.dpToPx(context, ITEM_TAG_LABEL_WIDTH), DensityUtils.dpToPx(context, ITEM_TAG_MIN_HEIGHT)
                    ).apply {
                        setMargins(
                            0, 0, DensityUtils.dpToPx(context, ITEM_TAG_MARGIN), DensityUtils.dpToPx(context, ITEM_TAG_MARGIN)
                        )
                    }
                    val padding = DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL_SUB)
                    setPadding(padding, 0, padding, 0)
                }
            }
            if (data.isSelect) {
                //获得首选中的TagInfo 用于输入填充
                if (tagName.isEmpty()) {
                    tagInput = data.inputText ?: ""
                    tagName = data.text
                    tagID = data.id
                    // INPUT_VALUE items go into the input view as fixed text; any other type
                    // becomes an editable field with the tag text as its unit.
                    tagIsInputType = data.isInputType == TagInputType.INPUT_VALUE
                }
                mSelectViewTagIDs.add(data.id)
            }

            // Any INPUT_TYPE item forces RADIO_INPUT after the loop, although the tags were
            // already sized for the earlier type.
            if (data.isInputType == TagInputType.INPUT_TYPE) {
                isHasInput = true
            }
            // Selection is updated before the callback, so onItemClick can read the new state
            // through getSelectTagInfoList.
            tagView.setOnClickListener {
                //点击切换
                selectTagView(tagView)
                //callback
                val id = (tagView.tag ?: "").toString()
                onItemClick?.invoke(getTagInfoByTagID(id))
            }
            //填充
            mFlexboxLayout.addView(tagView)
        }
        if (isHasInput) {
            setChooserType(ChooseType.RADIO_INPUT)
        }
        if (mTagData.size > 0) {
            // Index 0 places the input view before all tags.
            if (mChooseType == ChooseType.RADIO_INPUT) {
                //单选输入
                mFlexboxLayout.addView(
                        mInputTagView, 0
                )
                // Example: A is INPUT_TYPE, selected, inputText "5": the field is cleared, shows
                // unit A, then gets 5; a stored "0" counts as no value and leaves it empty.
                if (tagName.isNotEmpty()) {
                    //已选中一项,进行修改
                    if (tagIsInputType) {
                        mInputTagView.setInputNoTypeText(tagName, tagID)
                    } else {
                        mInputTagView.setInputTypeText(tagName, tagID)
                    }
                    if (tagInput.isNotEmpty() && tagInput != "0") {
                        //有值 填充
                        mInputTagView.setInputText(tagInput)
                    }
                    getTagViewByTagID(tagID)?.isSelected = true
                    mSelectViewTagIDs.add(tagID)
                } else if (mTagData.size == 1) {
                    //默认已选中一项 直接修改即可
                    val tagInfo = mTagData[0]
                    // With a single unselected item, that item is loaded into the input view,
                    // marked selected and removed from the row, leaving only the input view.
                    if (tagInfo.isInputType == TagInputType.INPUT_VALUE) {
                        mInputTagView.setInputNoTypeText(tagInfo.text, tagInfo.id)
                    } else {
                        mInputTagView.setInputTypeText(tagInfo.text, tagInfo.id)
                    }
                    val value = tagInfo.inputText
                    if (!value.isNullOrEmpty() && value != "0") {
                        //有值 填充
                        mInputTagView.setInputText(value)
                    }
                    val tagView = getTagViewByTagID(tagInfo.id)
                    tagView?.isSelected = true
                    mSelectViewTagIDs.add(tagInfo.id)
                    //移除
                    mFlexboxLayout.removeView(tagView)
                }
            }
        }
    }

    /**
     * 是否多选
     */
    val isMultipleChoice: Boolean
        get() = mChooseType == ChooseType.MULTIPLE_CHOICE

    /**
     * 是否是单选输入
     */
    val isRadioInput: Boolean
        get() = mChooseType == ChooseType.RADIO_INPUT

    /**
     * 点击切换
     */
    private fun selectTagView(tagView: TagView) {
        val tagID: String = tagView.tag?.toString() ?: ""
        //是否已被选中
        val contains = mSelectViewTagIDs.contains(tagID)
        // contains reflects the state before this tap; the handler uses it to choose between
        // selecting and deselecting.
        if (isMultipleChoice) {
            //多选
            multipleChoice(tagView, tagID, contains)
        } else {
            //单选
            singleChoice(tagView, tagID, contains)
        }
    }

    /**
     * 单选处理
     */
    private fun singleChoice(tagView: TagView, tagID: String, contains: Boolean) {
        // Example: A selected, tap B: contains is false, all clear, B is selected and the list is
        // [B]; tap B again: B ends unselected and the list empty.
        clearTagViewSelectStatus()
        tagView.isSelected = !contains
        mSelectViewTagIDs.clear()
        if (tagView.isSelected) {
            mSelectViewTagIDs.add(tagID)
        }
        // Deselecting clears the input view's text and id, after which getInputData returns null.
        if (isRadioInput) {
            if (tagView.isSelected) {
                val tagInfo = getTagInfoByTagID(tagID)
                // A null tagInfo also takes the editable branch.
                if (tagInfo?.isInputType == TagInputType.INPUT_VALUE) {
                    mInputTagView.setInputNoTypeText(tagView.text.toString(), tagID)
                } else {
                    //用户自定义输入
                    mInputTagView.setInputTypeText(tagView.text.toString(), tagID)
                }
            } else {
                mInputTagView.setInputNoTypeText("", "")
            }
        }
    }

    private fun multipleChoice(tagView: TagView, tagID: String, contains: Boolean) {
        // Example with mSelectCount 2 and A, B selected: tapping C only shows the toast; tapping A
        // removes it, then C can be added.
        if (contains) {
            //已选 现需要取消
            mSelectViewTagIDs.remove(tagID)
            val clickView = getTagViewByTagID(tagID)
            clickView?.isSelected = false
        } else {
            //未选
            if (isSelectMax) {
                //达到可选个数
                Toast.makeText(context, "最多可选" + mSelectCount + "个标签", Toast.LENGTH_SHORT)
                    .show()
            } else {
                //可添加
                mSelectViewTagIDs.add(tagID)
                tagView.isSelected = true
            }
        }
    }

    /**
     * 是否达到最大可选个数
     */
    private val isSelectMax: Boolean
        get() = mSelectViewTagIDs.size >= mSelectCount

    /**
     * 当前标题
     */
    var chooserTitle: String
        get() = mChooserTitle
        set(title) {
            // A non-empty title shows the title view; an empty one leaves visibility unchanged, so
            // hiding needs setTitleVisibility(false).
            mChooserTitle = title
            mTitleView.text = mChooserTitle
            if (title.isNotEmpty()) {
                setTitleVisibility(true)
            }
        }

    /**
     * 多选设置最多选择个数
     */
    fun setChooserSelectCount(selectCount: Int) {
        // Lowering the limit below the current selection deselects nothing; it only blocks further
        // additions.
        if (selectCount > 0) {
            mSelectCount = selectCount
        }
    }

    /**
     * 设置类型
     */
    fun setChooserType(chooseType: ChooseType) {
        // Only stored; built views keep their sizing and the input view is added on the next
        // setData.
        mChooseType = chooseType
    }

    /**
     * 设置数据
     */
    fun setData(list: List<TagInfo>) {
        // The list's references are copied, so later changes to the caller's list don't show here,
        // though the TagInfo objects are shared.
        clearTag()
        mTagData.addAll(list)
        if (mTagData.isEmpty()) return
        setDataView()
    }

    /**
     * 结果集合
     */
    fun getSelectTagInfoList(): MutableList<TagInfo> {
        // Follows mTagData order, not tap order, and builds a fresh list on each call.
        val tags = mutableListOf<TagInfo>()
        mTagData.forEach {
            if (mSelectViewTagIDs.contains(it.id)) {
                tags.add(it)
            }
        }
        // In RADIO_INPUT the tag list is dropped and the input view's data, given this chooser's
        // pid, is the only possible entry; with no valid input the result is empty.
        if(isRadioInput){
            tags.clear()
            val inputTagInfo = mInputTagView.getInputData()
            if(inputTagInfo!=null){
                inputTagInfo.pid = mChooserID
                if(inputTagInfo.inputText == ""){
                    inputTagInfo.inputText = null
                }
                tags.add(inputTagInfo)
            }
        }
        return tags
    }

    /**
     * 隐藏/显示 标题
     */
    fun setTitleVisibility(visibility: Boolean) {
        mTitleView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * 是否是第一个视图
     */
    fun setTopView(topView: Boolean) {
        // 12dp top padding only when marked as first in its group; the 4dp bottom padding is the
        // same either way.
        mIsTopView = topView
        setPadding(0, if (mIsTopView) DensityUtils.dpToPx(context, 12f) else 0, 0, DensityUtils.dpToPx(context, 4f))
    }

    /**
     * 选中类型
     */
    enum class ChooseType(label: String) {
        /**
         * 标示 单选
         */
        SINGLE_CHOICE("单选"),

        /**
         * 标示 多选
         */
        MULTIPLE_CHOICE("多选"),

        /**
         * 标示 单选-输入
         */
        RADIO_INPUT("单选输入类型")
    }

    /**
     * 标签标志
     */
    enum class TagInputType {
        /**
         * 未指定
         */
        INPUT_NONE,

        /**
         * 标签为输入类型
         */
        INPUT_TYPE,

        /**
         * 标签存在输入值
         */
        INPUT_VALUE
    }

    /**
     * As a data class, equality covers all six fields; they are var, so getSelectTagInfoList can
     * set pid and inputText in place.
     */
    data class TagInfo(
        var pid: String = "",//代表父级类型
        var id: String = "",//Value
        var text: String = "",//显示值
        var inputText: String? = null,//输入数据(0代表没有输入值)
        var isSelect: Boolean = false,//是否选中
        var isInputType: TagInputType = TagInputType.INPUT_NONE,//是否是自定义输入类型
    )

    /**
     * 默认Tag样式对象
     */
    class TagView(context: Context) : AppCompatTextView(context) {
        /**
         * Default tag: one line ellipsized at the end, centred, 36dp high, 12dp side padding,
         * wrap-content width with 8dp right and bottom margins.
         */
        init {
            addBackground()
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE)
            ellipsize = TextUtils.TruncateAt.END
            minHeight = DensityUtils.dpToPx(context, ITEM_TAG_MIN_HEIGHT)
            setPadding(
                DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL),
                0,
                DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL),
                0
            )
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, ITEM_TAG_MIN_HEIGHT)
            ).apply {
                setMargins(
                    0, 0, DensityUtils.dpToPx(context, ITEM_TAG_MARGIN), DensityUtils.dpToPx(context, ITEM_TAG_MARGIN)
                )
            }
            gravity = Gravity.CENTER
            // Runs the override below even though the state is already false, so unselected colour
            // and normal weight apply from the start.
            isSelected = false
        }


        fun addBackground() {
            val drawable = DrawableCreator.Builder().apply {
                setSelectedSolidColor(mTagViewSelectedBg, mTagViewUnselectedBg)
                setSelectedTextColor(mTagViewSelectedTextColor)
                setUnSelectedTextColor(mTagViewUnSelectedTextColor)
                setCornersRadius(DensityUtils.dpToPx(context, 4f))
            }.build()
            background = drawable
        }

        /**
         * Each selection change restyles the tag: bold in the selected colour, or normal weight in
         * the unselected colour.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            if (selected) {
                setTextColor(mTagViewSelectedTextColor)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                setTextColor(mTagViewUnSelectedTextColor)
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * 自定义输入标签,或自定义有值标签
     *
     */
    class InputTagView(context: Context) : LinearLayout(context) {

        /**
         * Same background recipe and shared colours as TagView.addBackground.
         */
        private fun addBackground() {
            val drawable = DrawableCreator.Builder().apply {
                setSelectedSolidColor(mTagViewSelectedBg, mTagViewUnselectedBg)
                setSelectedTextColor(mTagViewSelectedTextColor)
                setUnSelectedTextColor(mTagViewUnSelectedTextColor)
                setCornersRadius(DensityUtils.dpToPx(context, 4f))
            }.build()
            background = drawable
        }

        /**
         * True when the field takes a typed number beside a unit, false when it shows fixed tag
         * text; getInputData reads the typed value only when true.
         */
        private var isInput = false // 是否是输入类型
        /**
         * Numeric field of at most 7 characters, starting neither focusable nor clickable until
         * setInput(true); its 22dp minimum height plus 7dp padding above and below gives 36dp.
         */
        private val mInputView: AppCompatEditText by lazy {
            AppCompatEditText(context, null, android.R.attr.editTextStyle).apply {
                maxLines = 1
                setPadding(
                    DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL),
                    DensityUtils.dpToPx(context, ITEM_TAG_PADDING_VERTICAL),
                    DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL),
                    DensityUtils.dpToPx(context, ITEM_TAG_PADDING_VERTICAL)
                )
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE)
                hint = "请输入"
                minWidth = DensityUtils.dpToPx(context, ITEM_TAG_INPUT_MIN_WIDTH)
                minHeight = DensityUtils.dpToPx(context, ITEM_TAG_MIN_HEIGHT - ITEM_TAG_PADDING_VERTICAL * 2)
                background = null
                gravity = Gravity.CENTER_VERTICAL
                inputType = EditorInfo.TYPE_CLASS_NUMBER

                filters = arrayOf(InputFilter.LengthFilter(ITEM_TAG_INPUT_LENGTH))
                isFocusable = false
                isClickable = false
                isFocusableInTouchMode = false
            }
        }
        /**
         * Unit label right of the field; its text is what getInputData returns as the TagInfo
         * text.
         */
        private val mInputTypeView: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                maxLines = 1
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        DensityUtils.dpToPx(context, 4f),
                        DensityUtils.dpToPx(context, ITEM_TAG_PADDING_VERTICAL),
                        DensityUtils.dpToPx(context, ITEM_TAG_PADDING_HORIZONTAL),
                        DensityUtils.dpToPx(context, ITEM_TAG_PADDING_VERTICAL)
                    )
                }
                text = ""
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.parseColor("#A6000000"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE)
            }
        }

        /**
         * A fixed 130dp by 36dp box in the flex row, with the same margins as the tags.
         */
        init {
            addBackground()
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(mInputView)
            addView(mInputTypeView)
            layoutParams = FlexboxLayout.LayoutParams(
                DensityUtils.dpToPx(context, ITEM_TAG_INPUT_LABEL_WIDTH), DensityUtils.dpToPx(context, ITEM_TAG_MIN_HEIGHT)
            ).apply {
                setMargins(
                    0, 0, DensityUtils.dpToPx(context, ITEM_TAG_MARGIN), DensityUtils.dpToPx(context, ITEM_TAG_MARGIN)
                )
            }

            // Box and field both route taps to clickInputView, so a tap anywhere on the box can
            // focus the field.
            this.onClick {
                clickInputView()
            }
            mInputView.onClick {
                clickInputView()
            }
            mInputView.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(mInputView.windowToken)
                }
            }
        }

        /**
         * 修改为输入类型,需可输入
         *
         * @param type 固定不可修改的单位
         */
        fun setInputTypeText(type: String, tagStr: String) {
            // INVISIBLE keeps the unit's space in the row; the field is cleared so no value from
            // an earlier tag carries over.
            if (type.isNotEmpty()) {
                mInputTypeView.visibility = View.VISIBLE
                mInputTypeView.text = type
            } else {
                mInputTypeView.visibility = View.INVISIBLE
                mInputTypeView.text = type
            }
            //重置
            mInputView.gravity = Gravity.LEFT
            mInputView.tag = tagStr
            mInputView.text?.clear()
            setInput(true)
        }

        /**
         * TextView applies its filters in setText too, so longer strings are cut to 7 characters.
         */
        fun setInputText(text: String) {
            mInputView.setText(text)
        }

        /**
         * 修改为固定不可输入类型(标签内容)
         */
        fun setInputNoTypeText(type: String, tagStr: String) {
            //重置
            mInputTypeView.visibility = View.INVISIBLE
            // The tag name goes into the field and the unit is emptied, so getInputData returns an
            // empty text with this id; empty arguments clear the chosen tag.
            mInputTypeView.text = ""
            mInputView.setText(type)
            mInputView.tag = tagStr
            mInputView.gravity = Gravity.LEFT
            setInput(false)
        }

        /**
         * 是否是可输入
         */
        fun setInput(boo: Boolean) {
            // isInput is always updated, but the focus flags are rewritten only when the mode
            // changes; switching input off hides the keyboard.
            this.isInput = boo
            if (mInputView.isFocusableInTouchMode == boo) return
            mInputView.isFocusable = boo
            mInputView.isClickable = boo
            mInputView.isFocusableInTouchMode = boo
            if (!boo) {
                hideKeyboard(mInputView.windowToken)
            }
        }

        /**
         * Example: editable, unit kg, empty field: the field gets focus; with text present,
         * including fixed mode's tag name, nothing happens; with no unit a toast asks for one.
         */
        private fun clickInputView() {
            val isSub = mInputView.text?.toString()?.length ?: 0 > 0
            if (isSub) return

            if (mInputTypeView.text.isEmpty()) {
                ToastUtils(context).showShort("请选择单位")
                return
            }
            mInputView
                .apply {
                    requestFocus()
                }
        }

        /**
         * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
         */
        private fun hideKeyboard(token: IBinder) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        /**
         * Shows the keyboard for the field without requesting focus for it.
         */
        fun openInputMethod() {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                mInputView,
                InputMethodManager.SHOW_FORCED
            )
        }

        /**
         * Example: editable, unit kg, id 3, typed 12 gives id 3, text kg, inputText 12,
         * INPUT_TYPE; typed empty or 0 gives null. Fixed mode gives inputText null and
         * INPUT_VALUE.
         */
        fun getInputData(): TagInfo? {
            val text = mInputTypeView.text.toString()
            var inputValue: String? = null
            if (isInput) {
                inputValue = mInputView.text?.toString()
            }
            if (isInput && (inputValue.isNullOrEmpty() || inputValue == "0")) {
                return null
            }
            // No tag chosen (none preselected, or the chosen one deselected) gives no result.
            if (mInputView.tag?.toString().isNullOrEmpty()) return null
            val info = TagInfo(
                id = mInputView.tag?.toString() ?: "",//Value
                text = text,//显示值
                inputText = inputValue,//输入数据
                isSelect = false,//是否选中
                isInputType = if (isInput) TagInputType.INPUT_TYPE else TagInputType.INPUT_VALUE,//是否是自定义输入类型
            )
            return info
        }
    }


    /**
     * Both overrides only delegate to LinearLayout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
