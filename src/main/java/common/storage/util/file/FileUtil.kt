/*
 * Creates empty files with unique names in the app's external files folder, or in internal storage
 * when that folder is unavailable. Also copies one file over another path.
 */
package common.storage.util.file

import android.content.Context
import java.io.File

object FileUtil {
    /** Creates a new empty file in the app's folder; a taken name gets a numbered suffix. */
    @JvmStatic
    fun createFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        dir.mkdirs()
        val dot = name.lastIndexOf('.')
        // Only a dot after the first character splits stem and extension, so .nomedia keeps its
        // whole name as the stem.
        val stem = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var file = File(dir, name)
        var n = 1
        // createNewFile returns false when the name already exists, e.g. scan.pdf, then
        // scan_1.pdf, then scan_2.pdf.
        while (!file.createNewFile()) file = File(dir, "${stem}_${n++}$ext")
        return file
    }

    @JvmStatic
    fun copyFile(src: String, dest: String): Boolean {
        val source = File(src)
        if (!source.exists()) return false
        File(dest).parentFile?.mkdirs()
        // Any existing destination is overwritten, so false comes back only when the source is
        // missing.
        source.copyTo(File(dest), overwrite = true)
        return true
    }
}
