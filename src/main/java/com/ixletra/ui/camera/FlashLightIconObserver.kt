package com.ixletra.ui.camera

import android.widget.ImageView
import com.hzyd.qr.ewmmsyq.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlashLightIconObserver(initialValue: Int, private val activity: ComicCameraActivity)
    : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Runs after every assignment; a value of 1 picks one icon, and any other value picks the
        // other.
        val drawable = if (newValue == 1) 2131492884 else 2131492885
        activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(drawable)
    }
}
