/*
 * Shows recognized text entries one at a time in an editable dialog, with paging, copy, share and
 * complete actions. The entries list is edited in place: a text watcher writes the field's trimmed
 * text back into the `words` property of the entry at `pageIndex - 1`. Paging buttons move
 * `pageIndex`, reload the field and refresh the enabled state of the arrows. Actions are reported
 * to an optional listener as integer codes.
 */
package com.fenbelix.text

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.ywsq.lmsnutols.WordsResultBean
import common.ext.util.hideKeyboard
import core.ext.activity.runIfAllowed
import common.share.util.ItMsg
import common.util.core.ToastUtil

/**
 * `words` may be null; the dialog then works on free text in the field only, and the paging
 * controls are never wired.
 */
public class WordsEditFragment(private val activity: Activity, var words:List<WordsResultBean>?):BaseFragmentDialog(){

    /**
     * One-based position of the shown entry; the list index is always `pageIndex - 1`. For
     * example, the second of three entries has `pageIndex` 2, label "2/3" and list index 1.
     */
    private var pageIndex :Int = 1
    /**
     * Receives integer codes: 0 for back, 1 for complete, 3 for previous and 4 for next.
     */
    var listener : OnActionListener? = null

    interface OnActionListener{
        fun onAction(type:Int)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_words_edit
    }

    override fun onInitView(view: View, bundle: Bundle?) {
        super.onInitView(view, bundle)
        initViews()
    }

    @SuppressLint("SuspiciousIndentation")
    fun initViews(){
        view!!.findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener {
                onBackClick(it)
            }
        if(words != null){
            view!!.findViewById<EditText>(R.id.et_content).setText(words!!.get(pageIndex-1).words)
            // The page selector row and its "index/size" label are only shown when there is more
            // than one entry.
            if(words!!.size > 1){
                view!!.findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_photo_number).text = "${pageIndex}/${words!!.size}"
            }
            view!!.findViewById<TextView>(R.id.tv_photo_number).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_check_photo).setOnClickListener {
                onToggleCheck(it) }
            view!!.findViewById<ImageView>(R.id.iv_back_photo)
                .setOnClickListener {
                    onPrevPhoto(it) }
            view!!.findViewById<ImageView>(R.id.iv_next_photo)
                .setOnClickListener {
                    onNextPhoto(it) }
            // Runs after the first entry is loaded, so the arrow states match `pageIndex` 1 from
            // the start.
            updateNavButtons()
        }
        view!!.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            onCopyClick(it) }
        view!!.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            onShareClick(it) }
        view!!.findViewById<LinearLayout>(R.id.ly_complte).setOnClickListener {
            onCompleteClick(it) }
        // The watcher is added after the first `setText`, so loading the first entry does not
        // trigger it. Later `setText` calls made while paging do trigger it.
        view!!.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Each edit replaces the current entry's text with its trimmed form; without entries
            // the text is only kept in the field.
            override fun afterTextChanged(editable: Editable?) {
                words?.get(pageIndex-1)?.words = editable.toString().trim()
            }
        })
    }
    private fun onToggleCheck(clicked:View){
        // The selected flag of this view is the toggle state: selected means the content area is
        // hidden and the keyboard is dismissed.
        view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected = !view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected
        if(view!!.findViewById<TextView>(R.id.tv_check_photo).isSelected){
            val icon = resources.getDrawable(R.mipmap.ic_words_hide_photo)
            view!!.findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            view!!.findViewById<TextView>(R.id.tv_check_photo).setText("隐藏图片")
            view!!.findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_check_photo).hideKeyboard()
        }else{
            val icon = resources.getDrawable(R.mipmap.ic_words_check_photo)
            view!!.findViewById<TextView>(R.id.tv_check_photo).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            view!!.findViewById<TextView>(R.id.tv_check_photo).setText("校验图片")
            view!!.findViewById<LinearLayout>(R.id.ly_content).visibility = View.VISIBLE
        }
    }

    private fun onNextPhoto(clicked: View?) {
        // There is no bounds check here; the method relies on `updateNavButtons` having disabled
        // the next arrow on the last entry.
        pageIndex = pageIndex + 1

        view!!.findViewById<TextView>(R.id.tv_photo_number).text = "${pageIndex}/${words!!.size}"
        // Loading the text fires the watcher, which stores the trimmed form of the text back into
        // this same entry.
        view!!.findViewById<EditText>(R.id.et_content).setText(words!!.get(pageIndex-1).words)

        updateNavButtons()
        // The listener is told only after the label, field and arrows already show the new entry.
        listener?.onAction(4)
    }

    private fun onCopyClick(it: View?) {
        activity.runIfAllowed {
            // Copies the field's current trimmed text, not the stored entry, so unsaved whitespace
            // at the ends is dropped.
            val clipboard = activity.getSystemService("clipboard") as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("文字识别",
                view!!.findViewById<EditText>(R.id.et_content).text.toString().trim()))
            ToastUtil.show("复制成功")
        }
    }

    private fun onShareClick(it: View?) {
        // Shares the same trimmed field text that copy uses.
        ItMsg.ShareWX(activity,view!!.findViewById<EditText>(R.id.et_content).text.toString().trim())
    }
    private fun onCompleteClick(it: View?) {

        activity.runIfAllowed {
            // The dialog is dismissed only when a listener is set; without one, the click has no
            // visible effect.
            listener?.let {
                it.onAction(1)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun onPrevPhoto(clicked: View?) {
        pageIndex = pageIndex - 1
        view!!.findViewById<TextView>(R.id.tv_photo_number).text = "${pageIndex}/${words!!.size}"
        view!!.findViewById<EditText>(R.id.et_content).setText(words!!.get(pageIndex-1).words)
        updateNavButtons()
        // Mirrors `onNextPhoto`, stepping back one entry and reporting code 3 instead of 4.
        listener?.onAction(3)
    }

    private fun onBackClick(it: View?) {
        // Only notifies the listener; this method itself does not close the dialog.
        listener?.onAction(0)
    }
    /**
     * Picks one of three arrow states from `pageIndex`. With three entries: at 1 only next is
     * enabled; at 3 only previous is enabled; at 2 both are enabled. The first-page check comes
     * before the last-page check.
     */
    fun updateNavButtons() {
        if (pageIndex == 1) {
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_words_prev_disabled)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_words_next)
        }else if(pageIndex == words!!.size ){
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_words_prev)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_words_next_disabled)
        }else{
            view!!.findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_words_prev)
            view!!.findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
            view!!.findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_words_next)
        }
    }

}
