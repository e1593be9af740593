/*
 * Stand-in for CameraX's ImageCapture: a capture writes the camera stand-in's current frame to the
 * given file as JPEG.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.view.Surface
import java.io.File
import java.io.FileOutputStream

class ImageCapture {
    var targetRotation: Int = Surface.ROTATION_0
    var flashMode: Int = FLASH_MODE_OFF

    interface OnImageSavedCallback {
        fun onImageSaved(file: File)
        fun onError(exception: Exception)
    }

    fun takePicture(file: File, callback: OnImageSavedCallback) {
        try {
            FileOutputStream(file).use { CameraFrames.current().compress(Bitmap.CompressFormat.JPEG, 90, it) }
            callback.onImageSaved(file)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    companion object {
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
