/*
 * Reads the installed app's version name, giving "" when none is set.
 */
package common.base.util

import com.app.main.App

object AppInfo {
    @JvmStatic
    fun getVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}
