/*
 * Shows the call screen that CallSimulator starts when its delay runs out, reading style, people,
 * number, ring and shock from the extras it put in the intent. initData starts ringing and
 * vibrating. stopAlert stops both; it runs on answering and again in onDestroy. 接听 and 挂断 report
 * to CallSimulator, which posts the new state over EventBus.
 */
package core.call.sim.model

import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity

/**
 * The simulated incoming call: caller name and number over the chosen style's picture, ringing
 * and vibrating as set. 接听 answers, 挂断 hangs up and closes the screen.
 */
class IncomingCallActivity : BaseActivity() {
    var player: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    override fun getLayoutId(): Int = R.layout.activity_incoming_call

    override fun initData(savedInstanceState: Bundle?) {
        // Styles 2 to 4 pick their own picture; any other value, including a missing extra
        // (default 1), falls back to style 1.
        findViewById<ImageView>(R.id.iv_call_bg).setImageResource(
            when (intent.getIntExtra("style", 1)) {
                2 -> R.mipmap.img_style2
                3 -> R.mipmap.img_style3
                4 -> R.mipmap.img_style4
                else -> R.mipmap.img_style1
            }
        )
        findViewById<TextView>(R.id.tv_call_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_call_number).text = intent.getStringExtra("number")
        if (intent.getBooleanExtra("ring", false)) {
            // MediaPlayer.create returns null when the ringtone cannot be prepared, so player then
            // stays null and nothing rings.
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.apply {
                isLooping = true
                start()
            }
        }
        if (intent.getBooleanExtra("shock", false)) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // The pattern 0, 1000, 1000 with repeat index 0 vibrates for one second, pauses for
            // one second and repeats until cancel.
            @Suppress("DEPRECATION")
            vibrator?.vibrate(longArrayOf(0, 1000, 1000), 0)
        }
        findViewById<TextView>(R.id.tv_call_answer).setOnClickListener {
            stopAlert()
            // Hiding the button stops a second tap from posting Connected again.
            it.visibility = View.GONE
            CallSimulator.answer()
        }
        findViewById<TextView>(R.id.tv_call_hangup).setOnClickListener {
            CallSimulator.hangUp()
            finish()
        }
    }

    override fun onPostSetup() {}

    private fun stopAlert() {
        // release frees the player for good, so it is set to null. A later call, such as onDestroy
        // after answering, then does nothing.
        player?.release()
        player = null
        vibrator?.cancel()
        vibrator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAlert()
    }
}
