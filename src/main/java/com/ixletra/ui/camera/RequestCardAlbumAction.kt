/*
 * Like the plain album request, but the block handed to PermissionHelper also passes the card
 * type.
 */
package com.ixletra.ui.camera

import common.permission.util.PermissionHelper

class RequestCardAlbumAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        PermissionHelper.runWithPermission(activity, block = OpenAlbumWithCardAction(activity))
    }
}
