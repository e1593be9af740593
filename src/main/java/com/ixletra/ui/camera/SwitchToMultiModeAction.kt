/*
 * Function object that calls switchMode with code 2 on the activity.
 */
package com.ixletra.ui.camera

class SwitchToMultiModeAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() { activity.switchMode(2) }
}
