/*
 * Binds each TimeModel to a formatted delay. The marker is shown only on the selected row, and the
 * row's selected state follows item.isSelected.
 */
package com.galtevik.app.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import common.data.core.model.TimeModel

/** Rows of TimePickActivity: the delay, with the chosen row marked. */
class TimeAdapter : BaseQuickAdapter<TimeModel, BaseViewHolder>(R.layout.item_call_time) {
    override fun convert(holder: BaseViewHolder, item: TimeModel) {
        // The call_time_row string resource is formatted with timeValue.
        holder.setText(R.id.tv_time_value, context.getString(R.string.call_time_row, item.timeValue))
        holder.setGone(R.id.tv_time_selected, !item.isSelected)
        holder.itemView.isSelected = item.isSelected
    }
}
