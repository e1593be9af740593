package com.ixletra.ui.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.album.entity.Photo
import com.google.gson.Gson
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.home.PhotoEditActivity
import data.repository.api.VehicleApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComicCameraActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(vararg extras: Pair<String, Int>): ComicCameraActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, ComicCameraActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(ComicCameraActivity::class.java, intent).setup().get()
    }

    private fun ComicCameraActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun multiShotsMakeOneDocument() {
        val act = start("contentType" to 0)
        act.tap(R.id.rb_take_more)
        act.tap(R.id.iv_take_photo)
        act.tap(R.id.iv_take_photo)
        act.tap(R.id.tv_camera_finish)
        var next = shadowOf(act).nextStartedActivity
        for (i in 0..100) {
            if (next != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(act).nextStartedActivity
        }
        assertEquals(PhotoEditActivity::class.java.name, next!!.component!!.className)
        val paths = next.getParcelableExtra<Photo>("photos")!!.imagePaths()
        assertEquals(2, paths.size)
        val row = runBlocking { VehicleApi(app).queryFile(next.getIntExtra("id", 0)) }!!
        assertEquals(Gson().toJson(paths), row.imagesJson)
        assertTrue(row.name.startsWith("文件扫描"))
    }

    @Test
    fun addingToDocumentReturnsPhotos() {
        val act = start("isagin" to 2, "isSelectorqNumber" to 5)
        act.tap(R.id.iv_take_photo)
        assertEquals(601, shadowOf(act).resultCode)
        assertEquals(1, shadowOf(act).resultIntent.getParcelableExtra<Photo>("photos")!!.imagePaths().size)
        assertTrue(act.isFinishing)
    }

    @Test
    fun flashAndGridToggle() {
        val act = start()
        val light = act.findViewById<ImageView>(R.id.iv_cameta_light)
        val grid = act.findViewById<ImageView>(R.id.iv_cameta_gril)
        act.tap(R.id.iv_cameta_light)
        assertEquals(1, act.imageCapture!!.flashMode)
        assertEquals(R.mipmap.ic_camera_flash_on, shadowOf(light.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_light)
        assertEquals(2, act.imageCapture!!.flashMode)
        assertEquals(R.mipmap.ic_camera_flash_off, shadowOf(light.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_gril)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.gridview).visibility)
        assertEquals(R.mipmap.ic_camera_grid_on, shadowOf(grid.drawable).createdFromResId)
        act.tap(R.id.iv_cameta_gril)
        assertEquals(View.GONE, act.findViewById<View>(R.id.gridview).visibility)
        assertEquals(R.mipmap.ic_camera_grid_off, shadowOf(grid.drawable).createdFromResId)
    }
}
