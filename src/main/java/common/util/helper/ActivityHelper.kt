/*
 * Lays a centred hint text over the whole of a frame container; a tap on the hint removes it.
 */
package common.util.helper

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R

object ActivityHelper {
    /** Puts a hint over the whole container; a tap on it takes it away. */
    @JvmStatic
    fun showIdentifyHint(activity: Activity, container: FrameLayout) {
        val hint = TextView(activity)
        hint.setText(R.string.identify_hint)
        hint.gravity = Gravity.CENTER
        hint.setTextColor(activity.getColor(R.color.white))
        hint.setBackgroundColor(activity.getColor(R.color.identify_hint_bg))
        hint.setOnClickListener { container.removeView(hint) }
        // The hint is added last, so it is drawn above the other children and, being clickable,
        // takes the taps meant for them.
        container.addView(hint, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}
