/*
 * Checks runtime permissions and runs a block once they are granted. When any permission is
 * missing, a headless fragment is added to the activity. The fragment requests the permissions in
 * onCreate and runs the block only if every one is granted. It then removes itself either way.
 */
package common.permission.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    @JvmStatic
    fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Runs the block at once when every permission is granted, else requests them and runs it on grant. */
    @JvmStatic
    @JvmOverloads
    fun runWithPermission(activity: Activity, perms: Array<String> = storagePermissions(), block: () -> Unit) {
        if (perms.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            block()
            return
        }
        val request = RequestFragment()
        request.perms = perms
        request.block = block
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .add(request, "permission_request").commitNowAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var perms: Array<String> = emptyArray()
        var block: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(perms, 2)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result array, as happens when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block?.invoke()
            // The fragment is removed whether or not the block ran, so the next call adds a fresh
            // one.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
