/*
 * Collects a feedback or complaint entry on one screen and submits it through FeedbackViewModel.
 * initData wires the views: the intent extra "jubao_type" picks the title and, for 11, preselects
 * the second category; a radio group maps the chosen button to a numeric feedbackType; and the
 * commit button checks the phone and content before building a FeedbackRequest. The view model
 * answers through resultMessage, which initComponents observes to show the message and close the
 * screen. A reusable contact dialog copies a fixed string to the clipboard, and several SpUtils
 * flags are set to true during setup and on each pause.
 */
package com.app.ui.feedback

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import lib.ui.ext.ViewStyles
import lib.viewmodel.core.android.ext.owner.ViewModelUtil

import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.VmBaseActivity
import com.soltevel.identity.FeedbackViewModel
import com.ywsq.model.FeedbackRequest

import common.validate.util.PhoneChecks
import common.base.util.AppInfo
import common.base.util.DeviceUtil
import core.utils.common.SpUtils
import common.util.core.StringUtils
import common.util.core.ToastUtil
import common.tools.core.TopBarHelper

class FeedbackActivity : VmBaseActivity<FeedbackViewModel>() {
    /**
     * The view model is built through ViewModelUtil with this activity as owner; the two trailing
     * arguments are passed as null.
     */
    override fun createViewModel(): FeedbackViewModel = ViewModelUtil.createViewModel(this, FeedbackViewModel::class, null, null)

    /**
     * Category code sent with the request: rb_jy gives 1, rb_ts 2, rb_gz 3 and rb_qt 99. It starts
     * at 1 and changes only through the radio listener or the type-11 branch in initData.
     */
    var feedbackType: Int = 1

    var dialog: Dialog? = null
    /**
     * Holds the "jubao_type" extra read in initData, or 0 when the extra is absent; only the value
     * 11 changes the screen.
     */
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initComponents() {
        // Every emitted message is toasted and then finishes the activity, so any result the view
        // model posts here ends the screen.
        viewModel.resultMessage.observe(this@FeedbackActivity) { message ->
            ToastUtil.show(message)
            finish()
        }
    }

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }


    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only when leaving, so the flag is already true after the screen
        // first goes to the background.
        SpUtils.put("isFirst",true)

    }
    fun showDialog() {
        // The dialog is created once and reused; its content view and both click listeners are set
        // again on each call, replacing the previous views.
        if (dialog == null) {
            dialog = Dialog(this, R.style.ContactDialogStyle)
        }
        dialog!!.setContentView(R.layout.dialog_contact_service)
        dialog!!.findViewById<View>(R.id.iv_cancle).setOnClickListener { dialog!!.dismiss() }
        // Copying does not dismiss the dialog; only the cancel icon or a touch outside closes it.
        dialog!!.findViewById<View>(R.id.button).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            // The toast uses the application context rather than this activity.
            Toast.makeText(this@FeedbackActivity.application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        dialog!!.setCanceledOnTouchOutside(true) // 点击对话框外部可关闭
        dialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    override fun initData(state: Bundle?){
        // These flags, like "isFirst" in onPause, are only ever written as true in this class and
        // never read here.
        SpUtils.put("isFirst1",true)
        SpUtils.put("isFirst3",true)
        TopBarHelper.adjustTopBar(this, findViewById(R.id.rl_top))
        TopBarHelper.setStatusBar(this, false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        if(intent != null){
            // getIntExtra falls back to 0, so a missing extra takes the else branch and the
            // default title.
            setType(intent.getIntExtra("jubao_type",0))
            if (type == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                feedbackType = 2
                // The RadioGroup listener is registered further down, so checking rb_ts here does
                // not run it; that is why feedbackType and all four text colours are set by hand
                // in this branch.
                findViewById<RadioButton>(R.id.rb_ts).isChecked = true
                ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.color_feedback_normal))
                ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.color_feedback_checked))
                ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.color_feedback_normal))
                ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.color_feedback_normal))

            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }

        }

        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Tests the raw, untrimmed length, so the toast repeats on every edit while the
                // text is 200 characters or longer, deletions included; this listener only warns
                // and does not shorten the text.
                if(findViewById<EditText>(R.id.et_idea).text.length >= 200){
                    ToastUtil.show("已达到最大输入限制")
                }
                val sstr = findViewById<EditText>(R.id.et_idea).text.toString().trim()
                // The counter shows the trimmed length, so "  ab " shows "2/200" and clearing the
                // field shows "0/200".
                if (!sstr.isNullOrEmpty()) {
                    // 显示输入的数字
                    val str = findViewById<EditText>(R.id.et_idea).text.toString().trim().length.toString() + "/" + 200
                    findViewById<TextView>(R.id.tv_number).text = str
                } else {
                    findViewById<TextView>(R.id.tv_number).text = "0/" + 200
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
        // All three callbacks are empty; the phone field is read only when the commit button is
        // pressed.
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        // 选中项使用高亮色，其余项恢复默认色
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { radioGroup, checked ->
            when(checked){
                // Each branch sets the code for the request, gives its own button the checked
                // colour and gives the other three the normal colour; a checked id outside these
                // four leaves both the code and the colours unchanged.
                R.id.rb_jy ->{
                    feedbackType = 1
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.color_feedback_checked))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.color_feedback_normal))

                }
                R.id.rb_ts ->{
                    feedbackType = 2
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.color_feedback_checked))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.color_feedback_normal))

                }
                R.id.rb_gz ->{
                    feedbackType = 3
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.color_feedback_checked))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.color_feedback_normal))

                }
                R.id.rb_qt ->{
                    feedbackType = 99
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.color_feedback_normal))
                    ViewStyles.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.color_feedback_checked))

                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone text is tested untrimmed: it must be exactly 11 characters and pass
            // PhoneChecks.isPhone, so a number with a trailing space fails here even though the
            // request later trims it.
            if(findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !PhoneChecks.isPhone(findViewById<EditText>(R.id.et_phone).text.toString())){
                ToastUtil.show("请输入正确的手机号码")
                return@setOnClickListener
            }

            // Content is trimmed of every character up to and including the space, so input of
            // only spaces or line breaks counts as empty; for example "  \n" trims to "" and shows
            // the empty-field toast. The length test on the phone repeats the one above and is
            // already true at this point.
            if(!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) && !StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) && findViewById<EditText>(R.id.et_phone).text.toString().length == 11){
                // Built fresh on each tap; content and contact are the trimmed texts, while
                // appVersion and deviceId are read from AppInfo and DeviceUtil at the moment of
                // sending.
                val cmReqModel = FeedbackRequest()
                cmReqModel.appSource = "ewmmsyq"
                cmReqModel.appVersion = AppInfo.getVersionName()
                cmReqModel.deviceId = DeviceUtil.getDeviceId()
                cmReqModel.content = (findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                cmReqModel.contactInformation = (findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
                cmReqModel.feedbackType = (feedbackType)
                // The screen stays open until the view model posts to resultMessage, which
                // initComponents turns into a toast and finish().
                viewModel.submitFeedback(cmReqModel)

            }else{
                ToastUtil.show("反馈内容或者联系人不能为空")
            }
        }

        // The contact entry opens the shared dialog from showDialog, which copies a fixed text to
        // the clipboard.
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showDialog()
        }
    }

    override fun onPostSetup() {
    }

    override fun onDestroy() {
        // The contact dialog is closed with the screen, so its window does not outlive it.
        dialog?.dismiss()
        super.onDestroy()
    }

}
