/*
 * Toggles the composition grid overlay, using the grid icon's selected flag as the only record of
 * whether the grid is showing.
 */
package com.ixletra.ui.camera

import android.view.View
import android.widget.ImageView
import com.hzyd.qr.ewmmsyq.R
import com.widget.grid.CardTypeGridView

class ToggleGridAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        val icon = activity.findViewById<ImageView>(R.id.iv_cameta_gril)
        if (icon.isSelected) {
            icon.setImageResource(R.mipmap.ic_camera_grid_off)
            activity.findViewById<CardTypeGridView>(R.id.gridview).visibility = View.GONE
        } else {
            icon.setImageResource(R.mipmap.ic_camera_grid_on)
            activity.findViewById<CardTypeGridView>(R.id.gridview).visibility = View.VISIBLE
        }
        // Flipped last, after the branch has read it: an unselected icon shows the grid and
        // becomes selected.
        icon.isSelected = !icon.isSelected
    }
}
