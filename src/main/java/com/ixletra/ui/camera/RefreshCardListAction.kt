/*
 * Function object that asks the camera activity to refresh its card list.
 */
package com.ixletra.ui.camera

class RefreshCardListAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() { activity.refreshCardList() }
}
