/*
 * Wraps the private "app_prefs" file, which is fetched anew from App.instance on every access.
 */
package core.utils.common

import android.content.Context
import android.content.SharedPreferences
import com.app.main.App

/** The app's preferences. */
object SpUtils {
    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // null removes the key. Boolean, Int, Long and Float keep their type; anything else is
        // stored as its toString, so a Double 1.5 comes back only as the string "1.5".
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)
}
