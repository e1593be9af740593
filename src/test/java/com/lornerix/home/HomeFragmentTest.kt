package com.lornerix.home

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hzyd.qr.ewmmsyq.R
import com.ixletra.ui.camera.ComicCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
    }

    @Test
    fun fourButtonsOpenTheCameraWithTheirType() {
        for ((id, type) in listOf(R.id.im_fun_clhgzsb to 7, R.id.im_fun_dbsb to 8, R.id.im_fun_cxsb to 9, R.id.im_fun_yzsb to 10)) {
            activity.findViewById<View>(id).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ComicCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", 0))
        }
    }

    @Test
    fun hintShowsOnFirstResumeOnlyAndGoesOnTap() {
        val box = activity.findViewById<FrameLayout>(R.id.fy_identify)
        val n = box.childCount
        val hint = box.getChildAt(n - 1) as TextView
        assertEquals(activity.getString(R.string.identify_hint), hint.text.toString())
        hint.performClick()
        assertEquals(n - 1, box.childCount)
        controller.pause().resume()
        assertEquals(n - 1, box.childCount)
    }
}
