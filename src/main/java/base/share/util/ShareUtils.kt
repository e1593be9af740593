/*
 * Builds ACTION_SEND or ACTION_SEND_MULTIPLE intents whose streams are FileProvider content URIs
 * rather than file paths. It grants the receiving app read access with
 * FLAG_GRANT_READ_URI_PERMISSION and opens the system chooser.
 */
package base.share.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Shares image files with other apps through the app's FileProvider. */
object ShareUtils {
    /**
     * getUriForFile throws IllegalArgumentException when no provider with this authority is
     * declared, or when the file lies outside the provider's configured paths.
     */
    private const val AUTHORITY = "com.hzyd.qr.ewmmsyq.fileprovider"

    @JvmStatic
    fun shareFile(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, AUTHORITY, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    @JvmStatic
    fun shareFiles(activity: Activity, files: MutableList<File>) {
        val uris = ArrayList<Uri>()
        // One file outside the provider's paths makes the whole share fail before any intent is
        // built. An empty list still opens the chooser, with no streams.
        for (file in files) uris.add(FileProvider.getUriForFile(activity, AUTHORITY, file))
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
