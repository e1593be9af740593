/*
 * Function object that calls switchMode with code 1 on the activity.
 */
package com.ixletra.ui.camera

class SwitchToSingleModeAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() { activity.switchMode(1) }
}
