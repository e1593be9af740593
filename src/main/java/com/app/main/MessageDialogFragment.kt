/*
 * Shows a dialog whose dialog_message layout puts a string resource into its tvMessage view.
 */
package com.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.hzyd.qr.ewmmsyq.R

class MessageDialogFragment : DialogFragment() {

    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageView = view.findViewById<TextView>(R.id.tvMessage)
        // When messageResId is null, the message_tab_empty string is shown instead.
        messageView.text = getString(messageResId ?: R.string.message_tab_empty)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
