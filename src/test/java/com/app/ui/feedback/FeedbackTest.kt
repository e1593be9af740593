/*
 * Checks FeedbackActivity against a local HTTP stub. setUp starts ApiStub, points the stored base
 * URL at it and clears the stub's record of received feedback; tearDown stops the server. One test
 * goes from SettingsActivity's complaint row into the feedback screen and waits for the real
 * network round trip. The other checks that local validation refuses bad input before anything
 * reaches the stub.
 */
package com.app.ui.feedback

import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.sun.net.httpserver.HttpServer
import core.utils.common.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and the actual port is read back from
        // server.address for the base URL.
        server = ApiStub.start(0)
        SpUtils.put("base_url_1", "http://127.0.0.1:${server.address.port}/")
        ApiStub.FEEDBACK.clear()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun FeedbackActivity.fill(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<TextView>(R.id.tv_commit).performClick()
    }

    @Test
    fun complaintFromSettingsIsSubmittedAndKeptByTheServer() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.tv_settings_complaint).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        assertEquals("投诉举报", feedback.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(feedback.findViewById<RadioButton>(R.id.rb_ts).isChecked)

        feedback.fill("扫码后闪退", "13812345678")
        // Submitting completes off the main thread and posts back to the looper, so this polls up
        // to 250 times with 20 ms sleeps, about five seconds; once the activity is finishing, the
        // remaining iterations do nothing.
        repeat(250) {
            if (feedback.isFinishing) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(feedback.isFinishing)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val kept = ApiStub.FEEDBACK.single()
        assertEquals("扫码后闪退", kept["content"])
        assertEquals("13812345678", kept["contactInformation"])
        // The complaint entry must arrive with feedbackType 2, and it is compared as 2L, so the
        // value the stub keeps is a Long rather than an Int.
        assertEquals(2L, kept["feedbackType"])
    }

    @Test
    fun badPhoneAndEmptyContentAreRefused() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The ten-digit phone is refused first, and the counter reads 2/200 for "  ab ", so the
        // counter is expected to count the text without its surrounding spaces.
        feedback.fill("  ab ", "1381234567")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertEquals("2/200", feedback.findViewById<TextView>(R.id.tv_number).text.toString())
        // Whitespace-only content with a valid phone reaches the empty-content check instead, and
        // nothing may be sent to the stub.
        feedback.fill("  ", "13812345678")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(feedback.isFinishing)
        assertTrue(ApiStub.FEEDBACK.isEmpty())
    }
}
