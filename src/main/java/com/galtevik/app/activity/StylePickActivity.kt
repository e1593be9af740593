/*
 * Shows four style images in a fixed two-column grid, lets the user mark one, and returns the
 * chosen style number to the caller. initData builds the list from the "style" extra and starts
 * selectedPosition at the item already marked. Each tap moves selectedPosition and the highlight
 * together. The save button then reads styleItems at selectedPosition to build the result.
 */
package com.galtevik.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity

import core.ads.common.showAFull
import core.ads.common.loadBanner
import common.data.core.model.StyleModel
import core.utils.common.SpUtils
import common.tools.core.TopBarHelper

class StylePickActivity : BaseActivity() {
    private var styleAdapter: StyleAdapter? = null
    /**
     * This is an index into styleItems, not a style number; it begins at the pre-marked item and
     * changes on every tap.
     */
    var selectedPosition = 0
    var styleItems: ArrayList<StyleModel>? = null

    /**
     * Writes the "isFirst" flag every time the screen is paused, whether or not a style was saved.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.put(
            "isFirst",
            true
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        SpUtils.put(
            "is_mu",
            true
        )
        val mLayoutAContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadBanner(mLayoutAContainer)
        TopBarHelper.adjustTopBar(
            this,
            findViewById<RelativeLayout>(
                R.id.rl_style_top
            )
        )
        TopBarHelper.setStatusBar(this, true)

        // 初始化风格数据
        val currentStyle = intent.getIntExtra("style", 0)
        styleItems = arrayListOf(
            StyleModel(1, R.mipmap.img_style1, currentStyle == 1),
            StyleModel(2, R.mipmap.img_style2, currentStyle == 2),
            StyleModel(3, R.mipmap.img_style3, currentStyle == 3),
            StyleModel(4, R.mipmap.img_style4, currentStyle == 4)
        )
        // Start from the style that is already marked as selected
        selectedPosition = styleItems!!.indexOfFirst { it.isSelected }.coerceAtLeast(0)

        // 初始化RecyclerView
        val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
            // With 4 items in 2 columns the grid fills two rows and never scrolls.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = gridLayoutManager
        styleAdapter = StyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = styleAdapter
        styleAdapter?.setList(styleItems)
        styleAdapter?.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            // 更新选中状态
            for (item in styleItems!!) {
                item.isSelected = false
            }
            // Every item was just cleared, so the negation always yields true: a tap selects its
            // tile and never unselects it.
            styleItems!![position].isSelected =
                !styleItems!![position].isSelected
            styleAdapter?.notifyDataSetChanged()
        }

        // 返回按钮点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }

        // 保存按钮点击事件
        findViewById<TextView>(R.id.tv_save).setOnClickListener { v: View? ->
            showAFull {
                val intent = Intent()
                intent.putExtra("selectStyle", styleItems!![selectedPosition].style)
                // Result code 103 with the extra "selectStyle" holding the style number; for
                // example, tapping the third tile returns 3.
                setResult(103, intent)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_style_pick
    }

    override fun onPostSetup() {
        // Empty override
    }
}
