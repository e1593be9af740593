/*
 * Lists card types, with text coloured by each item's isSelected flag. setSelectedPosition
 * rewrites those flags so that only one type is selected.
 */
package com.ixletra.ui.camera

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import com.ywsq.model.CardTypeItem

/** The card types to scan; the selected one is coloured. */
class CardTypeAdapter : BaseQuickAdapter<CardTypeItem, BaseViewHolder>(R.layout.item_card_type) {
    override fun convert(holder: BaseViewHolder, item: CardTypeItem) {
        holder.setText(R.id.tv_card_type, item.type)
        holder.setTextColor(R.id.tv_card_type, ContextCompat.getColor(context,
            if (item.isSelected) R.color.camera_card_selected else R.color.camera_card_normal))
    }

    fun setSelectedPosition(position: Int) {
        // For example, position 1 of three sets only index 1 selected. A position outside the list
        // leaves none selected, and every row is rebound.
        data.forEachIndexed { i, item -> item.isSelected = i == position }
        notifyDataSetChanged()
    }
}
