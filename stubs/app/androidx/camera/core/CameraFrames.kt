/*
 * Stand-in for the device camera (CameraX is not served). The current frame is a plain grey
 * picture, or the picture file named by the system property camera.frame.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

object CameraFrames {
    fun current(): Bitmap {
        val path = System.getProperty("camera.frame")
        if (!path.isNullOrEmpty()) BitmapFactory.decodeFile(path)?.let { return it }
        return Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }
}
