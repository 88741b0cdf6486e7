/*
 * Adds a status-bar spacer and an inflated toolbar layout directly to the activity's decor view,
 * then pads the android.R.id.content view so the content starts below them. initToolBar runs
 * setup, which makes the status bar transparent, adds the spacer and toolbar, pads the content,
 * sets the title and, because initToolBar always passes light = true, applies white toolbar and
 * spacer colours, a black title and a black back icon. The setters act on views created during
 * setup and do nothing before it, since each uses a null-safe call.
 */
package ui.toolbar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.ui.DensityUtils
import app.ui.StatusBarUtils
import com.daltato.widget.R

/**
 * @Description
 * 统一 toolBar
 *
 */
open class ToolbarHelper(
    protected val activity: FragmentActivity,
    private val statusBarEnabled: Boolean? = true,//是否添加占位statusBar
    private val toolbarEnabled: Boolean? = true,//是否添加占位toolBar
    private val immersive: Boolean? = false//是否添加占位statusBar，false 用占位View来避免将界面扩展到状态栏
){
    //跟布局
    private var rootView: ViewGroup? = null
    /**
     * Created only when statusBarEnabled is true; otherwise it stays null and setStatusBarColor
     * has no effect.
     */
    private var statusBarView: View? = null
    protected var toolbar: Toolbar? = null
    protected var initialized = false
    private var title: String? = null
    protected var visible = true
    protected var contentView: View? = null
    /**
     * Resolved through activity.findViewById after the toolbar layout is added to the decor view.
     */
    private var titleView: TextView? = null
    private var actionView: TextView? = null
    private var shadowView: View?=null

    @JvmOverloads
    fun initToolBar(title: String = "", visible: Boolean = true) {
        // The light theme is always requested here, so the colours chosen in initToolbarView are
        // overridden.
        this.setup(title, true, visible)
    }

    private fun setup(title: String?, light: Boolean?, visible: Boolean) {
        this.visible = visible
        initialized = true

        StatusBarUtils.setTransparentStatusBar(this.activity)
        StatusBarUtils.setTransparentStatusBarColor(this.activity)

        rootView = activity.window.decorView as ViewGroup
        contentView = rootView?.findViewById(android.R.id.content)

        this.title = title
        //添加statusBar
        this.addStatusBarIfNeeded()
        //添加ToolBar
        this.initToolbarView()
        //调整contentView的布局，添加占位statusBar，避免将界面扩展到状态栏底部
        this.applyTopPadding()
        //设置title
        this.setTitle(title)

        //是否 light 模式
        if (light == true) {
            setToolbarColor(R.color.white)
            setTitleColor(R.color.black)
            setStatusBarColor(Color.WHITE)
            setNavigationIcon(R.drawable.icon_back_black)
        }

        // The shadow view is hidden when the toolbar is not visible, which matches the toolbar
        // height without the extra 0.5 dp.
        this.shadowView?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    //延伸到状态栏
    private fun applyTopPadding() {
        // Example at density 3: a 72 px status bar plus 44 dp = 132 px of toolbar gives 204 px;
        // with immersive true the status bar part is skipped, leaving 132 px.
        var paddingTop = 0
        if (statusBarEnabled == true && immersive == false) {
            paddingTop += StatusBarUtils.getStatusBarHeight(activity)
        }
        if (toolbarEnabled == true) {
            paddingTop += this.getToolbarHeight(activity)
        }
        // The left, right and bottom padding of the content view are reset to 0.
        this.contentView?.setPadding(0, paddingTop, 0, 0)
    }

    //添加占位statusBar，避免将界面扩展到状态栏底部(类似沉浸式状态栏)
    private fun addStatusBarIfNeeded() {
        if (statusBarEnabled == true) {
            this.addStatusBarSpacer()
        }
    }

    //添加占位statusBar
    private fun addStatusBarSpacer() {
        statusBarView = View(activity)

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        val statusBarParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
        statusBarView?.layoutParams = statusBarParams
        statusBarView?.setBackgroundColor(activity.resources.getColor(R.color.white))
        // The decor view is a FrameLayout here, so the spacer sits at the top and overlaps the
        // content's top edge, which applyTopPadding leaves clear.
        rootView?.addView(statusBarView)
    }

    //加载布局
    private fun initToolbarView() {
        // A null toolbarEnabled counts as enabled here, whereas applyTopPadding adds the toolbar
        // height only for true.
        if (toolbarEnabled != false) {
            val layout = LayoutInflater
                .from(activity)
                .inflate(R.layout.toolbar_layout, null, false)

            // When visible, the layout is 0.5 dp taller than the 44 dp toolbar to leave room for
            // the shadow line.
            val toolbarHeight = if (visible) this.getToolbarHeight(activity) + DensityUtils.dpToPx(activity, 0.5f) else this.getToolbarHeight(activity)
            val customParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                toolbarHeight
            )

            //沉浸式状态栏，toolBar 要处理外边距 作为占位
            if (statusBarEnabled == true){
                //占位
                customParams.setMargins(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0)
            }

            // When statusBarEnabled is true, the top margin pushes the toolbar below the
            // status-bar spacer, since both are stacked in the same decor FrameLayout.
            layout.layoutParams = customParams
            toolbar = layout.findViewById<View>(R.id.toolbar) as Toolbar?
            shadowView = layout.findViewById(R.id.statusBarTool)

            rootView?.addView(layout)

            if (toolbar != null) {
                toolbar?.setNavigationOnClickListener { view -> onBackClick(view) }

                this.titleView = activity.findViewById(R.id.tvTitle)
                this.actionView = activity.findViewById(R.id.toolbar_action_v)

                // Default dark theme: a white title and a light status bar flag, which setup
                // replaces with a black title when light is true.
                this.setTitleColor(R.color.white)
                this.setLightStatusBar(true)
            }
        }
    }

    /**
     * Fixed at 44 dp, converted to pixels for the current density.
     */
    private fun getToolbarHeight(activity: FragmentActivity): Int {
        return DensityUtils.dpToPx(activity, 44f)
    }

    private fun onBackClick(view: View) {
        activity.onBackPressed()
    }

    /**
     * The title is stored even when titleView is null, so it is kept without being shown.
     */
    fun setTitle(title: String?) {
        this.title = title
        titleView?.text = title
    }

    fun setNavigationIcon(@DrawableRes res: Int) {
        this.toolbar?.setNavigationIcon(res)
    }

    fun setTitleColor(@ColorRes res: Int) {
        this.titleView?.setTextColor(activity.resources.getColor(res))
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        statusBarView?.setBackgroundColor(color)
    }

    fun setToolbarColor(@ColorRes res: Int) {
        toolbar?.setBackgroundColor(activity.resources.getColor(res))
    }

    fun setLightStatusBar(light: Boolean) {
        StatusBarUtils.setDarkModeForRom(activity, light)
    }
}
