/*
 * Reports whether the active network is connected; when there is no active network, the result is
 * false.
 */
package common.util.core

import android.content.Context
import android.net.ConnectivityManager
import com.app.main.App

object NetworkUtil {
    /** True when the device has a connected network. */
    @JvmStatic
    fun isConnected(): Boolean {
        val cm = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
