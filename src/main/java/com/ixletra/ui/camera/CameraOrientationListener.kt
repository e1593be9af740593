/*
 * Keeps the activity's image capture rotation in step with how the device is held, turning each
 * orientation reading into a quarter-turn Surface rotation.
 */
package com.ixletra.ui.camera

import android.view.OrientationEventListener
import android.view.Surface

class CameraOrientationListener(private val activity: ComicCameraActivity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings, such as a device lying flat, keep the last rotation set.
        if (orientation == ORIENTATION_UNKNOWN) return
        // Map the device orientation in degrees to the capture target rotation
        val rotation = when (orientation) {
            in 45..134 -> Surface.ROTATION_270
            in 135..224 -> Surface.ROTATION_180
            in 225..314 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        activity.imageCapture?.targetRotation = rotation
    }
}
