package com.ixletra.ui.camera

import androidx.camera.core.ImageCapture

class ToggleFlashAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Off turns the flash on; any other mode turns it off.
        if (activity.flashMode == ImageCapture.FLASH_MODE_OFF) activity.setFlashModeValue(ImageCapture.FLASH_MODE_ON) else activity.setFlashModeValue(ImageCapture.FLASH_MODE_OFF)
        activity.imageCapture?.flashMode = activity.flashMode
    }
}
