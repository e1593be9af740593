/*
 * Shows a bare ProgressBar, built with the given context, as the dialog content. showDialog and
 * dismiss both check isAdded, so repeated calls do nothing.
 */
package com.fenbelix.text

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Progress dialog shown while a document is saved. */
class LoadingDialog(private val mContext: Context, private val type: Int) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(mContext)

    fun showDialog(manager: FragmentManager) {
        // showNow commits synchronously, so isAdded is true at once and a second call is skipped.
        if (!isAdded) showNow(manager, "loading_$type")
    }

    override fun dismiss() {
        // dismissAllowingStateLoss also works after the host has saved its state, where a plain
        // dismiss would throw.
        if (isAdded) dismissAllowingStateLoss()
    }
}
