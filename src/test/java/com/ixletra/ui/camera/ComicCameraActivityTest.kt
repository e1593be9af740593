/*
 * Tests ComicCameraActivity with camera permission granted up front. The first test enters from
 * the home tab's shortcut and checks the function strip's labels and highlight. It switches
 * between document scan and text recognition, where a confirm dialog guards the switch while shots
 * are pending. It then finishes a scan, reads the saved row through VehicleApi, and uses
 * PhotoEditActivity's add button to reopen the camera limited to scanning and append a page.
 * waitFor polls because saving and loading finish off the main thread. The second test toggles
 * flash and grid and checks their icons.
 */
package com.ixletra.ui.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.app.main.MainActivity
import com.album.entity.Photo
import com.google.gson.Gson
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.home.PhotoEditActivity
import data.repository.api.VehicleApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ComicCameraActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(): ComicCameraActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(ComicCameraActivity::class.java, Intent(app, ComicCameraActivity::class.java)).setup().get()
    }

    private fun ComicCameraActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries up to 101 times, sleeping 20 ms and flushing the main looper between tries, so it
     * waits about two seconds before failing with "timed out".
     */
    private fun <T> waitFor(get: () -> T?): T {
        for (i in 0..100) {
            get()?.let { return it }
            Thread.sleep(20)
            idle()
        }
        throw AssertionError("timed out")
    }

    /**
     * Reads the function labels in layout order; the cast expects every child of
     * ll_camera_function to be a TextView.
     */
    private fun functions(act: ComicCameraActivity) = act.findViewById<LinearLayout>(R.id.ll_camera_function).let { box ->
        (0 until box.childCount).map { box.getChildAt(it) as TextView }
    }

    @Test
    fun functionChoiceFromTheHomeTabAndAddingToAScan() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.im_fun_wztq).performClick()
        idle()
        val act = Robolectric.buildActivity(ComicCameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = functions(act)
        val selected = act.getColor(R.color.camera_card_selected)
        // The middle entry has an empty label, and entering from this shortcut starts with entry
        // 2, text recognition, highlighted.
        assertEquals(listOf("文件扫描", "", "文字识别"), list.map { it.text.toString() })
        assertEquals(listOf(false, false, true), list.map { it.currentTextColor == selected })
        fun choose(i: Int) { list[i].performClick(); idle() }
        fun title() = act.findViewById<TextView>(R.id.tv_camera_title).text.toString()
        fun shots() = act.findViewById<TextView>(R.id.tv_camera_finish).text.toString()

        choose(0)
        assertEquals("文件扫描" to 0, title() to act.contentType)
        assertEquals(selected, list[0].currentTextColor)
        // Multi-shot mode with one photo taken, so changing function now asks for confirmation.
        act.tap(R.id.rb_take_more)
        act.tap(R.id.iv_take_photo)
        choose(2)
        // Cancelling keeps the shot and leaves contentType at 0, document scan.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tip_cancel).performClick()
        assertEquals(act.getString(R.string.camera_finish, 1), shots())
        assertEquals(0, act.contentType)
        choose(2)
        // Confirming switches to type 2 and drops the pending shot, so the count shows 0, while
        // multi-shot stays checked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tip_confirm).performClick()
        assertEquals("文字识别" to 2, title() to act.contentType)
        assertEquals(act.getString(R.string.camera_finish, 0), shots())
        assertTrue(act.findViewById<RadioButton>(R.id.rb_take_more).isChecked)

        choose(0)
        act.tap(R.id.iv_take_photo)
        act.tap(R.id.tv_camera_finish)
        val next = waitFor { shadowOf(act).nextStartedActivity }
        val id = next.getIntExtra("id", 0)
        val first = next.getParcelableExtra<Photo>("photos")!!.imagePaths()
        // The saved row is read by the id passed to the editor. It must have type 0, an images
        // JSON equal to the paths handed over in "photos", and a name starting with the scan
        // label.
        val row = runBlocking { VehicleApi(app).queryFile(id) }!!
        assertEquals(0, row.type)
        assertEquals(Gson().toJson(first), row.imagesJson)
        assertTrue(row.name.startsWith("文件扫描"))

        val edit = Robolectric.buildActivity(PhotoEditActivity::class.java, next).setup().get()
        // The click waits until tv_add is visible on the editor screen, since it is only shown
        // after the document has loaded.
        waitFor { edit.findViewById<View>(R.id.tv_add).takeIf { it.visibility == View.VISIBLE } }
        edit.findViewById<View>(R.id.tv_add).performClick()
        val add = shadowOf(edit).nextStartedActivityForResult.intent
        val again = Robolectric.buildActivity(ComicCameraActivity::class.java, add).setup().get()
        // Opened from the editor, the camera offers only document scan, and a single shot finishes
        // it at once with the photo as its result.
        assertEquals(listOf("文件扫描"), functions(again).map { it.text.toString() })
        again.tap(R.id.iv_take_photo)
        assertTrue(again.isFinishing)
        shadowOf(edit).receiveResult(add, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        // After the result is handed back, the stored images list must grow from one path to two;
        // the write is asynchronous, hence the poll.
        waitFor { Gson().fromJson(runBlocking { VehicleApi(app).queryFile(id) }!!.imagesJson, List::class.java).takeIf { it.size == 2 } }
    }

    @Test
    fun flashAndGridToggle() {
        val act = start()
        val light = act.findViewById<ImageView>(R.id.iv_cameta_light)
        val grid = act.findViewById<ImageView>(R.id.iv_cameta_gril)
        // Each control flips on every tap: flash mode goes to 1 with the on icon and then to 2
        // with the off icon, and the grid overlay shows and then hides.
        act.tap(R.id.iv_cameta_light)
        assertEquals(1, act.imageCapture!!.flashMode)
        assertEquals(R.mipmap.ic_camera_flash_on, shadowOf(light.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_light)
        assertEquals(2, act.imageCapture!!.flashMode)
        assertEquals(R.mipmap.ic_camera_flash_off, shadowOf(light.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_gril)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.gridview).visibility)
        assertEquals(R.mipmap.ic_camera_grid_on, shadowOf(grid.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_gril)
        assertEquals(View.GONE, act.findViewById<View>(R.id.gridview).visibility)
        assertEquals(R.mipmap.ic_camera_grid_off, shadowOf(grid.drawable).createdFromResId)
    }
}
