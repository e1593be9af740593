package com.ixletra.ui.camera

class ToggleFlashAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // A value of 2 becomes 1; any other value becomes 2.
        if (activity.flashMode2 == 2) activity.setFlashModeValue(1) else activity.setFlashModeValue(2)
        activity.imageCapture?.flashMode = activity.flashMode2
    }
}
