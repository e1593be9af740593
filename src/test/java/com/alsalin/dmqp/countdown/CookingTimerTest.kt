/*
 * Drives MainActivity's second tab through Robolectric to test the cooking countdown. start builds
 * the CountdownActivity from the intent MainActivity asked to start, because Robolectric does not
 * launch it. The tests check the starting time and circle maximum for each dish and the per-second
 * tick. They also check that running out or pressing end opens TipActivity and finishes the
 * countdown.
 */
package com.alsalin.dmqp.countdown

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.main.MainActivity
import com.hzyd.qr.ewmmsyq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CookingTimerTest {
    /**
     * idle runs the tasks due now; idleFor moves the fake clock forward and runs the tasks that
     * come due, which is how seconds pass in these tests.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Second tab of MainActivity, optionally 煮蛋 (流心 is then chosen), then 开始. */
    private fun start(egg: Boolean): CountdownActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        // Runs the main-thread work left from the tab tap before that tab's views are clicked.
        looper.idle()
        if (egg) main.findViewById<View>(R.id.tab_zd).performClick()
        main.findViewById<View>(R.id.rl_start).performClick()
        val countdown = Robolectric.buildActivity(CountdownActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        looper.idle()
        return countdown
    }

    private fun CountdownActivity.text() = findViewById<TextView>(R.id.tv_countdown).text.toString()
    private fun CountdownActivity.circle() = findViewById<CircleProgressView>(R.id.progress_circular)

    private fun assertTipOpened(countdown: CountdownActivity) {
        val tip = shadowOf(countdown).nextStartedActivity
        assertEquals(TipActivity::class.java.name, tip.component!!.className)
        assertEquals(2, tip.getIntExtra("selectTab", 0))
        assertTrue(countdown.isFinishing)
        val image = Robolectric.buildActivity(TipActivity::class.java, tip).setup().get().findViewById<ImageView>(R.id.iv_tip)
        assertEquals(R.mipmap.img_countdown_complete_1, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun fishTenderStartsAtThirteenMinutes() {
        val countdown = start(egg = false)
        assertEquals("蒸鱼制作中", countdown.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("13:00", countdown.text())
        // 780 is 13 minutes times 60, so the circle's maximum counts seconds.
        assertEquals(780f, countdown.circle().max, 0f)
    }

    @Test
    fun eggRunnyCountsDownThreeMinutesThenShowsTip() {
        val countdown = start(egg = true)
        assertEquals("03:00", countdown.text())
        assertEquals(180f, countdown.circle().max, 0f)
        val remaining = countdown.circle().remaining
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("02:59", countdown.text())
        assertEquals(remaining - 1, countdown.circle().remaining)
        // Three more minutes goes past the 179 seconds left, so the countdown reaches zero within
        // this idle.
        looper.idleFor(Duration.ofMinutes(3))
        assertTipOpened(countdown)
    }

    @Test
    fun endShowsTipAtOnce() {
        val countdown = start(egg = true)
        // End skips the wait: the same tip checks pass with no time advanced.
        countdown.findViewById<View>(R.id.rl_end).performClick()
        assertTipOpened(countdown)
    }
}
