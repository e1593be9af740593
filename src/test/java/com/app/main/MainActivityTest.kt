/*
 * Robolectric tests of MainActivity's bottom tabs and its back handling. shown lists the fragments
 * visible in fl_content, so each assertion expects exactly one. The tests walk all four tabs and
 * back to the first, recreate the activity to see that it starts on home, and press back twice.
 */
package com.app.main

import android.os.Looper
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.alsalin.dmqp.countdown.HomeTabFragment
import com.app.main.mine.MineFragment
import com.galtevik.app.activity.FakeCallSettingsFragment
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.home.HomeFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()

    private fun shown(): List<Class<out Fragment>> {
        shadowOf(Looper.getMainLooper()).idle()
        // Idling first commits pending fragment transactions; fragments that are added but hidden
        // belong to the other tabs and are left out.
        return activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden && it.id == R.id.fl_content }.map { it.javaClass }
    }

    private fun tap(id: Int) = activity.findViewById<RelativeLayout>(id).performClick()

    @Test
    fun eachTabShowsItsFragment() {
        assertEquals(listOf(HomeFragment2::class.java), shown())
        tap(R.id.ll_two)
        assertEquals(listOf(HomeTabFragment::class.java), shown())
        tap(R.id.ll_three)
        assertEquals(listOf(FakeCallSettingsFragment::class.java), shown())
        tap(R.id.ll_four)
        assertEquals(listOf(MineFragment::class.java), shown())
        tap(R.id.ll_one)
        assertEquals(listOf(HomeFragment2::class.java), shown())
    }

    @Test
    fun recreationShowsOneTabAndKeepsTheRestoredFragments() {
        tap(R.id.ll_four)
        controller.recreate()
        assertEquals(listOf(HomeFragment2::class.java), shown())
        tap(R.id.ll_four)
        assertEquals(listOf(MineFragment::class.java), shown())
        // Two fragments, home and mine, means that tapping tab four after recreation reused the
        // restored fragment instead of adding a second one.
        assertEquals(2, activity.supportFragmentManager.fragments.count { it.id == R.id.fl_content })
    }

    @Test
    fun twoBackPressesWithinTwoSecondsFinish() {
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
