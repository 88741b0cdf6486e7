/*
 * Shows a live landscape camera preview in a TextureView and lets the user capture a card-shaped
 * region, which is returned as a saved file path. onCreate sizes the card frame, wires the click
 * handlers and requests permissions. The surface callback then opens the camera, starts the
 * preview and schedules periodic refocusing. A capture stops the preview, crops the TextureView's
 * current frame to the preview area and finishes with RESULT_OK and a "path" extra. The cameraBusy
 * flag is shared by focus, capture and the lifecycle callbacks, and onPause/onResume release and
 * reopen the camera.
 */
package com.daltato.family.face

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltato.family.R
import com.daltato.page.BaseActivity
import com.daltato.utils.system.toast.ToastUtils
import app.dialog2.showFamilyDialog
import com.daltato.widget.view.extend.gone
import common.ApkInstaller
import display.DensityUtils
import display.ScreenUtils
import logging.Logger
import permission.requestPermissions
import picture.PictureUtils
import request.PermissionRequest
import java.util.Timer
import java.util.TimerTask

@Suppress("UNUSED_PARAMETER")
class TakeIdCardActivityV2 : BaseActivity(), TextureView.SurfaceTextureListener, Camera.PictureCallback {
    
    private var textureView: TextureView? = null
    private var camera: Camera? = null
    /**
     * Read from the launching intent's "isCompany" extra; when true the hint text is replaced and
     * the guide image is hidden.
     */
    var isCompany = false
    
    private val previewArea: ImageView by lazy {
        findViewById(R.id.iv_preview)
    }
    private val hintText: TextView by lazy {
        findViewById(R.id.tv_hint)
    }
    private val guideView: ImageView by lazy {
        findViewById(R.id.iv_guide)
    }
    
    /**
     * Autofocus is requested only when the current focus mode is "auto" or "macro"; any other mode
     * returns without focusing. Exceptions from the camera are logged, not rethrown. It runs from
     * the tap handler and from the timer's background thread.
     */
    private fun focusCamera() {
        if (cameraBusy) return
        try {
            when {
                camera?.parameters?.focusMode == "auto" -> { }
                camera?.parameters?.focusMode == "macro" -> { }
                else -> return
            }
            camera?.autoFocus(autoFocusCallback)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }
    
    /**
     * Starts true and turns false only after onSurfaceTextureAvailable has set up the camera
     * without an exception. It goes back to true on picture taken, surface destroyed and pause, so
     * focus and capture become no-ops.
     */
    private var cameraBusy = true
    
    /**
     * The focus result is ignored; success or failure triggers nothing.
     */
    private val autoFocusCallback = Camera.AutoFocusCallback { _, _ -> }
    
    private fun handleRefocusClick(view: View) {
        focusCamera()
    }
    
    /**
     * A tap while busy is dropped. If takePicture throws, a dialog is shown whose confirm button
     * closes the screen.
     */
    private fun handleCaptureClick(view: View) {
        if (cameraBusy) return
        try {
            camera?.takePicture(null, null, this)
        } catch (e: Exception) {
            showFamilyDialog {
                title = "温馨提示"
                message = "拍摄失败，请稍后重试"
                onConfirm = {
                    finish()
                }
            }
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }
    
    /**
     * Window coordinates of previewArea are used directly as pixel offsets into the TextureView
     * bitmap. For example, a preview area at (552, 151) sized 1296x778 takes that rectangle from
     * the frame.
     */
    private fun cropAndReturn(bitmap: Bitmap?) {
        if (null == bitmap) return
        val location = IntArray(2)
        previewArea.getLocationInWindow(location)
        val path = PictureUtils.saveBitmap(this, Bitmap.createBitmap(bitmap, location[0], location[1], previewArea.width, previewArea.height))
        setResult(Activity.RESULT_OK, Intent().putExtra("path", path))
        finish()
        
    }
    
    /**
     * The JPEG bytes are only checked for null; the saved image comes from the TextureView's
     * displayed frame, not from these bytes.
     */
    override fun onPictureTaken(bytes: ByteArray?, camera: Camera?) {
        if (bytes == null) {
            return
        }
        camera?.stopPreview()
        // Set before cropping so the focus timer and capture button do nothing while the screen
        // finishes.
        cameraBusy = true
        cropAndReturn(textureView?.bitmap)
    }
    
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Before the camera permission is answered the camera cannot be opened; onResume opens it
        // once the permission is granted.
        if (!PermissionRequest.isGranted(this, Manifest.permission.CAMERA)) return
        try {
            // The no-argument open uses the first back-facing camera.
            camera = Camera.open()
            // Rotation 0 matches the landscape orientation fixed in onCreate.
            camera?.setDisplayOrientation(0)
            camera?.setPreviewTexture(surface)
            camera?.startPreview()
            // The timer starts only after preview starts, once; the timer is a daemon, so it won't
            // keep the process alive, and it is cancelled when the surface is destroyed.
            if (!focusScheduled) timer.schedule(focusTask, 0, 3000)
            focusScheduled = true
            // On one specific device brand and model the preview is switched to the mono colour
            // effect.
            if (ApkInstaller.brand()?.equals("Meizu") == true && ApkInstaller.model() == "16 X") {
                var param: Camera.Parameters? = camera?.parameters
                param?.colorEffect = Camera.Parameters.EFFECT_MONO
                camera?.parameters = param
            }

            cameraBusy = false
        } catch (e: Exception) {
            showFamilyDialog {
                title = "温馨提示"
                message = "相机异常，请稍后重试"
                onConfirm = {
                    finish()
                }
            }
            e.printStackTrace()
        }
    }
    
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { }
    
    /**
     * Returning true lets the TextureView release the SurfaceTexture. A cancelled Timer cannot be
     * rescheduled, and focusScheduled stays true, so later surface callbacks do not schedule the
     * task again.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraBusy = true
        camera?.stopPreview()
        camera?.release()
        timer.cancel()
        return true
    }
    
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) { }

    override fun onResume() {
        super.onResume()
        // After onPause the camera is null. If the surface still exists, the camera is reopened
        // here; the zero sizes are unused by that method.
        if (camera == null) textureView?.surfaceTexture?.let { onSurfaceTextureAvailable(it, 0, 0) }
    }

    /** The camera is let go while the screen is hidden, so other apps can open it. */
    override fun onPause() {
        super.onPause()
        cameraBusy = true
        camera?.stopPreview()
        camera?.release()
        // Cleared so onResume knows it must reopen.
        camera = null
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and font scale are set before super.onCreate so the layout is inflated under
        // them.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        adjustFontScale()
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        isCompany = intent.getBooleanExtra("isCompany", false)
        setContentView(R.layout.activity_camera_v2)
        if (isCompany) {
            hintText.text = "请将图片放入框内拍摄"
            gone(guideView)
        }
        textureView = findViewById(R.id.tv_camera_preview)
        textureView?.surfaceTextureListener = this
        layoutCardFrame()
        // cameraBusy is still true at this point, so this call returns immediately.
        focusCamera()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { handleBackClick(it) }
        findViewById<ImageView>(R.id.iv_capture).setOnClickListener { handleCaptureClick(it) }
        textureView?.setOnClickListener { handleRefocusClick(it) }
        requestPermissions(
            "相机权限使用说明",
            "为了拍照上传头像、进行实名认证、确认完工等操作，需要您同意授权相机权限拍摄照片",
            permissions = when {
                // Storage permissions are requested only below Android 10.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                else -> listOf(Manifest.permission.CAMERA)
            },
            result = { allGranted, grantedResults, blockedResults ->
                if (allGranted.not()) {
                    // Denying any requested permission closes the screen.
                    ToastUtils(this).showLong("缺少必要权限")
                    finish()
                }
            }
        )
    }
    
    /**
     * Pins font scale to 1.0 and sets scaledDensity equal to density, so the system font size does
     * not change text sizes here.
     */
    private fun adjustFontScale() {
        val configuration: Configuration = resources.configuration
        configuration.fontScale = 1.0F
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        resources.updateConfiguration(configuration, metrics)
    }
    
    // start ----------------布局适配-------------
    
    private fun layoutCardFrame() {
        val cardFrame = findViewById<RelativeLayout>(R.id.layout_card_custom)
        val btnCapture = getCaptureView()
        
        var screenWidth = ScreenUtils.getRealScreenWidth(this)
        var screenHeight = ScreenUtils.getRealScreenHeight(this)
        Logger.log("宽高："+screenWidth+" "+screenHeight)
        if (screenWidth>0&&screenHeight>0) {
            //宽高修复一下
            if (screenWidth < screenHeight) {
                // Dimensions measured in portrait are swapped so the width is always the longer
                // side.
                screenWidth = ScreenUtils.getRealScreenHeight(this);
                screenHeight = ScreenUtils.getRealScreenWidth(this);
            }
            
            val lp = cardFrame.layoutParams as FrameLayout.LayoutParams
            // The frame is 0.72 of the height tall with a 15:9 ratio. For a 2400x1080 screen:
            // width 1296, vertical margins 151 each, side margins (2400-1296)/2 = 552.
            val sfzW = 0.72 * screenHeight / 9 * 15
            val spaceTopBottom = (screenHeight * 0.14).toInt()
            val sfzSpace = (screenWidth - sfzW) * 0.5
            val sfzMargin = sfzSpace.toInt()
            lp.setMargins(sfzMargin, spaceTopBottom, sfzMargin, spaceTopBottom)
            cardFrame.layoutParams = lp
            Logger.log("宽高sfz："+screenWidth+" "+screenHeight+" "+sfzW)
            if(sfzW>0){
                // Half of what remains of the side band after 80dp. At density 3: (552-240)/2 =
                // 156 px end margin for the capture button. It is applied only when positive.
                val clPX=(sfzSpace- DensityUtils.dpToPx(this, 80f)).toInt()/2
                Logger.log( "宽高sfz end：" + screenWidth+" " + screenHeight+" " + sfzW+" "+clPX)
                if(clPX>0){
                    val lp = btnCapture!!.layoutParams as RelativeLayout.LayoutParams
                    lp.marginEnd = clPX
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                    btnCapture.layoutParams = lp
                }
                
            }
        }
    }
    
    private fun getCaptureView(): ImageView? {
        return findViewById(R.id.iv_capture)
    }
    
    /**
     * Shared by focusScheduled and focusTask below; onSurfaceTextureAvailable schedules it once.
     */
    private val timer = Timer(true)
    private var focusScheduled = false
    /**
     * Runs every 3000 ms on the timer's thread, so focusCamera reads camera and cameraBusy off the
     * main thread.
     */
    private val focusTask: TimerTask = object : TimerTask() {
        override fun run() {
            Logger.log( "自动聚焦，咳咳。。。。")
            focusCamera()
        }
    }
    
    companion object {
        const val REQUEST_CODE = 10002
    }
    
}
