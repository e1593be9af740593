/*
 * Binds each StyleModel to its picture and its formatted name. The marker is hidden on unselected
 * cells, and the row's selected state is set from item.isSelected.
 */
package com.galtevik.app.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import common.data.core.model.StyleModel

/** Cells of StylePickActivity: the style's picture and name, with the chosen cell marked. */
class StyleAdapter : BaseQuickAdapter<StyleModel, BaseViewHolder>(R.layout.item_call_style) {
    override fun convert(holder: BaseViewHolder, item: StyleModel) {
        holder.setImageResource(R.id.iv_style_image, item.imageRes)
        // The call_style_name string resource is formatted with the style value.
        holder.setText(R.id.tv_style_name, context.getString(R.string.call_style_name, item.style))
        holder.setGone(R.id.tv_style_selected, !item.isSelected)
        holder.itemView.isSelected = item.isSelected
    }
}
