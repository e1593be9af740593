/*
 * Selects the card at a position, but only when isAgain is 0. It marks the card in the adapter,
 * copies its type to cardType, resets the take mode and shows the camera and card-back views. A
 * null type throws.
 */
package com.ixletra.ui.camera

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

class SelectCardTypeAction(private val activity: ComicCameraActivity, private val position: Int) : () -> Unit {
    override fun invoke() {
        if (activity.isAgain == 0) {
            activity.childAdapter.setSelectedPosition(position)
            val type = activity.childAdapter.data[position].type!!
            activity.cardType = type
            activity.resetTakeMode()
            activity.findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_card_back).visibility = View.VISIBLE
        }
    }
}
