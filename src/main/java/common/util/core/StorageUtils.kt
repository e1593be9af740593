package common.util.core

import android.os.Environment
import com.app.main.App
import java.io.File

object StorageUtils {
    /** The folder that saved pictures and documents go under. */
    @JvmStatic
    fun getSaveDir(): File =
        App.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.instance.filesDir
}
