/*
 * A yes/no dialog. Cancel only closes it; confirm calls the OnConfirmListener set by
 * setOnConfirmListener, then closes it. The deleting itself is left to that listener.
 */
package core.module.common.recipe

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

/** Asks before a recipe is deleted; 确定 tells the listener. */
class DeleteConfirmDialog(activity: Activity) : Dialog(activity) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_confirm)
        findViewById<TextView>(R.id.tv_delete_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_delete_confirm).setOnClickListener {
            // With no listener set, confirming just closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
    }
}
