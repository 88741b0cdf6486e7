/*
 * Shows an app-upgrade dialog for a VersionInfoEntity, downloads the APK and hands it to the
 * installer. The companion show() stores the entity in the fragment arguments and uses a static
 * flag so only one instance is shown. setupDialog() reads the arguments, looks up the views,
 * blocks back-key and outside-touch cancelling, and wires the buttons. Tapping update computes a
 * cache path into downloadUrl, sets up FileDownloader and starts the download. The listener drives
 * the progress views, toggles the update button and installs the file on completion, and
 * onActivityResult can start the install again.
 */
package com.daltato.family.dialog.upgradation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.daltato.widget.R
import com.daltato.family.dialog.upgradation.entity.VersionInfoEntity
import com.daltato.page.BaseDialogFragment
import com.daltato.widget.view.extend.onClick
import java.io.File
import java.math.RoundingMode
import java.text.NumberFormat
import common.ApkInstaller
import appcontext.AppContext
import logging.Logger
import display.ScreenUtils

/**
 * 更新dialog
 */
class UpgradeDialogFragment : BaseDialogFragment() {

    private var updateButton: TextView? = null
    private var descView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: ImageView? = null
    private var progressText: TextView? = null
    private var activity: Activity? = null
    private var onDismissCallback: (() -> Unit)? = null
    private var versionInfo: VersionInfoEntity? = null
    private var downloadUrl: String? = null

    companion object {
        /**
         * Static flag shared by every instance in the process. show() sets it to true, and it is
         * cleared only through setShown.
         */
        var isShown = false
            private set

        fun setShown(isShown: Boolean) {
            UpgradeDialogFragment.isShown = isShown
        }

        /**
         * show函数，用于显示UpgradeDialogFragment对话框
         *
         * @param supportFragmentManager 支持Fragment管理的FragmentManager对象，用于Fragment的管理和事务处理
         * @param data 包含版本信息的可解析数据对象，用于创建对话框时传递相关数据
         * @param callback 对话框关闭时的回调函数，可选，默认为空，用于在对话框关闭时执行特定操作
         * @return 返回创建的UpgradeDialogFragment对象，方便后续对对话框进行引用和管理
         */
        fun show(supportFragmentManager: FragmentManager?, data: VersionInfoEntity?, callback: (() -> Unit)? = null): UpgradeDialogFragment {
            val dialog = UpgradeDialogFragment()
            dialog.arguments = Bundle().also {
                it.putParcelable("KEY_DATA", data)
            }
            dialog.onDismissCallback = callback
            // Arguments and the callback are set before this guard, so a configured fragment is
            // returned even when nothing is displayed, either because there is no manager or
            // because a dialog is already marked as shown.
            if (supportFragmentManager == null || isShown) return dialog
            dialog.showDialog(supportFragmentManager)
            isShown = true
            return dialog
        }
    }

    /**
     * 格式化百分比显示
     * 将给定的百分比值格式化为最大小数位为2位的百分比字符串
     * @param percent 要格式化的百分比值，必须是一个浮点数
     * @return 格式化后的百分比字符串，小数位数最多为两位，且向上取整
     */
    private fun formatPercent(percent: Double): String {
        // Uses the default locale's separators and rounds away from zero to at most two decimals,
        // so 12.341 becomes "12.35".
        return NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            roundingMode = RoundingMode.UP
        }.format(percent)
    }

    /**
     * 获取应用程序更新最新的apk的缓存路径
     * @return 返回更新apk的缓存地址
     */
    private fun getApkPath(): String {
        val separator = File.separator
        // The path is cacheDir/<installed version name>/<target version>.apk. For example, a cache
        // at /c, version name 1.0 and target 1.2 give /c/1.0/1.2.apk.
        val cacheDir = StringBuilder(AppContext.getContext().cacheDir.absolutePath).append(separator)
                .append(ApkInstaller.getVersionName(AppContext.getContext()))
        cacheDir.append(separator).append(versionInfo?.version).append(".apk")
        return cacheDir.toString()
    }

    private fun download() {
        // The download needs downloadUrl to be set first, because it is the target path; the
        // update click handler sets it just before calling this method.
        if (versionInfo==null) return
        FileDownloader.getImpl()
            .create(versionInfo?.package_path)
            .setPath(downloadUrl)
            .setListener(object : FileDownloadListener() {
                override fun blockComplete(task: BaseDownloadTask) {}
                // Forces the progress display to 100% in case the last progress callback showed
                // less. Only an optional update closes the dialog, while a mandatory one stays
                // open during installation.
                override fun completed(task: BaseDownloadTask) {
                    updateButton?.isEnabled = true
                    progressBar?.progress = 100
                    progressText?.text = "100" + "%"
                    if (versionInfo?.isMust != true) {
                        dismiss()
                    }
                    activity?.let { ApkInstaller.install(it, downloadUrl) }
                }

                override fun connected(task: BaseDownloadTask, etag: String, resumed: Boolean, soFarBytes: Int, totalBytes: Int) {
                    // Disabling the button once connected stops repeated taps from starting
                    // another download. The error, pause, retry and warn callbacks enable it
                    // again.
                    updateButton?.isEnabled = false
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    Logger.log(e)
                    updateButton?.isEnabled = true
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    updateButton?.isEnabled = true
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                @SuppressLint("SetTextI18n")
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    // Progress is computed in floating point and then truncated; for example, 1536
                    // of 2048 bytes gives 75 on the bar and the text "75%".
                    progressBar?.progress = (soFarBytes * 100.0f / totalBytes).toInt()
                    progressText?.text = formatPercent((soFarBytes.toDouble() / totalBytes) * 100) + "%"
                    Logger.log("soFarBytes:$soFarBytes   totalBytes:$totalBytes")
                }

                override fun retry(task: BaseDownloadTask, ex: Throwable, retryingTimes: Int, soFarBytes: Int) {
                    updateButton?.isEnabled = true
                }

                override fun warn(task: BaseDownloadTask) {
                    updateButton?.isEnabled = true
                }
            })
            .start()
    }


    override fun getLayoutRes(): Int {
        return R.layout.dialog_upgdation_layout
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK ) {
            // The install is started again only for this request code and a successful result.
            if(requestCode==39321){
                activity?.let { ApkInstaller.install(it, downloadUrl) }
            }
        }
    }

    override fun applyLayoutParams(window: Window?, lp: WindowManager.LayoutParams) {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.gravity = Gravity.CENTER
        // The width is five sevenths of the screen, with the integer division done first; for
        // example, 1080 / 7 = 154, and 154 * 5 = 770 px.
        lp.width = (ScreenUtils.getScreenWidth(context) / 7) * 5
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
    @SuppressLint("CheckResult")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun setupDialog(dialog: Dialog?) {

        // Views are looked up before the listeners below use them; a null dialog leaves every view
        // field null.
        if (dialog == null) return
        activity = getHostActivity()
        versionInfo = arguments?.getParcelable("KEY_DATA")
        descView = dialog.findViewById(R.id.desc)
        updateButton = dialog.findViewById(R.id.update)
        progressBar = dialog.findViewById(R.id.progress_bar)
        closeButton = dialog.findViewById(R.id.close)
        progressText = dialog.findViewById(R.id.progressText)
        dialog.apply {
            setCancelable(false)
            // Consuming BACK together with setCancelable(false) means only the close button or a
            // programmatic dismiss can close the dialog.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
            setCanceledOnTouchOutside(false)
        }
        // A mandatory update hides the close button from the start; for other updates it is hidden
        // once the download begins.
        if ( versionInfo?.isMust == true) closeButton?.visibility = View.GONE
        closeButton?.setOnClickListener {
            this.onDismissCallback?.invoke()
            dialog.dismiss()
        }
        updateButton?.let {
            onClick(it) {
                // The path must be assigned before download(), which passes it to setPath and
                // later to the installer.
                downloadUrl = getApkPath()
                FileDownloader.setup(getHostActivity())
                download()
                closeButton?.visibility = View.GONE
            }
        }
        // 将描述中的"\n"文本替换为分隔符后拆分，逐行拼接
        val descList = versionInfo?.desc?.replace("\\n","\n")?.split("\n")?.toTypedArray()
        val str = StringBuilder()
        // Each line gets a trailing newline; when there is no description, the text is set to an
        // empty string.
        if(!descList.isNullOrEmpty()){
            descList.forEach { s ->
                str.append(s).append("\n")
            }
        }
        descView?.text = str
    }
}
