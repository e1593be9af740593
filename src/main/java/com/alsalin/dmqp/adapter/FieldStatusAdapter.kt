/*
 * Binds each FieldItem to an item_field row whose look follows the item's active flag: active rows
 * show rl_soon, get the A2A2A2 text color and the active icon, and inactive rows hide rl_soon, get
 * D7D7D7 and the inactive icon. Both EditTexts are disabled on every bind, so they only display
 * the item's two texts.
 */
package com.alsalin.dmqp.adapter

import android.content.Context
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import common.data.model.bean.FieldItem

class FieldStatusAdapter(mcontext: Context) : BaseQuickAdapter<FieldItem, BaseViewHolder>(R.layout.item_field) {
    init {
        // Registers iv_change for child-click dispatch, so taps on the toggle icon reach the
        // host's child-click listener.
        addChildClickViewIds(R.id.iv_change)
    }

    override fun convert(holder: BaseViewHolder, item: FieldItem) {
        if (item.isActive) {
            // setGone with false makes rl_soon visible, and with true, below, hides it.
            holder.setGone(R.id.rl_soon,false)
            holder.setTextColor(R.id.et1,context.getColor(R.color.color_A2A2A2))
            holder.setTextColor(R.id.et2,context.getColor(R.color.color_A2A2A2))
            holder.setImageResource(R.id.iv_change,R.mipmap.icon_tab_active)
        }else {
            holder.setGone(R.id.rl_soon,true)
            holder.setTextColor(R.id.et1,context.getColor(R.color.color_D7D7D7))
            holder.setTextColor(R.id.et2,context.getColor(R.color.color_D7D7D7))
            holder.setImageResource(R.id.iv_change,R.mipmap.icon_tab_inactive)
        }
        val et1 = holder.getView<EditText>(R.id.et1)
        val et2 = holder.getView<EditText>(R.id.et2)
        // Disabled on each bind so the two fields stay read-only.
        et1.isEnabled = false
        et2.isEnabled = false
        et1.setText(item.firstText)
        et2.setText(item.secondText)
    }
}
