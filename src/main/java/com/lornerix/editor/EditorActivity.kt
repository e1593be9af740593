/*
 * Lists the passed Photo's image paths, and a tap on an entry rotates that image file on disk by
 * 90 degrees clockwise, then redraws the entry. The done button returns the same Photo object,
 * with its paths unchanged, as the result. Each rotation is written straight over the file, so
 * leaving with back does not undo it.
 */
package com.lornerix.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.album.entity.Photo
import com.gallery.adapter.PhotoChooseAdapter
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import common.tools.core.TopBarHelper
import java.io.File

/** 编辑: the document's images; a tap turns that image file 90 degrees, 完成 returns 1009 with them. */
class EditorActivity : BaseActivity() {
    private var photo: Photo? = null
    private val adapter by lazy { PhotoChooseAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_editor

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        photo = intent.getParcelableExtra("photos")
        findViewById<RecyclerView>(R.id.rv_editor).adapter = adapter
        adapter.setNewInstance(photo?.imagePaths())
        adapter.setOnItemClickListener { _, _, position ->
            rotate(adapter.getItem(position))
            // The path is unchanged, so only that one row is redrawn.
            adapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            setResult(1009, Intent().putExtra("photos", photo))
            finish()
        }
    }

    override fun onPostSetup() {}

    private fun rotate(path: String) {
        // A missing or undecodable file is skipped, and its entry stays as it was.
        val source = BitmapFactory.decodeFile(path) ?: return
        // Filter true smooths the resampled pixels, and width and height swap in the result.
        val turned = Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(90f) }, true)
        // The .png check ignores case, so any other name, e.g. scan.jpg or scan.JPEG, is written
        // as JPEG at quality 100.
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // Opening the stream empties the file before the rotated bitmap is written into it.
        File(path).outputStream().use { turned.compress(format, 100, it) }
    }
}
