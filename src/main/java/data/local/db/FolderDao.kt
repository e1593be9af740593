/*
 * Stores FolderItem objects as rows of one SQLite table and turns rows back into FolderItem
 * objects. values maps an item to columns and read maps a cursor row back, so the two must change
 * together when a column is added. The nullable folder and file_id fields go in and come back as
 * SQL NULL.
 */
package data.local.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The table of stored root rows (folders and documents). Nested nodes live in their parent's
 * children JSON and have no row of their own. Every call is synchronous.
 */
class FolderDao(context: Context) : SQLiteOpenHelper(context, "folder.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // folder holds 1, 0 or NULL so all three states of the Boolean survive; ids come from
        // AUTOINCREMENT.
        db.execSQL(
            "CREATE TABLE folder (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, folder INTEGER, " +
                "create_time INTEGER, type INTEGER, type_name TEXT, children TEXT, images_json TEXT, file_id INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Returns the new row's id. */
    fun insert(item: FolderItem): Long = writableDatabase.insert("folder", null, values(item))

    fun update(item: FolderItem) {
        // Rows are matched on item.id; an id with no row changes nothing.
        writableDatabase.update("folder", values(item), "id = ?", arrayOf(item.id.toString()))
    }

    fun delete(item: FolderItem) {
        writableDatabase.delete("folder", "id = ?", arrayOf(item.id.toString()))
    }

    /** Null when the row is gone. */
    fun query(id: Int): FolderItem? =
        read(readableDatabase.rawQuery("SELECT * FROM folder WHERE id = ?", arrayOf(id.toString()))).firstOrNull()

    /**
     * Ordered by id, so AUTOINCREMENT rows come back in insertion order.
     */
    fun queryAll(): List<FolderItem> = read(readableDatabase.rawQuery("SELECT * FROM folder ORDER BY id", null))

    /** At most [page] rows, skipping the first [offset]. */
    fun queryPage(page: Int, offset: Int): List<FolderItem> =
        read(readableDatabase.rawQuery("SELECT * FROM folder ORDER BY id LIMIT ? OFFSET ?", arrayOf(page.toString(), offset.toString())))

    /**
     * id is left out, so insert takes the next AUTOINCREMENT id and update never changes it. The
     * item itself never receives that id; use insert's return value.
     */
    private fun values(item: FolderItem) = ContentValues().apply {
        put("name", item.name)
        // A null Boolean is stored as NULL, not 0, so read can give it back as null.
        put("folder", item.isFolder()?.let { if (it) 1 else 0 })
        put("create_time", item.createTime)
        put("type", item.type)
        put("type_name", item.typeName)
        put("children", item.children)
        put("images_json", item.imagesJson)
        put("file_id", item.fileId)
    }

    /**
     * use closes the cursor even when getColumnIndexOrThrow throws for a missing column.
     */
    private fun read(cursor: Cursor): List<FolderItem> = cursor.use { c ->
        val list = ArrayList<FolderItem>()
        while (c.moveToNext()) {
            val item = FolderItem()
            item.id = c.getInt(c.getColumnIndexOrThrow("id"))
            item.name = c.getString(c.getColumnIndexOrThrow("name"))
            val folder = c.getColumnIndexOrThrow("folder")
            item.setFolder(if (c.isNull(folder)) null else c.getInt(folder) == 1)
            item.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"))
            item.type = c.getInt(c.getColumnIndexOrThrow("type"))
            item.typeName = c.getString(c.getColumnIndexOrThrow("type_name"))
            item.children = c.getString(c.getColumnIndexOrThrow("children"))
            item.imagesJson = c.getString(c.getColumnIndexOrThrow("images_json"))
            val fileId = c.getColumnIndexOrThrow("file_id")
            item.fileId = if (c.isNull(fileId)) null else c.getLong(fileId)
            list.add(item)
        }
        list
    }
}
