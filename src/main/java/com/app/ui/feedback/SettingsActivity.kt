/*
 * Wires the back arrow and two entries. Both entries start the same FeedbackActivity and differ
 * only in the extra they pass.
 */
package com.app.ui.feedback

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import common.tools.core.TopBarHelper
import navigation.common.common.support.ActivityNavigator

/** Settings: 意见反馈 opens FeedbackActivity, 投诉举报 opens it in complaint mode (jubao_type 11). */
class SettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_settings_feedback).setOnClickListener {
            ActivityNavigator.start(this, FeedbackActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_settings_complaint).setOnClickListener {
            // The jubao_type extra with value 11 is the only difference from the feedback entry,
            // which passes no extra.
            ActivityNavigator.start(this, FeedbackActivity::class.java, "jubao_type" to 11)
        }
    }

    override fun onPostSetup() {
    }
}
