/*
 * Function object that calls the camera activity's restartCamera when invoked.
 */
package com.ixletra.ui.camera

class RestartCameraAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() { activity.restartCamera() }
}
