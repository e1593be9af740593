/*
 * A dialog with no title that shows a bitmap with close and save buttons. The content is set in
 * init, so setBitmap works before show. Each button dismisses the dialog before it calls the
 * optional callback.
 */
package common.widget.core.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

/** Shows a generated code with 关闭 and 保存; either tap closes the dialog before its callback runs. */
class ResultDialog(context: Context) : Dialog(context) {

    interface Callback {
        fun onClose()
        fun onSave()
    }

    /**
     * Until setCallback is called this is null, and a tap only dismisses the dialog.
     */
    private var callback: Callback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_qr_result)
        findViewById<TextView>(R.id.tv_result_close).setOnClickListener {
            dismiss()
            callback?.onClose()
        }
        findViewById<TextView>(R.id.tv_result_save).setOnClickListener {
            dismiss()
            callback?.onSave()
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * This works any time after construction, because the layout is set in init.
     */
    fun setBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv_result).setImageBitmap(bitmap)
    }
}
