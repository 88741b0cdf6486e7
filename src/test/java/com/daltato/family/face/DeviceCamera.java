/*
 * Replaces the static open and the release of android.hardware.Camera in Robolectric tests. open
 * throws unless the CAMERA permission is granted and the camera is not already held, and release
 * frees the camera for the next open.
 */
package com.daltato.family.face;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** Plays a device's camera service: no camera without the permission, and one holder at a time. */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * This flag is static and package-visible, so it carries over from one test to the next; each
     * test sets it to false before starting.
     */
    static boolean held;

    @Implementation
    protected static Camera open() {
        if (held || RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        held = true;
        return Shadow.newInstanceOf(Camera.class);
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        held = false;
    }
}
