/*
 * Opens the album through PermissionHelper.runWithPermission, which is handed the album-opening
 * action as its block.
 */
package com.ixletra.ui.camera

import common.permission.util.PermissionHelper

class RequestAlbumAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        PermissionHelper.runWithPermission(activity, block = OpenAlbumAction(activity))
    }
}
