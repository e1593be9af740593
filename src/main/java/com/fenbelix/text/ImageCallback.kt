package com.fenbelix.text

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.home.PhotoEditActivity

/**
 * The share sheet of a document: 0 save as PDF, 1 save the images to the gallery, 2 share,
 * 3 rename (content is the new name, prefilled with [title]). Every choice closes the sheet.
 */
class ImageCallback(val activity: PhotoEditActivity, private val title: String?) : BaseFragmentDialog() {
    private var listener: Listener? = null

    interface Listener {
        fun onItemClick(position: Int, content: String)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) {
        showNow(manager, "image_callback")
    }

    override fun getLayoutId(): Int = R.layout.dialog_image_callback

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.et_rename)
        name.setText(title)
        val rows = intArrayOf(R.id.tv_save_pdf, R.id.tv_save_gallery, R.id.tv_share_files, R.id.tv_rename)
        for (position in rows.indices) {
            view.findViewById<TextView>(rows[position]).setOnClickListener {
                dismiss()
                listener?.onItemClick(position, if (position == 3) name.text.toString() else "")
            }
        }
    }
}
