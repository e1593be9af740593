package com.ixletra.ui.camera

import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.hzyd.qr.ewmmsyq.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlashLightIconObserver(initialValue: Int, private val activity: ComicCameraActivity)
    : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Runs after every assignment: FLASH_MODE_ON shows the flash-on icon, any other mode the
        // flash-off icon.
        val drawable = if (newValue == ImageCapture.FLASH_MODE_ON) R.mipmap.ic_camera_flash_on else R.mipmap.ic_camera_flash_off
        activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(drawable)
    }
}
