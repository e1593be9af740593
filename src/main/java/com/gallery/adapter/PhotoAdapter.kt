package com.gallery.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallery.model.PhotoItem
import com.hzyd.qr.ewmmsyq.R

/** The images in batch mode, each with a choose mark (child click id iv_photo_choose). */
class PhotoAdapter(val mContext: Context) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_batch) {
    init {
        addChildClickViewIds(R.id.iv_photo_choose)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setImageResource(R.id.iv_photo_choose, if (item.isChoose) R.drawable.ic_photo_chosen else R.drawable.ic_photo_unchosen)
    }

    /** Shows these items; choosing changes the items themselves. */
    fun updateData(list: List<PhotoItem>) {
        setNewInstance(list.toMutableList())
    }

    fun toggleSelection(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /** true chooses every item (全选). */
    fun setEditMode(edit: Boolean) {
        for (item in data) item.isChoose = edit
        notifyDataSetChanged()
    }
}
