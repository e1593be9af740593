/*
 * Runs as a no-argument callback on PhotoEditActivity and chooses its behavior from the right-hand
 * label's text. The first run enters batch mode: it swaps the photo views, resets the count,
 * rebuilds the item list from the photo's paths and wires taps on each item's choice icon. Later
 * runs, once the label has changed, count every item as selected and turn on the adapter's edit
 * mode.
 */
package com.lornerix.home

import android.view.View
import com.hzyd.qr.ewmmsyq.R
import com.gallery.model.PhotoItem
import kotlinx.android.synthetic.main.activity_photo_edit.*

class BatchToggleAction(val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        // The right label acts as the mode flag: this branch runs only while it shows the batch
        // text, and the branch replaces that text, so the next invocation falls to the else
        // branch.
        if (activity.tv_right.text.toString().trim() == "批量") {
            activity.ry_photo_choose.visibility = View.VISIBLE
            activity.rly_photo.visibility = View.GONE
            activity.tv_left.text = "取消"
            activity.tv_left.visibility = View.VISIBLE
            activity.iv_back.visibility = View.GONE
            activity.tv_title.text = "已选择0项"
            activity.tv_right.text = "全选"
            activity.ly_buttom.visibility = View.GONE
            activity.tv_delete.visibility = View.VISIBLE
            activity.ry_photo_choose.adapter = activity.photoAdapter

            // The count and list restart from empty each time batch mode opens; if imagePaths()
            // returns null, the list stays empty and the title keeps its zero count.
            activity.currentIndex = 0
            activity.images = ArrayList()
            // The !! throws a NullPointerException when photo is null.
            activity.photo!!.imagePaths()?.let { list ->
                for (i in list.indices) {
                    val photoItem = PhotoItem()
                    photoItem.path = list[i]
                    photoItem.isChoose = false
                    photoItem.isShowChoose = false
                    activity.images.add(photoItem)
                }
            }
            activity.photoAdapter.updateData(activity.images)
            /**
             * 设置子控件点击监听器
             */
            activity.photoAdapter.setOnItemChildClickListener { madapter, view, i ->
                when (view.id) {
                    R.id.iv_photo_choose -> {
                        /** 向适配器中传入每一个 item 的位置 , 改变是否选中 */
                        activity.photoAdapter.toggleSelection(i)
                        /** 判断是否选中 , 如果选中 , currentIndex++ , 否则currentIndex-- */
                        if (activity.images[i].isChoose)
                            activity.currentIndex++
                        else
                            activity.currentIndex--
                        /** 标题显示选择的数量 */
                        activity.tv_title.text = "已选择图片" + activity.currentIndex + "张"

                    }
                }//end 在设置监听器中找到对应的控件,进行对应操作,并找到数据源中相应的item进行操作
            }//end 完成对子View的监听器设置
        } else {
            // Select-all takes the count straight from the list size, so 5 items show as 5
            // selected.
            activity.currentIndex = activity.images.size
            activity.tv_title.text = "已选择${activity.currentIndex}项"
            activity.photoAdapter.setEditMode(true)
        }
    }

}
