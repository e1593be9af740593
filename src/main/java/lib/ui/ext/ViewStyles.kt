/*
 * Callable from Java through @JvmStatic; color is a color value, not a resource id.
 */
package lib.ui.ext

import android.widget.TextView

object ViewStyles {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
