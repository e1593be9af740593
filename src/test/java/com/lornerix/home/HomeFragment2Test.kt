/*
 * Robolectric tests that drive the home screen of MainActivity through its views and check three
 * things: the recipe list can be added to, edited and emptied, and it outlasts a rebuilt activity;
 * the identify tiles open ComicCameraActivity with their content types; and the other buttons
 * start their screens. The helpers build the activity, fill the latest dialog and tap list rows.
 * After each tap the tests drain the main looper, so work the click posted has run before any
 * assertion reads state.
 */
package com.lornerix.home

import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alsalin.dmqp.adapter.RecipeAdapter
import com.app.main.MainActivity
import com.app.ui.feedback.SettingsActivity
import com.app.web.page.WebActivity
import com.galtevik.maker.ui.QrGeneratorActivity
import com.hzyd.qr.ewmmsyq.R
import com.ixletra.ui.camera.ComicCameraActivity
import com.obmeren.app.ui.result.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragment2Test {
    /**
     * Runs all tasks queued on the main looper; without it, dialog dismissals and list refreshes
     * queued by a click would not have happened yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /**
     * Works on whichever dialog opened last, so a recipe dialog must be showing before the call.
     */
    private fun save(name: String, content: String) {
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.et_recipe_name).setText(name)
        d.findViewById<EditText>(R.id.et_recipe_content).setText(content)
        d.findViewById<View>(R.id.tv_recipe_save).performClick()
        idle()
    }

    private fun names(a: MainActivity) =
        (a.findViewById<RecyclerView>(R.id.rv_cookbook).adapter as RecipeAdapter).data.map { it.name }

    /**
     * Under Robolectric the RecyclerView has no layout of its own, so
     * findViewHolderForAdapterPosition would return null; measuring and laying it out at 1000 by
     * 1000 creates holders for the first rows, and pos must be one of them.
     */
    private fun tapRow(a: MainActivity, pos: Int, id: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.rv_cookbook)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    private fun confirmDelete() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete_confirm).performClick()
        idle()
    }

    @Test
    fun recipesAddEditDeleteAndSurviveRestart() {
        var c = start()
        var a = c.get()
        // A lambda that reads `a` each time it runs, so once `a` is reassigned it checks the new
        // activity.
        val empty = { a.findViewById<View>(R.id.ll_empty).visibility }
        assertEquals(View.VISIBLE, empty())

        a.findViewById<View>(R.id.iv_add).performClick()
        idle()
        // An empty name is rejected with a toast and the dialog stays open, so the next save fills
        // that same dialog.
        save("", "无名")
        assertEquals("请输入菜谱名称", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        save("番茄炒蛋", "先炒蛋")
        assertEquals(View.GONE, empty())
        a.findViewById<View>(R.id.iv_add).performClick()
        idle()
        save("红烧肉", "慢炖")
        assertEquals(listOf("番茄炒蛋", "红烧肉"), names(a))

        // The activity is destroyed and built anew, so the list that follows must come from saved
        // data rather than from the old instance.
        c.pause().stop().destroy()
        c = start()
        a = c.get()
        assertEquals(listOf("番茄炒蛋", "红烧肉"), names(a))

        // Tapping the row opens the edit dialog prefilled with that recipe; saving replaces row 0
        // in place, so the order stays the same.
        tapRow(a, 0, R.id.rootView)
        assertEquals("先炒蛋", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_recipe_content).text.toString())
        save("番茄蛋汤", "加水")
        assertEquals(listOf("番茄蛋汤", "红烧肉"), names(a))

        // Row 1 is deleted first; once row 0 is gone too, the empty view shows and the list is
        // hidden.
        tapRow(a, 1, R.id.iv_delete)
        confirmDelete()
        assertEquals(listOf("番茄蛋汤"), names(a))
        tapRow(a, 0, R.id.iv_delete)
        confirmDelete()
        assertEquals(View.VISIBLE, empty())
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_cookbook).visibility)
    }

    @Test
    fun identifyTilesOpenTheCameraAndTheHintShowsOnce() {
        val c = start()
        val a = c.get()
        // Each tile is paired with the contentType extra its camera intent must carry.
        for ((id, type) in listOf(R.id.im_fun_clhgzsb to 7, R.id.im_fun_dbsb to 8, R.id.im_fun_cxsb to 9, R.id.im_fun_yzsb to 10)) {
            a.findViewById<View>(id).performClick()
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(ComicCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", 0))
        }
        // The hint is expected as the last child of fy_identify; the unchanged child count after
        // pause and resume shows it is added only once.
        val box = a.findViewById<FrameLayout>(R.id.fy_identify)
        val n = box.childCount
        assertEquals(a.getString(R.string.identify_hint), (box.getChildAt(n - 1) as TextView).text.toString())
        c.pause().resume()
        idle()
        assertEquals(n, box.childCount)
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val c = start()
        val a = c.get()
        fun tap(id: Int): Intent {
            a.findViewById<View>(id).performClick()
            idle()
            return shadowOf(a).nextStartedActivity
        }
        // Counts the log lines under that tag that begin with "insert ad"; the count must stay at
        // 1 across a pause and resume.
        fun insertAds() = ShadowLog.getLogsForTag("AdStandIn").count { it.msg.startsWith("insert ad") }

        assertEquals(SettingsActivity::class.java.name, tap(R.id.im_home_setting).component!!.className)
        tap(R.id.im_fun_wztq).let {
            assertEquals(ComicCameraActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("contentType", 0))
        }
        assertEquals(QrGeneratorActivity::class.java.name, tap(R.id.im_fun_ewmzz).component!!.className)
        tap(R.id.im_fun_smcj).let {
            assertEquals(ScanActivity::class.java.name, it.component!!.className)
            assertEquals("扫描条形码", it.getStringExtra("scanTitle"))
            assertEquals(2, it.getIntExtra("scanType", 0))
        }
        assertTrue(a.findViewById<TextView>(R.id.tv_home_bah).paint.flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        val web = tap(R.id.tv_home_bah)
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("备案", web.getStringExtra("title"))
        assertTrue(a.findViewById<TextView>(R.id.tv_time).text.startsWith("时间："))

        assertEquals(1, insertAds())
        c.pause().resume()
        idle()
        assertEquals(1, insertAds())

        // Opens WebActivity with the very intent the filing link started, then checks that its
        // title and loaded URL come from those extras and that back closes it.
        val w = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        assertEquals("备案", w.findViewById<TextView>(R.id.tv_web_title).text.toString())
        assertEquals(web.getStringExtra("url"), shadowOf(w.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        w.findViewById<View>(R.id.iv_web_back).performClick()
        assertTrue(w.isFinishing)
    }
}
