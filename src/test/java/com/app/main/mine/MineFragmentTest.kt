/*
 * Drives MainActivity through its fourth bottom tab. Tapping the documents row must start
 * FolderActivity. Tapping the message row must show a MessageDialogFragment tagged "message" that
 * holds the empty-message text. The main looper is idled after each click that changes fragments,
 * because fragment transactions only run once queued main-thread work is flushed.
 */
package com.app.main.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.main.MainActivity
import com.app.main.MessageDialogFragment
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.home.FolderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Test
    fun rowsOpenDocumentsAndShowMessages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.tv_mine_docs).performClick()
        assertEquals(FolderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tv_mine_message).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up in MineFragment's child fragment manager, so it is reached
        // through the fragment rather than the activity; first throws if the tab never added that
        // fragment.
        val mine = activity.supportFragmentManager.fragments.first { it is MineFragment }
        val dialog = mine.childFragmentManager.findFragmentByTag("message") as MessageDialogFragment
        assertEquals(activity.getString(R.string.message_tab_empty),
            dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
    }
}
