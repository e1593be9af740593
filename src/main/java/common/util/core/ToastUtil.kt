/*
 * Shows a short toast on the app context and skips null messages.
 */
package common.util.core

import android.widget.Toast
import com.app.main.App

object ToastUtil {
    @JvmStatic
    fun show(message: String?) {
        if (message != null) Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
    }
}
