/*
 * Builds a title-less dialog from dialog_input in onCreate. Confirm reads the EditText at click
 * time, passes the text to the listener and dismisses; cancel only dismisses.
 */
package base.widget.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

/** Asks for one line of text: [title] above an input showing [hint]; 确定 hands the text on. */
class InputDialog(context: Context, private val title: String, private val hint: String) : Dialog(context) {
    /**
     * Stays null until setOnConfirmListener is called; confirming with no listener just closes the
     * dialog.
     */
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm(content: String)
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input)
        findViewById<TextView>(R.id.tv_input_title).text = title
        findViewById<EditText>(R.id.et_input).hint = hint
        findViewById<TextView>(R.id.tv_input_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_input_confirm).setOnClickListener {
            // The text is passed as typed, untrimmed, and may be empty.
            listener?.onConfirm(findViewById<EditText>(R.id.et_input).text.toString())
            dismiss()
        }
    }
}
