/*
 * Opens the photo album screen for a result under request code 700, passing the activity's isAgain
 * flag, maximum photo count and content type as extras.
 */
package com.ixletra.ui.camera

import android.content.Intent
import com.obmeren.feature.album.PhotoAlbumActivity

class OpenAlbumAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(Intent(activity, PhotoAlbumActivity::class.java)
                .putExtra("isagin", activity.isAgain)
                .putExtra("isSelectorqNumber", activity.maxPhotoCount)
                .putExtra("contentType", activity.contentType),
                700)
    }
}
