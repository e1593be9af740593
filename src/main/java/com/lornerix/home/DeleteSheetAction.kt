package com.lornerix.home

/** 删除 in batch mode: takes the chosen images out of the document and saves it. */
class DeleteSheetAction(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        val chosen = activity.images.filter { it.isChoose }.mapNotNull { it.path }
        if (chosen.isEmpty()) return
        activity.photo!!.imagePaths()!!.removeAll(chosen)
        activity.chooseAdapter.notifyDataSetChanged()
        activity.exitChooseMode()
        activity.showLoading()
        activity.updateImages(activity.photo!!.imagePaths())
    }
}
