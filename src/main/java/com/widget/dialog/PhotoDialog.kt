/*
 * A dialog fragment with a progress bar and an n/total label. show adds it only when it is not
 * already attached. setProgress does nothing until the view exists.
 */
package com.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hzyd.qr.ewmmsyq.R

/** Progress of the chosen photos being copied. */
class PhotoDialog(private val mContext: Context) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LayoutInflater.from(mContext).inflate(R.layout.dialog_photo, container, false)

    fun show(manager: FragmentManager) {
        // showNow commits at once, so a setProgress call straight after this finds the view.
        if (!isAdded) showNow(manager, "PhotoDialog")
    }

    fun setProgress(progress: Int, total: Int) {
        val view = view ?: return
        // max is set before progress, so the value is measured against the new total, e.g. 3 of
        // 10.
        view.findViewById<ProgressBar>(R.id.pb_photo).apply { max = total; this.progress = progress }
        view.findViewById<TextView>(R.id.tv_photo_progress).text = "$progress/$total"
    }
}
