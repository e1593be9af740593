/*
 * Builds an explicit intent, copies each key-value pair into it with the putExtra overload for the
 * value's runtime type, then starts the activity.
 */
package navigation.common.common.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** Starts an activity with the given extras. */
object ActivityNavigator {
    @JvmStatic
    fun start(context: Context, activity: Class<out Activity>, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, activity)
        for ((key, value) in extras) {
            // Order matters here. String is also a CharSequence and a Serializable, and Bundle is
            // also a Parcelable, so the narrower branches come first. A type that matches none
            // throws before anything starts.
            when (value) {
                null -> intent.putExtra(key, null as String?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Extra $key has an unsupported type")
            }
        }
        // A non-activity context, such as the App.instance that CallSimulator passes, cannot start
        // an activity without FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
