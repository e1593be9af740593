package com.folder.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import data.local.db.FolderItem

/** Folder and document rows: the name, and whether it is a folder or a document. */
class FolderListAdapter(val mContext: Context) : BaseQuickAdapter<FolderItem, BaseViewHolder>(R.layout.item_folder) {
    override fun convert(holder: BaseViewHolder, item: FolderItem) {
        holder.setText(R.id.tv_folder_name, item.name)
        holder.setText(R.id.tv_folder_kind, if (item.isFolder() == true) "文件夹" else "文档")
    }
}
