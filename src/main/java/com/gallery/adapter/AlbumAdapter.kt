/*
 * Binds PhotoItems to thumbnails loaded with Glide and to a check icon. The isChoose flag on each
 * item is the whole selection state: selectSingle keeps exactly one item chosen, and toggleChoose
 * flips one item without touching the others.
 */
package com.gallery.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallery.model.PhotoItem
import com.hzyd.qr.ewmmsyq.R

/** The device's images; iv_checked shows and toggles whether one is chosen. */
class AlbumAdapter(private val mContext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_album) {
    init {
        addChildClickViewIds(R.id.iv_checked)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setImageResource(R.id.iv_checked, if (item.isChoose) R.mipmap.ic_album_checked else R.mipmap.ic_album_unchecked)
    }

    fun setData(list: MutableList<PhotoItem>) = setNewInstance(list)

    fun selectSingle(position: Int) {
        // For example, position 2 in a list of five leaves only index 2 chosen. A position outside
        // the list clears every item.
        data.forEachIndexed { i, item -> item.isChoose = i == position }
        notifyDataSetChanged()
    }

    fun toggleChoose(position: Int) {
        // Only the toggled row is rebound; a position outside the list throws
        // IndexOutOfBoundsException.
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }
}
