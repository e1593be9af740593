package com.ixletra.ui.camera

import android.view.View
import android.widget.ImageView
import com.hzyd.qr.ewmmsyq.R
import com.widget.grid.CardTypeGridView

class ToggleGridAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        val icon = activity.findViewById<ImageView>(R.id.iv_cameta_gril)
        // A selected icon means the grid is showing.
        if (icon.isSelected) {
            icon.setImageResource(2131492883)
            activity.findViewById<CardTypeGridView>(R.id.gridview).visibility = View.GONE
        } else {
            icon.setImageResource(2131492882)
            activity.findViewById<CardTypeGridView>(R.id.gridview).visibility = View.VISIBLE
        }
        // Flipped after the branch, which reads the state from before this tap.
        icon.isSelected = !icon.isSelected
    }
}
