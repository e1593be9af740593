package com.gallery.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R

/** The images of a document, one path per item; read fresh each time, as a file may be rotated. */
class PhotoChooseAdapter(val mContext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_choose) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.getView<ImageView>(R.id.iv_photo))
    }
}
