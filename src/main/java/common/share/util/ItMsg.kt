package common.share.util

import android.app.Activity
import android.content.Intent

object ItMsg {
    /** Shares the text as plain text through the system chooser. */
    @JvmStatic
    fun ShareWX(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
