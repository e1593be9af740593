/*
 * Runs a four-tab bottom bar in which each tab swaps its own fragment into the single fl_content
 * container. Each tab's fragment is made only when first needed, added once, and after that only
 * hidden or shown, so its state survives tab switches. A tab's RelativeLayout selected flag marks
 * the current tab and also stops a tap on that same tab from doing anything. initData takes back
 * restored fragments, makes sure home exists and calls initTabs before it wires the click
 * listeners. Back has to be pressed twice within two seconds to close the activity.
 */
package com.app.main

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.baidu.ocr.ui.R as OcrR
import com.gyf.immersionbar.ImmersionBar
import com.hzyd.qr.ewmmsyq.R
import com.alsalin.dmqp.countdown.HomeTabFragment
import com.app.main.mine.MineFragment
import com.galtevik.app.activity.FakeCallSettingsFragment
import com.lornerix.home.HomeFragment2
import com.lornerix.app.base.BaseActivity

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main
    override fun onPostSetup() {}
    /**
     * Each tab fragment field is null until its tab is first selected or initData picks up a
     * restored instance. Once set, it is reused and never replaced.
     */
    private var mineFragment: MineFragment? = null
    private var messageFragment: FakeCallSettingsFragment? = null
    private var discoverFragment: HomeTabFragment? = null
    private var homeFragment: HomeFragment2? = null
    private var lastPosition: Int = 0
    /**
     * Its queued callbacks and messages are dropped in onDestroy.
     */
    private val handler = Handler()

    override fun initData(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has restored the tabs' fragments; they are taken
        // back here, so initTabs and the tab taps show them instead of adding new ones on top.
        supportFragmentManager.fragments.forEach {
            // Only these four types are matched, so any other fragment in the manager is left
            // alone.
            when (it) {
                is HomeFragment2 -> homeFragment = it
                is HomeTabFragment -> discoverFragment = it
                is FakeCallSettingsFragment -> messageFragment = it
                is MineFragment -> mineFragment = it
            }
        }

        // initTabs adds or shows homeFragment with !!, so it must be non-null before initTabs runs.
        if (homeFragment == null) {
            homeFragment = HomeFragment2()
        }

        // initTabs marks ll_one as selected before the listeners exist, so a first tap on the home
        // tab hits the early return in selectHomeTab.
        initTabs()
        findViewById<RelativeLayout>(R.id.ll_one).setOnClickListener { selectHomeTab(this, it) }
        findViewById<RelativeLayout>(R.id.ll_two).setOnClickListener { selectDiscoverTab(this, it) }
        findViewById<RelativeLayout>(R.id.ll_three).setOnClickListener { selectMessageTab(this, it) }
        findViewById<RelativeLayout>(R.id.ll_four).setOnClickListener { selectMineTab(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token matches every pending callback and message, so nothing queued on this
        // handler runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    /**
     * Null fields are skipped. Callers hide everything in the same transaction before they show or
     * add one fragment, so only that fragment is visible after commit.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        discoverFragment?.let { transaction.hide(it) }
        messageFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    private fun initTabs() {
        // Sets a dark status bar font so the icons stay readable on a light bar.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // isAdded is true only for a restored home fragment; the others are then hidden so home
        // alone is visible. On a first launch home is simply added.
        if (homeFragment!!.isAdded) {
            hideFragments(transaction)
            transaction.show(homeFragment!!).commit()
        } else transaction.add(R.id.fl_content, homeFragment!!).commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(OcrR.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_check)
        findViewById<RelativeLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * Resets all four tabs to grey text and unchecked icons and clears their selected flags. The
     * select functions call this before they highlight their own tab.
     */
    private fun clearTabSelection() {
        findViewById<RelativeLayout>(R.id.ll_one).isSelected = false
        findViewById<RelativeLayout>(R.id.ll_two).isSelected = false
        findViewById<RelativeLayout>(R.id.ll_three).isSelected = false
        findViewById<RelativeLayout>(R.id.ll_four).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorTabGary))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.colorTabGary))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.colorTabGary))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.colorTabGary))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_discover)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_message)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_mine)
    }

    /**
     * These functions receive the activity explicitly and reach its private fields and helpers
     * through it.
     */
    companion object {
        fun selectHomeTab(mainActivity: MainActivity, view: View) {
            // A tap on the tab that is already current returns here before any transaction is
            // started.
            if (mainActivity.findViewById<RelativeLayout>(R.id.ll_one).isSelected) return
            val transaction: FragmentTransaction = mainActivity.supportFragmentManager.beginTransaction()
            mainActivity.clearTabSelection()
            mainActivity.hideFragments(transaction)
            // On the first visit the fragment is created, stored and added. Later visits only show
            // it, which keeps its existing view and state.
            mainActivity.homeFragment.let {
                if (it == null) {
                    mainActivity.homeFragment = HomeFragment2().also { fragment ->
                        transaction.add(R.id.fl_content, fragment)
                    }
                } else {
                    transaction.show(it)
                }
            }
            mainActivity.findViewById<TextView>(R.id.tv_one).setTextColor(mainActivity.resources.getColor(OcrR.color.colorAccent))
            mainActivity.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_check)
            mainActivity.findViewById<RelativeLayout>(R.id.ll_one).isSelected = true
            // Commit comes last, so the hide, add and show steps queued above take effect
            // together.
            transaction.commit()
        }

        /**
         * Same flow as selectHomeTab, for ll_two and discoverFragment.
         */
        fun selectDiscoverTab(mainActivity: MainActivity, view: View) {
            if (mainActivity.findViewById<RelativeLayout>(R.id.ll_two).isSelected) return
            val transaction: FragmentTransaction = mainActivity.supportFragmentManager.beginTransaction()
            mainActivity.clearTabSelection()
            mainActivity.hideFragments(transaction)
            mainActivity.discoverFragment.let {
                if (it == null) {
                    mainActivity.discoverFragment = HomeTabFragment().also { fragment ->
                        transaction.add(R.id.fl_content, fragment)
                    }
                } else {
                    transaction.show(it)
                }
            }
            mainActivity.findViewById<TextView>(R.id.tv_two).setTextColor(mainActivity.resources.getColor(OcrR.color.colorAccent))
            mainActivity.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_discover_check)
            mainActivity.findViewById<RelativeLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }

        /**
         * Same flow as selectHomeTab, for ll_three and messageFragment.
         */
        fun selectMessageTab(mainActivity: MainActivity, view: View) {
            if (mainActivity.findViewById<RelativeLayout>(R.id.ll_three).isSelected) return
            val transaction: FragmentTransaction = mainActivity.supportFragmentManager.beginTransaction()
            mainActivity.clearTabSelection()
            mainActivity.hideFragments(transaction)
            mainActivity.messageFragment.let {
                if (it == null) {
                    mainActivity.messageFragment = FakeCallSettingsFragment().also { fragment ->
                        transaction.add(R.id.fl_content, fragment)
                    }
                } else {
                    transaction.show(it)
                }
            }
            mainActivity.findViewById<TextView>(R.id.tv_three).setTextColor(mainActivity.resources.getColor(OcrR.color.colorAccent))
            mainActivity.findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_voice_check)
            mainActivity.findViewById<RelativeLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }

        /**
         * Same flow as selectHomeTab, for ll_four and mineFragment.
         */
        fun selectMineTab(mainActivity: MainActivity, view: View) {
            if (mainActivity.findViewById<RelativeLayout>(R.id.ll_four).isSelected) return
            val transaction: FragmentTransaction = mainActivity.supportFragmentManager.beginTransaction()
            mainActivity.clearTabSelection()
            mainActivity.hideFragments(transaction)
            mainActivity.mineFragment.let {
                if (it == null) {
                    mainActivity.mineFragment = MineFragment().also { fragment ->
                        transaction.add(R.id.fl_content, fragment)
                    }
                } else {
                    transaction.show(it)
                }
            }
            mainActivity.findViewById<TextView>(R.id.tv_four).setTextColor(mainActivity.resources.getColor(OcrR.color.colorAccent))
            mainActivity.findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_mine_check)
            mainActivity.findViewById<RelativeLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
            val currentTime = System.currentTimeMillis()
            // The first press, say at 10000 ms, shows the toast and stores the time. A second
            // press at 11500 ms is only 1500 ms later and finishes the activity. A press at 12500
            // ms would be 2500 ms later and would show the toast again instead.
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime
            } else {
                finish()
            }
    }

}
