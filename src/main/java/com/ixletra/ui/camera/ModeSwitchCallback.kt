/*
 * Acts on a tip dialog's confirmation according to a mode code. Code 4 closes the activity. Every
 * other code first resets the take mode. Code 0 then applies the index as both mode and content
 * type. Code 3 sets up the multi-shot UI, but only when contentType is 1. Any nonzero code with
 * another content type shows a toast instead.
 */
package com.ixletra.ui.camera

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.hzyd.qr.ewmmsyq.R
import common.dialog.util.TipDialog
import common.util.core.ToastUtil

class ModeSwitchCallback(
    private val mode: Int,
    private val activity: ComicCameraActivity,
    private val index: Int
) : TipDialog.OnConfirmListener {
    override fun onConfirm() {
        when (mode) {
            4 -> activity.finish()
            else -> {
                activity.resetTakeMode()
                if (mode == 0 || activity.contentType == 1) {
                    if (mode == 0) {
                        activity.setMode(index)
                        activity.setContentType(index)
                        activity.updateLayoutForMode(index)
                    } else if (mode == 3) {
                        activity.findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                        activity.findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                    }
                } else {
                    // For example, mode 2 with contentType 0 reaches here and, not being 1, shows
                    // the multi-shot text.
                    ToastUtil.show(if (mode == 1) "启用单张拍摄" else "启用多张拍摄")
                }
            }
        }
    }
}
