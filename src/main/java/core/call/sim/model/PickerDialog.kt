/*
 * A dialog that collects one trimmed, non-empty text and hands it to the PickListener set by
 * setListener. Type 0 gets the name title; any other type gets the number title. Only type 1
 * switches the keyboard to phone input.
 */
package core.call.sim.model

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.hzyd.qr.ewmmsyq.R
import common.util.core.StringUtils
import common.util.core.ToastUtil

/** Asks for the caller's name (type 0) or phone number (type 1); an empty value is refused. */
class PickerDialog(context: Context, private val type: Int) : AppCompatDialog(context) {
    interface PickListener {
        fun onPicked(value: String)
    }

    private var listener: PickListener? = null

    fun setListener(listener: PickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_picker)
        val input = findViewById<EditText>(R.id.et_picker_value)!!
        findViewById<TextView>(R.id.tv_picker_title)!!.setText(if (type == 0) R.string.call_picker_people else R.string.call_picker_number)
        if (type == 1) input.inputType = InputType.TYPE_CLASS_PHONE
        findViewById<TextView>(R.id.tv_picker_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_picker_ok)!!.setOnClickListener {
            // After trimming, input of only spaces counts as empty: it shows a toast and the
            // dialog stays open, while "  abc " is passed on as "abc".
            val value = input.text.toString().trim()
            if (StringUtils.isEmpty(value)) {
                ToastUtil.show(context.getString(R.string.call_picker_empty))
            } else {
                listener?.onPicked(value)
                dismiss()
            }
        }
    }
}
