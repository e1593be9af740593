/*
 * A dialog with a message and two buttons. Each button first dismisses the dialog and then calls
 * its own listener, so a listener can open another dialog while this one is already closing.
 */
package common.dialog.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

/** Asks before an action that drops something; 确定 runs the confirm listener, 取消 the cancel listener. */
class TipDialog(
    context: Context,
    private val content: String,
    private val confirmListener: OnConfirmListener,
    private val cancelListener: OnCancelListener
) : Dialog(context) {
    interface OnConfirmListener { fun onConfirm() }
    interface OnCancelListener { fun onCancel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        // The message is set in onCreate, so it is fixed from the first time the dialog is shown.
        findViewById<TextView>(R.id.tv_tip_content).text = content
        findViewById<TextView>(R.id.tv_tip_confirm).setOnClickListener {
            dismiss()
            confirmListener.onConfirm()
        }
        findViewById<TextView>(R.id.tv_tip_cancel).setOnClickListener {
            dismiss()
            cancelListener.onCancel()
        }
    }
}
