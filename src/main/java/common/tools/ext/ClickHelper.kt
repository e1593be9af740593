/*
 * Attaches a click listener that runs the block and ignores the view.
 */
package common.tools.ext

import android.view.View

object ClickHelper {
    @JvmStatic
    fun setOnClick(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
