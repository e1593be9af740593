/*
 * Launches the camera picker from PhotoEditActivity while fewer than 20 images exist, otherwise
 * shows a toast; results return under request code 600.
 */
package com.lornerix.home

import android.content.Intent
import common.util.core.ToastUtil
import com.ixletra.ui.camera.ComicCameraActivity

class PickerLauncher(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        if (activity.photo!!.imagePaths()!!.size < 20) {
            val intent = Intent(activity, ComicCameraActivity::class.java)
                .putExtra("contentType", activity.dataType)
                .putExtra("isagin", 2)
                .putExtra("isSelectorqNumber", 20 - activity.photo!!.imagePaths()!!.size)
                .putExtra("cardType", activity.typeName)
            activity.startActivityForResult(intent, 600)
        } else {
            ToastUtil.show("当前已有20张图片，不可继续添加")
        }
    }
}
