/*
 * Tests the document screens against the real FolderDao. Documents and folders are FolderItem
 * rows; a folder's contents are a Gson JSON list in children, and a document's pages are a JSON
 * list of file paths in imagesJson. The helpers write small PNG pages, build items, and read
 * nested children back. The tests walk a document through rename, page delete, adding from the
 * camera, editing and PDF export. They also create folders at the root and inside folders from the
 * save-folder dialog, move documents into nested folders and change them there, and check that
 * PhotoEditActivity closes when its document no longer exists.
 */
package com.lornerix.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.album.entity.Photo
import com.app.main.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzyd.qr.ewmmsyq.R
import com.ixletra.ui.camera.ComicCameraActivity
import com.lornerix.editor.EditorActivity
import common.permission.util.PermissionHelper
import common.util.core.StorageUtils
import data.local.db.FolderDao
import data.local.db.FolderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private val dao = FolderDao(App.instance)
    private val listType = object : TypeToken<List<FolderItem>>() {}.type
    /**
     * Advances the main looper's clock by a full second instead of only flushing, so delayed UI
     * work also runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    private fun children(json: String?) = Gson().fromJson<List<FolderItem>>(json, listType)
    /**
     * Writes an 8 wide by 6 high PNG at p<n>.png in filesDir; calling it again with the same n
     * rewrites the same path, which the move test relies on when comparing kept paths.
     */
    private fun image(n: Int) = File(App.instance.filesDir, "p$n.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path
    /**
     * children is stored as a JSON string and left null, not an empty list, when no kids are
     * given.
     */
    private fun item(name: String, folder: Boolean, kids: List<FolderItem>? = null, fileId: Long? = null) = FolderItem().apply {
        this.name = name; setFolder(folder); this.fileId = fileId; children = kids?.let { Gson().toJson(it) }
    }

    @Test
    fun documentRoundTrip() {
        shadowOf(App.instance).grantPermissions(*PermissionHelper.storagePermissions())
        val paths = (1..4).map { image(it) }
        // The document starts with the first three pages; the fourth is held back to arrive as the
        // camera result.
        val id = dao.insert(item("doc", false).apply { imagesJson = Gson().toJson(paths.take(3)) }).toInt()
        val folders = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        idle()
        row(folders.findViewById(R.id.rv_folder), 0).performClick()
        val a = Robolectric.buildActivity(PhotoEditActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get()
        idle()
        fun tap(v: Int) { a.findViewById<View>(v).performClick(); idle() }
        fun sheet(v: Int) = a.imageCallback!!.requireView().findViewById<TextView>(v)

        // Renaming goes through the share sheet, reached as imageCallback, where tv_rename commits
        // the text in et_rename.
        tap(R.id.tv_share)
        sheet(R.id.et_rename).text = "renamed"
        sheet(R.id.tv_rename).performClick()
        tap(R.id.tv_right)
        // Selects the first two pages so that deleting leaves only the third; the camera result
        // then adds the fourth.
        for (i in 0..1) row(a.findViewById(R.id.ry_photo_choose), i).findViewById<View>(R.id.iv_photo_choose).performClick()
        assertEquals("已选择图片2张", a.findViewById<TextView>(R.id.tv_title).text)
        tap(R.id.tv_delete)
        tap(R.id.tv_add)
        val camera = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(ComicCameraActivity::class.java.name, camera.component!!.className)
        // The camera's result is fed in directly: result code 601 and a Photo holding the fourth
        // path.
        shadowOf(a).receiveResult(camera, 601, Intent().putExtra("photos", Photo(listOf(paths[3]), "", "", "", 0, 0)))
        tap(R.id.tv_edit)
        val edit = shadowOf(a).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditorActivity::class.java, edit).setup().get()
        idle()
        row(editor.findViewById(R.id.rv_editor), 0).performClick()
        editor.findViewById<View>(R.id.tv_done).performClick()
        // Picking the first editor option and pressing done writes back into paths[2] itself, so
        // its width moves from 8 to 6.
        assertEquals(6, BitmapFactory.decodeFile(paths[2]).width)
        // through a Parcel, as between two activities on a device
        val back = Parcel.obtain().run { shadowOf(editor).resultIntent.writeToParcel(this, 0); setDataPosition(0); Intent.CREATOR.createFromParcel(this) }
        shadowOf(a).receiveResult(edit, shadowOf(editor).resultCode, back)
        tap(R.id.tv_share)
        sheet(R.id.tv_save_pdf).performClick()

        // The export must produce a PDF of two pages, the kept third and the added fourth, counted
        // by "/Type /Page" entries; the \b stops "/Type /Pages" from matching.
        val pdf = File(StorageUtils.getSaveDir(), a.getString(R.string.app_name)).listFiles()!!.single { it.name.endsWith(".pdf") }
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf.readText(Charsets.ISO_8859_1)).count())
        val stored = dao.query(id)!!
        assertEquals("renamed", stored.name)
        // The stored path list lost the two deleted pages, leaving p3 and p4 in order.
        assertEquals(paths.drop(2), Gson().fromJson<List<String>>(stored.imagesJson, PathListToken().type))
    }

    @Test
    fun saveFolderDialogAddsFoldersAndKeepsDocuments() {
        // Root folder R already holds document d, so a folder created inside it is appended after
        // d.
        val rootId = dao.insert(item("R", true, listOf(item("d", false, fileId = 7)))).toInt()
        val folders = Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        folders.findViewById<View>(R.id.tv_new_folder).performClick()
        idle()
        val dialog = folders.supportFragmentManager.findFragmentByTag("save_folder")!!.requireView()
        fun create(name: String) {
            dialog.findViewById<View>(R.id.tv_new_create).performClick()
            val input = ShadowDialog.getLatestDialog()
            input.findViewById<EditText>(R.id.et_input).setText(name)
            input.findViewById<View>(R.id.tv_input_confirm).performClick()
            idle()
        }
        // An empty name is refused by toast; A is then created at the root beside R.
        create("")
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        create("A")
        assertEquals(listOf("R", "A"), dao.queryAll().map { it.name })
        // Opening R in the dialog makes B a child of R, placed after the existing d.
        row(dialog.findViewById(R.id.ry_save_index), 0).performClick()
        create("B")
        assertEquals(listOf("d", "B"), children(dao.query(rootId)!!.children).map { it.name })
        dialog.findViewById<View>(R.id.tv_back_level).performClick()
        // Going back a level resets the dialog title to the root wording.
        assertEquals("文档保存至'所有文档'", dialog.findViewById<TextView>(R.id.tv_title).text)
        idle()
        // a root without children gets only its own new folder
        row(dialog.findViewById(R.id.ry_save_index), 1).performClick()
        create("C")
        // queryAll()[1] is A, created with null children, and its list now holds only C.
        assertEquals(listOf("C"), children(dao.queryAll()[1].children).map { it.name })
        dialog.findViewById<View>(R.id.tv_back_level).performClick()
        dialog.findViewById<View>(R.id.iv_close).performClick()
        idle()
        // After closing, the folder list shows both roots, R and A.
        assertEquals(2, folders.findViewById<RecyclerView>(R.id.rv_folder).adapter!!.itemCount)
    }

    @Test
    fun documentsMoveIntoFoldersAndChangeThere() {
        shadowOf(App.instance).grantPermissions(*PermissionHelper.storagePermissions())
        // R holds document k and folder S, which holds document s; a and b are root documents with
        // one and two pages.
        val rootId = dao.insert(item("R", true, listOf(item("k", false, fileId = 1), item("S", true, listOf(item("s", false, fileId = 2)))))).toInt()
        for ((name, n) in listOf("a" to 1, "b" to 2)) {
            dao.insert(item(name, false, fileId = 10L + n).apply { imagesJson = Gson().toJson((1..n).map { image(it) }) })
        }
        val c = Robolectric.buildActivity(FolderActivity::class.java).setup()
        val folders = c.get()
        idle()
        val list = folders.findViewById<RecyclerView>(R.id.rv_folder)
        // names() reads the adapter's current data, which is whichever level the folder screen
        // shows.
        fun names() = (list.adapter as com.folder.adapter.FolderListAdapter).data.map { it.name }
        // Long-pressing opens the move dialog at the root; each index in path opens that row one
        // level deeper before saving into it.
        fun move(position: Int, vararg path: Int) {
            row(list, position).performLongClick()
            idle()
            val dialog = folders.supportFragmentManager.findFragmentByTag("save_folder")!!.requireView()
            assertEquals("移动至所有文档", dialog.findViewById<TextView>(R.id.tv_title).text)
            for (p in path) {
                row(dialog.findViewById(R.id.ry_save_index), p).performClick()
                idle()
            }
            dialog.findViewById<View>(R.id.tv_save).performClick()
            idle()
        }
        fun open(position: Int): PhotoEditActivity {
            row(list, position).performClick()
            // The folder screen is paused before the document opens, so the later resume is
            // expected to refresh the names.
            c.pause()
            return Robolectric.buildActivity(PhotoEditActivity::class.java, shadowOf(folders).nextStartedActivity).setup().get().also { idle() }
        }
        fun stored() = children(dao.query(rootId)!!.children)

        // The dialog rows are folders only. a at position 1 moves into R; b then sits at position
        // 1 and moves into R and then S, the only folder inside R.
        move(1, 0)
        move(1, 0, 0)
        assertEquals(listOf("R"), names())
        assertEquals(listOf("k", "S", "a"), stored().map { it.name })
        assertEquals(listOf("s", "b"), children(stored()[1].children).map { it.name })

        row(list, 0).performClick()
        idle()
        assertEquals(listOf("k", "S", "a"), names())
        val a = open(2)
        a.findViewById<View>(R.id.tv_share).performClick()
        idle()
        a.imageCallback!!.requireView().findViewById<TextView>(R.id.et_rename).text = "a2"
        a.imageCallback!!.requireView().findViewById<TextView>(R.id.tv_rename).performClick()
        idle()
        c.resume()
        idle()
        // The rename made inside the folder is written into R's children JSON, and after resume
        // the list shows it too.
        assertEquals("a2", stored()[2].name)
        assertEquals(listOf("k", "S", "a2"), names())

        row(list, 1).performClick()
        idle()
        assertEquals(listOf("s", "b"), names())
        val b = open(1)
        b.findViewById<View>(R.id.tv_right).performClick()
        idle()
        row(b.findViewById(R.id.ry_photo_choose), 0).findViewById<View>(R.id.iv_photo_choose).performClick()
        b.findViewById<View>(R.id.tv_delete).performClick()
        idle()
        val kept = Gson().fromJson<List<String>>(children(stored()[1].children)[1].imagesJson, PathListToken().type)
        // Deleting the first of b's two pages leaves only the p2 path, stored two levels down
        // inside S's JSON.
        assertEquals(listOf(image(2)), kept)

        c.resume()
        // Back leaves S for R's contents, the back icon then returns to the root, and a further
        // tap at the root finishes the screen.
        @Suppress("DEPRECATION") folders.onBackPressed()
        assertEquals(listOf("k", "S", "a2"), names())
        folders.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(listOf("R"), names())
        folders.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(folders.isFinishing)
    }

    @Test
    fun documentDeletedElsewhereClosesTheScreen() {
        // No row with id 99 exists in this test's database, so the screen is expected to report
        // the deletion by toast and finish during setup.
        val intent = Intent(App.instance, PhotoEditActivity::class.java).putExtra("id", 99)
            .putExtra("photos", Photo(ArrayList(), "", "gone", "", 0, 0))
        val a = Robolectric.buildActivity(PhotoEditActivity::class.java, intent).setup().get()
        assertEquals("当前文件已被删除", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }
}
