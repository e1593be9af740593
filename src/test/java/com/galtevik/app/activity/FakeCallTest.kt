/*
 * Tests the call-simulation settings on MainActivity's third tab, whose single
 * FakeCallSettingsFragment is found before each test. roundTrip covers the rows that open a picker
 * for a result: it taps the row, builds the picker from the started intent, lets the caller act on
 * it, then hands the picker's result code and intent back to main so the fragment updates its row.
 * The second test fills the fields directly, schedules a call, and advances the looper clock. It
 * checks that IncomingCallActivity starts only at the delay, shows the chosen details, rings and
 * vibrates, and ends on hang-up.
 */
package com.galtevik.app.activity

import android.app.Activity
import android.media.RingtoneManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.main.MainActivity
import com.hzyd.qr.ewmmsyq.R
import core.call.sim.model.CallSimulator
import core.call.sim.model.IncomingCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FakeCallTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var main: MainActivity
    private lateinit var fragment: FakeCallSettingsFragment

    private fun <T : View> v(id: Int): T = fragment.requireView().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()

    @Before
    fun openThirdTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        looper.idle()
        fragment = main.supportFragmentManager.fragments.filterIsInstance<FakeCallSettingsFragment>().single()
    }

    /** Taps a row, runs the picker screen it opens with [pick], and hands its result back. */
    private fun <A : Activity> roundTrip(row: Int, screen: Class<A>, pick: (A) -> Unit) {
        v<View>(row).performClick()
        val sent = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(screen, sent.intent).setup().visible().get()
        looper.idle()
        pick(picker)
        // Picking must finish the picker, since only a finished activity's result is delivered to
        // its caller.
        assertTrue(picker.isFinishing)
        // receiveResult matches the result to the request by the intent that was sent, so that
        // same intent is passed back here.
        shadowOf(main).receiveResult(sent.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun Activity.tapRow(list: Int, position: Int) =
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun pickersFillTheRows() {
        roundTrip(R.id.rl_select_time, TimePickActivity::class.java) {
            // The time picker receives the current delay, 5, as its "time" extra; row 1 then
            // yields the 10-second label.
            assertEquals(5, it.intent.getIntExtra("time", 0))
            it.tapRow(R.id.rcv_time_item, 1)
        }
        assertEquals("10s后", text(R.id.tv_time))
        roundTrip(R.id.rl_select_style, StylePickActivity::class.java) {
            // The style choice only takes effect after tv_save. Row 2 becomes the third style
            // label, since rows count from 0.
            it.tapRow(R.id.rcv_style, 2)
            it.findViewById<View>(R.id.tv_save).performClick()
        }
        assertEquals("来电样式3", text(R.id.tv_style))

        v<View>(R.id.rl_select_number).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming the number dialog with an empty field keeps it open with the empty-content
        // toast; a non-empty value closes it and fills tv_number.
        dialog.findViewById<View>(R.id.tv_picker_ok).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_picker_value).setText("13800000000")
        dialog.findViewById<View>(R.id.tv_picker_ok).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("13800000000", text(R.id.tv_number))
    }

    @Test
    fun callRingsAfterTheDelayAndHangsUp() {
        v<TextView>(R.id.tv_people).text = "妈妈"
        v<TextView>(R.id.tv_number).text = "13800000000"
        v<CheckBox>(R.id.cb_ring).isChecked = true
        v<CheckBox>(R.id.cb_shock).isChecked = true
        // style is set directly to 3, which the incoming call is later expected to show as the
        // img_style3 background.
        fragment.style = 3
        val app = RuntimeEnvironment.getApplication()
        // Registers media info for the default ringtone URI so ShadowMediaPlayer can prepare and
        // play that source when the call rings.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
            ShadowMediaPlayer.MediaInfo())
        v<View>(R.id.tv_ml_click).performClick()
        assertEquals("来电模拟设置成功", ShadowToast.getTextOfLatestToast())

        // Nothing may start after 4900 ms, and the call must start within 100 ms more, which pins
        // the start to after 4.9 s and by 5 s from scheduling.
        looper.idleFor(Duration.ofMillis(4900))
        assertNull(shadowOf(app).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(100))
        // The call is started from the application context, so its intent is read from the
        // application's shadow rather than main's.
        val call = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("妈妈", call.findViewById<TextView>(R.id.tv_call_people).text.toString())
        assertEquals("13800000000", call.findViewById<TextView>(R.id.tv_call_number).text.toString())
        assertEquals(R.mipmap.img_style3, shadowOf(call.findViewById<ImageView>(R.id.iv_call_bg).drawable).createdFromResId)
        assertTrue(call.player!!.isPlaying)
        assertTrue(shadowOf(call.getSystemService(Vibrator::class.java)).isVibrating)

        call.findViewById<View>(R.id.tv_call_hangup).performClick()
        assertTrue(call.isFinishing)
        // Hanging up must also clear CallSimulator.running, not just finish the screen.
        assertFalse(CallSimulator.running)
    }
}
