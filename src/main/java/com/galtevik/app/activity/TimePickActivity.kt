/*
 * Lists five time values (5, 10, 20, 30, 40) in a non-scrolling vertical list, highlights the one
 * passed in the "time" extra, and returns as soon as a row is tapped. The tap listener itself sets
 * the result and finishes the screen, so there is no separate confirm step. Back closes the screen
 * without setting a result.
 */
package com.galtevik.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity

import core.ads.common.loadBanner
import common.data.core.model.TimeModel
import core.utils.common.SpUtils
import common.tools.core.TopBarHelper

class TimePickActivity : BaseActivity() {
    private var timeAdapter: TimeAdapter? = null
    var timeItems: ArrayList<TimeModel>? = null

    /**
     * Writes "isFirst" on every pause, including the pause caused by finishing after a tap.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.put(
            "isFirst",
            true
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        val mLayoutAContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadBanner(mLayoutAContainer)
        SpUtils.put(
            "is_mu",
            true
        )
        TopBarHelper.adjustTopBar(
            this,
            findViewById<RelativeLayout>(
                R.id.rl_time_top
            )
        )
        TopBarHelper.setStatusBar(this, true)

        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }

        // 获取当前选中的时间
        val currentTime = intent.getIntExtra("time", 0)

        // 初始化时间数据
        timeItems = arrayListOf(
            TimeModel(5, currentTime == 5),
            TimeModel(10, currentTime == 10),
            TimeModel(20, currentTime == 20),
            TimeModel(30, currentTime == 30),
            TimeModel(40, currentTime == 40)
        )
        // With scrolling disabled, rows beyond the view's height could not be reached.
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = linearLayoutManager
        timeAdapter = TimeAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.setList(timeItems)
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            // 更新选中状态
            for (item in timeItems!!) {
                item.isSelected = false
            }
            // After every row is cleared, the negation always sets true, so the tapped row always
            // ends up as the marked one.
            timeItems!![position].isSelected =
                !timeItems!![position].isSelected
            // The refreshed highlight shows only briefly, because the activity finishes right
            // after.
            timeAdapter?.notifyDataSetChanged()
            val intent = Intent()
            // Result code 102 with the extra "selectTime"; for example, tapping the fourth row
            // returns 30.
            intent.putExtra("selectTime", timeItems!![position].timeValue)
            setResult(102, intent)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_pick
    }

    override fun onPostSetup() {
        // Empty override
    }
}
