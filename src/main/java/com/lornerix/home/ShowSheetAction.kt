/*
 * Shows an action sheet titled with the photo's title and, once PermissionHelper runs the click
 * handler, routes the chosen item to the activity: one of two save modes, sharing of the image
 * files, or a rename. The sheet is stored on activity.imageCallback, so the activity can reach it
 * after it is shown.
 */
package com.lornerix.home

import common.permission.util.PermissionHelper
import base.share.util.ShareUtils
import com.fenbelix.text.ImageCallback
import java.io.File

class ShowSheetAction(private val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        activity.imageCallback =
            ImageCallback(activity, activity.photo!!.title())
        activity.imageCallback!!.show(activity.supportFragmentManager)
        activity.imageCallback!!.setListener(object : ImageCallback.Listener {
            override fun onItemClick(position: Int, content: String) {
                PermissionHelper.runWithPermission(activity) {
                    // 0, 1: save modes; 2: share the images; 3: update the name
                    when (position) {
                        0 -> {
                            // Sheet positions 0 and 1 map to save modes 1 and 2, one above the
                            // position.
                            activity.callRequestSaveMode(1)
                        }

                        1 -> {
                            activity.callRequestSaveMode(2)
                        }

                        2 -> {
                            // A single image is shared as one file; otherwise every path becomes a
                            // File in list order and all are shared together.
                            if (activity.photo!!.imagePaths()!!.size == 1) {
                                ShareUtils.shareFile(activity, File(activity.photo!!.imagePaths()!![0]))
                            } else {
                                val fileList: MutableList<File> = ArrayList()
                                for (i1 in activity.photo!!.imagePaths()!!.indices) {
                                    fileList.add(File(activity.photo!!.imagePaths()!![i1]))
                                }
                                ShareUtils.shareFiles(activity, fileList)
                            }
                        }

                        3 -> {
                            activity.callUpdateName(content)
                        }
                    }
                }
            }
        })
    }
}
