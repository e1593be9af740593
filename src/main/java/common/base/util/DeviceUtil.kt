package common.base.util

import android.provider.Settings
import com.app.main.App

object DeviceUtil {
    /** The device's Android id ("" when the system has none). */
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
