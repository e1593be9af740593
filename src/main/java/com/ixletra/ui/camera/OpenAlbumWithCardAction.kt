/*
 * Opens the photo album screen for a result under request code 700, like the plain album action,
 * but also passes the current card type as a cardType extra.
 */
package com.ixletra.ui.camera

import android.content.Intent
import com.obmeren.feature.album.PhotoAlbumActivity

class OpenAlbumWithCardAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(Intent(activity, PhotoAlbumActivity::class.java)
                .putExtra("isagin", activity.isAgain)
                .putExtra("cardType", activity.cardType)
                .putExtra("contentType", activity.contentType)
                .putExtra("isSelectorqNumber", activity.maxPhotoCount),
                700)
    }
}
