/*
 * Shows the completion screen for a countdown. The tab read from the "selectTab" extra, 1 when
 * missing, picks the image in iv_tip, and the back icon closes the screen.
 */
package com.alsalin.dmqp.countdown

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import common.tools.core.TopBarHelper

class TipActivity : BaseActivity() {
    var tabType = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_tip
    }

    override fun onPostSetup() {}
    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData(bundle: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById(R.id.rl_top))
        TopBarHelper.setStatusBar(this,true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> onBackClick(view) }
        intent?.let {
            tabType = it.getIntExtra("selectTab", 1)
        }
        // Tab 1 shows img_countdown_complete_2, and any other value shows
        // img_countdown_complete_1.
        findViewById<ImageView>(R.id.iv_tip).setImageResource(if (tabType==1) R.mipmap.img_countdown_complete_2 else R.mipmap.img_countdown_complete_1)
    }

}
