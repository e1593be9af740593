package com.lornerix.home

import android.content.Intent
import base.toast.util.ToastUtil
import com.obmeren.feature.album.ComicCameraActivity

class PickerLauncher(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        // Caps a photo at 20 images. The picker gets the remaining room, so 14 paths allow 6 more.
        if (activity.photo!!.paths!!.size < 20) {
            val intent = Intent(activity, ComicCameraActivity::class.java)
                .putExtra("contentType", activity.dataType)
                .putExtra("isagin", 2)
                .putExtra("isSelectorqNumber", 20 - activity.photo!!.paths!!.size)
                .putExtra("cardType", activity.typeName)
            activity.startActivityForResult(intent, 600)
        } else {
            ToastUtil.show("当前已有20张图片，不可继续添加")
        }
    }
}
