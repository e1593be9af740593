package core.ext.activity

import android.app.Activity

/** Runs the block unless the activity is finishing or destroyed. */
fun Activity.runIfAllowed(block: () -> Unit) {
    if (!isFinishing && !isDestroyed) block()
}
