package com.obmeren.feature.album

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.album.entity.Photo
import com.hzyd.qr.ewmmsyq.R
import common.permission.util.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoAlbumActivityTest {
    /** Stands in for the system's MediaStore images. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object { var paths = listOf<String>() }

    @Test
    fun picksUpToMaxThenReturnsCopies() {
        val app = RuntimeEnvironment.getApplication()
        // a dot in the folder name must not hide the images
        val dir = File(app.cacheDir, "a.b").apply { mkdirs() }
        paths = listOf("x.jpg", "y.PNG", "z.jpeg").map { File(dir, it).apply { writeText(it) }.path }
        Robolectric.buildContentProvider(Images::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*PermissionHelper.storagePermissions())
        val intent = Intent(app, PhotoAlbumActivity::class.java).putExtra("isagin", 1).putExtra("isSelectorqNumber", 2)
        val act = Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_photo_album)
        assertEquals(3, rv.adapter!!.itemCount)
        for (i in 0..2) rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_checked).performClick()
        assertEquals("最多支持选择2张", ShadowToast.getTextOfLatestToast())

        act.findViewById<View>(R.id.tv_next_step).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(701, shadowOf(act).resultCode)
        val out = shadowOf(act).resultIntent.getParcelableExtra<Photo>("photos")!!.imagePaths()
        assertEquals(listOf("x.jpg", "y.PNG"), out.map { File(it).readText() })
        assertTrue(out.all { it.startsWith(app.getExternalFilesDir(null)!!.path) })
    }
}
