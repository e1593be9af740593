/*
 * Returns the style resource id of AppTheme.
 */
package common.util.helper

import com.hzyd.qr.ewmmsyq.R

object ThemeHelper {
    @JvmStatic
    fun getThemeId(): Int = R.style.AppTheme
}
