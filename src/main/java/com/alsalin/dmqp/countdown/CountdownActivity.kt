/*
 * Runs a cooking countdown whose length comes from the "selectTab" and "selectKouGan" extras. The
 * remaining time is shown as mm:ss text and as seconds on a circle progress view. When the timer
 * finishes, or the rl_end control reports a selection, it opens TipActivity with the same tab and
 * closes itself. The timer is kept in a field so onDestroy can cancel it.
 */
package com.alsalin.dmqp.countdown

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import common.tools.core.TopBarHelper
import core.utils.common.ActionButtons
import navigation.common.common.support.ActivityNavigator

class CountdownActivity : BaseActivity() {
    var timer : CountDownTimer? = null
    var tabType = 1
    var kouGanType = 2
    override fun getLayoutId(): Int {
        return R.layout.activity_countdown
    }

    override fun onPostSetup() {}
    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData(bundle: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById(R.id.rl_top))
        TopBarHelper.setStatusBar(this,true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> onBackClick(view) }
        // Missing extras keep the defaults, tab 1 and texture 2.
        intent?.let {
            tabType = it.getIntExtra("selectTab", 1)
            kouGanType = it.getIntExtra("selectKouGan", 2)
        }
        findViewById<TextView>(R.id.tv_title).text = if (tabType==1) "蒸鱼制作中" else "煮蛋制作中"
        // Cooking time in minutes, chosen by tab and texture
        val minute = when (tabType) {
            1 -> {
                // Tab 1 takes 13 minutes for texture 2 and 15 for any other value.
                if (kouGanType == 2) 13
                else  15
            }
            2 -> {
                // Tab 2 maps texture 1 to 3 minutes, 2 to 4, and any other value to 5.
                when (kouGanType) {
                    1 -> {
                        3
                    }
                    2 -> {
                        4
                    }
                    else -> {
                        5
                    }
                }
            }
            else -> 100
        }
        // The maximum is in seconds, the same unit as the progress set on each tick: 13 minutes
        // gives 780.
        findViewById<CircleProgressView>(R.id.progress_circular).setMaxValue((minute*60).toFloat())
        // Total length in milliseconds with a tick each second, so 13 minutes gives 780000 ms.
        timer = object : CountDownTimer((minute*60)*1000L,1000){
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_countdown).setText(formatTime(millisUntilFinished))
                // Integer division floors, so at 779400 ms the circle shows 779 while the text,
                // which rounds up, still shows 13:00.
                findViewById<CircleProgressView>(R.id.progress_circular).setProgress((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                ActivityNavigator.start(
                    this@CountdownActivity,
                    TipActivity::class.java,
                    "selectTab" to this@CountdownActivity.tabType
                )
                // Closing here keeps back navigation from returning to a finished countdown.
                finish()
            }

        }.start()

        ActionButtons.bind(findViewById<RelativeLayout>(R.id.rl_end), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // Ends early with the same navigation as onFinish; the running timer is cancelled
                // in onDestroy once finish takes effect.
                ActivityNavigator.start(
                    this@CountdownActivity,
                    TipActivity::class.java,
                    "selectTab" to this@CountdownActivity.tabType
                )
                finish()
            }
        })
    }
    private fun formatTime(millis: Long): String {
        val totalSeconds = ((millis + 999) / 1000).toInt()
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // A started second counts whole, so 780000 ms and the first tick just after start give "13:00"; minutes are not capped, so 100 minutes gives "100:00".
        return String.format("%02d:%02d", minutes, seconds)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and keeps onFinish from opening TipActivity after this
        // screen is gone.
        timer?.cancel()
    }

}
