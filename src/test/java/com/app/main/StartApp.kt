/*
 * Renders each of MainActivity's four tabs into a PNG named after the tab and makes no assertions.
 * It fails only if the activity or the drawing throws.
 */
package com.app.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.hzyd.qr.ewmmsyq.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command: runs MainActivity and writes a PNG of each tab it opens to target/screens/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dir = File("target/screens").apply { mkdirs() }
        listOf(R.id.ll_one to "home", R.id.ll_two to "timer", R.id.ll_three to "call", R.id.ll_four to "mine").forEach { (tab, name) ->
            activity.findViewById<RelativeLayout>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            // w360dp-h640dp at xhdpi (2x) is 720 by 1280 pixels, so the decor view is measured and
            // laid out at the size the config declares.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            // NATIVE graphics mode makes this draw real pixels into the bitmap.
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect.
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
