/*
 * Drives the landscape ID-card capture screen with DeviceCamera standing behind the camera, so
 * camera access depends on the granted permission and on a single holder. The granted test readies
 * the preview, opens and releases the camera from outside while the screen is paused, then
 * captures; it expects an OK result whose path points to a non-empty file. The other two tests go
 * through the rationale and the permission request: a grant that arrives after the preview is
 * ready must still lead to a working capture, and a denial must show a toast and finish with a
 * cancelled result and no data.
 */
package com.daltato.family.face

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Looper
import android.view.TextureView
import android.view.View
import com.daltato.family.PermissionDevice
import com.daltato.family.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land", shadows = [DeviceCamera::class])
class TakeIdCardActivityV2Test {

    /** Plays the compositor's part: the preview surface becomes available, as it does on a device. */
    private fun surfaceReady(activity: Activity) {
        val preview = activity.findViewById<TextureView>(R.id.tv_camera_preview)
        val surface = SurfaceTexture(false)
        // A SurfaceTexture is written by reflection into TextureView's private mSurface field so
        // the view holds a surface. The screen's own listener is then called with the view's
        // current size.
        TextureView::class.java.getDeclaredField("mSurface").apply { isAccessible = true }.set(preview, surface)
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, preview.width, preview.height)
    }

    @Test
    fun captureWithCameraGrantedSavesThePictureAndReturnsItsPath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The held flag is static and may still be set from an earlier test, so it is cleared
        // first.
        DeviceCamera.held = false
        val controller = Robolectric.buildActivity(TakeIdCardActivityV2::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        surfaceReady(activity)
        // while the screen is in the background another app can take the camera
        controller.pause()
        // This open succeeds only if the screen let go of the camera on pause; had the screen kept
        // it, DeviceCamera would throw here.
        Camera.open().release()
        // From here the screen has to hold the camera again for the capture below to give a
        // picture.
        controller.resume()

        activity.findViewById<View>(R.id.iv_capture).performClick()

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val path = result.resultIntent.getStringExtra("path")!!
        // A non-empty file shows that the picture was actually written, not just that a path came
        // back.
        assertTrue(File(path).length() > 0)
    }

    @Test
    fun aPreviewReadyBeforeTheGrantOpensTheCameraOnceGranted() {
        DeviceCamera.held = false
        PermissionDevice.knowsGroup("CAMERA", "permgrouplab_camera")
        val controller = Robolectric.buildActivity(TakeIdCardActivityV2::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        PermissionDevice.goOnFromRationale()
        shadowOf(Looper.getMainLooper()).idle()
        // The surface becomes ready while the permission is still pending, so the camera cannot be
        // opened at this point.
        surfaceReady(activity)

        // the system's question pauses the screen; the user grants it
        controller.pause()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val asked = shadowOf(activity).lastRequestedPermission
        // The result is delivered by hand with the real request code, so the screen's own handler
        // decides what happens next.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.iv_capture).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun deniedCameraSaysSoAndReturnsNothing() {
        // the device knows the camera's permission group, which the rationale names
        PermissionDevice.knowsGroup("CAMERA", "permgrouplab_camera")
        val activity = Robolectric.buildActivity(TakeIdCardActivityV2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the rationale comes first; the user goes on to the system's question
        PermissionDevice.goOnFromRationale()
        shadowOf(Looper.getMainLooper()).idle()

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).resultIntent)
    }
}
