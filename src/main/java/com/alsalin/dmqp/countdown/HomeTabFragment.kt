/*
 * Lets the user pick one of two tabs and one of up to three options, shows labels, an icon and a
 * time string to match, and on the start button opens CountdownActivity with both choices. The
 * state is the pair of fields currentTab and kouganIndex, which every listener shares. Each
 * listener changes those fields and then calls updateTabViews. That method redraws every affected
 * view from the fields alone, so the screen always follows the latest values.
 */
package com.alsalin.dmqp.countdown

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseFragment
import navigation.common.common.support.ActivityNavigator
import common.tools.core.TopBarHelper
import core.utils.common.ActionButtons

/**
 * Tab 切换 Fragment，选择 Tab 与口感选项后启动 CountdownActivity
 */
class HomeTabFragment : BaseFragment() {

    // 当前选中的 Tab：1=tab_zy 2=tab_zd
    private var currentTab = 1
    // 当前选中的口感选项（1~3）
    private var kouganIndex = 2

    // 布局资源 ID
    override fun getLayoutId(): Int = R.layout.fragment_home_tab

    /**
     * Needs the fragment's view to exist, since every lookup uses requireView. The top bar is
     * adjusted first, then the listeners are bound, then one render shows the defaults (tab 1,
     * option 2).
     */
    override fun setupViews() {
        TopBarHelper.adjustTopBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))

        TopBarHelper.setStatusBar(requireActivity(), true)

        // tab_zy 选项卡
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tab_zy), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // Returning early when the tab is already selected keeps the user's current option
                // instead of resetting it.
                if (requireView().findViewById<TextView>(R.id.tab_zy).isSelected) return
                currentTab = 1
                // Option 1 is hidden under tab 1, so switching here resets to option 2. For
                // example, tab 2 with option 1 becomes tab 1 with option 2, and the time reads
                // "13:00".
                kouganIndex = 2
                updateTabViews()
            }
        })

        // tab_zd 选项卡
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tab_zd), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                if (requireView().findViewById<TextView>(R.id.tab_zd).isSelected) return
                currentTab = 2
                // Switching to tab 2 always starts at option 1, so the time shows "3:00".
                kouganIndex = 1
                updateTabViews()
            }
        })

        // 口感选项
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_kougan_1), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // Option handlers change only kouganIndex and leave currentTab unchanged.
                if (requireView().findViewById<TextView>(R.id.tv_kougan_1).isSelected) return
                kouganIndex = 1
                updateTabViews()
            }
        })

        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_kougan_2), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                if (requireView().findViewById<TextView>(R.id.tv_kougan_2).isSelected) return
                kouganIndex = 2
                updateTabViews()
            }
        })

        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_kougan_3), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                if (requireView().findViewById<TextView>(R.id.tv_kougan_3).isSelected) return
                kouganIndex = 3
                updateTabViews()
            }
        })

        // 开始按钮
        ActionButtons.bind(requireView().findViewById<RelativeLayout>(R.id.rl_start), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // The extras carry the values held at the moment of the tap, as Int pairs keyed
                // "selectTab" and "selectKouGan".
                ActivityNavigator.start(requireActivity(), CountdownActivity::class.java,
                    "selectTab" to currentTab,
                    "selectKouGan" to kouganIndex)
            }
        })

        // Without this call, no view would show a selection until the first tap.
        updateTabViews()
    }

    override fun onPostSetup() {
    }

    /**
     * 根据当前 Tab 与口感选项刷新界面
     */
    private fun updateTabViews() {
        // Selection and text size (16 sp selected, 15 sp not) are both derived from currentTab, so
        // only one tab looks active.
        requireView().findViewById<TextView>(R.id.tab_zy).isSelected = currentTab == 1
        requireView().findViewById<TextView>(R.id.tab_zy).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (currentTab == 1) 16f else 15f)
        requireView().findViewById<TextView>(R.id.tab_zd).isSelected = currentTab == 2
        requireView().findViewById<TextView>(R.id.tab_zd).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (currentTab == 2) 16f else 15f)

        // 切换 tip 图标
        requireView().findViewById<ImageView>(R.id.iv_tip).setImageResource(
            if (currentTab == 1) R.mipmap.img_tip_fish else R.mipmap.img_tip_egg
        )

        // There is no else branch, so a currentTab other than 1 or 2 would leave the option views
        // as they were. Only 1 and 2 are ever assigned.
        when (currentTab) {
            1 -> {
                // tab_zy：隐藏第一个选项，只显示两个
                requireView().findViewById<TextView>(R.id.tv_kougan_1).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_kougan_2).isSelected = kouganIndex == 2
                requireView().findViewById<TextView>(R.id.tv_kougan_3).isSelected = kouganIndex == 3
                requireView().findViewById<TextView>(R.id.tv_kougan_1).setText("")
                requireView().findViewById<TextView>(R.id.tv_kougan_2).setText("鲜嫩")
                requireView().findViewById<TextView>(R.id.tv_kougan_3).setText("全熟")
                // Under tab 1, option 2 maps to "13:00" and option 3 to "15:00". Any other index
                // clears the time text.
                requireView().findViewById<TextView>(R.id.tv_time).text = when (kouganIndex) {
                    2 -> "13:00"
                    3 -> "15:00"
                    else -> ""
                }
            }
            2 -> {
                // tab_zd：显示全部三个选项
                requireView().findViewById<TextView>(R.id.tv_kougan_1).visibility = View.VISIBLE
                // Tab 2 makes tv_kougan_1 visible again and sets the selection on all three
                // options.
                requireView().findViewById<TextView>(R.id.tv_kougan_1).isSelected = kouganIndex == 1
                requireView().findViewById<TextView>(R.id.tv_kougan_2).isSelected = kouganIndex == 2
                requireView().findViewById<TextView>(R.id.tv_kougan_3).isSelected = kouganIndex == 3
                requireView().findViewById<TextView>(R.id.tv_kougan_1).setText("流心")
                requireView().findViewById<TextView>(R.id.tv_kougan_2).setText("糖心")
                requireView().findViewById<TextView>(R.id.tv_kougan_3).setText("全熟")
                // Under tab 2, options 1, 2 and 3 map to "3:00", "4:00" and "5:00". Any other
                // index gives an empty string.
                requireView().findViewById<TextView>(R.id.tv_time).text = when (kouganIndex) {
                    1 -> "3:00"
                    2 -> "4:00"
                    3 -> "5:00"
                    else -> ""
                }
            }
        }
    }

    /**
     * Only delegates to the superclass and adds no behavior.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Only delegates to the superclass. No view references are kept in fields, so none need
     * clearing here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
