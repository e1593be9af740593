package com.lornerix.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.album.entity.Photo
import com.fenbelix.text.SaveFolderDialog
import com.folder.adapter.FolderListAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.VmBaseActivity
import com.soltevel.identity.IdentityViewModel
import common.tools.core.TopBarHelper
import core.utils.common.SpUtils
import data.local.db.FolderItem
import lib.viewmodel.core.android.ext.owner.ViewModelUtil
import navigation.common.common.support.ActivityNavigator

/**
 * 我的文档: the stored root folders and documents; a folder opens to its children, a document opens
 * in PhotoEditActivity, and a long press moves a root document into a folder.
 */
class FolderActivity : VmBaseActivity<IdentityViewModel>() {
    private val adapter by lazy { FolderListAdapter(this) }
    private var rows: List<FolderItem> = emptyList()
    /** Positions of the open folders, from the root list down: a root folder, then a sub-folder. */
    private val opened = mutableListOf<Int>()

    override fun getLayoutId(): Int = R.layout.activity_folder

    override fun createViewModel(): IdentityViewModel =
        ViewModelUtil.createViewModel(this, IdentityViewModel::class, null, null)

    override fun initComponents() {}

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { back() }
        findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item.isFolder() != true) {
                val paths: MutableList<String> = Gson().fromJson(item.imagesJson ?: "[]", PathListToken().type)
                val photo = Photo(paths, item.typeName, item.name, item.typeName, opened.size, item.fileId ?: 0L)
                // A nested document is saved through the root row it lives in.
                val root = opened.firstOrNull()?.let { rows[it] } ?: item
                ActivityNavigator.start(this, PhotoEditActivity::class.java, "photos" to photo, "id" to root.id)
            } else if (opened.size < 2) {
                opened.add(position)
                showLevel()
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (opened.isEmpty() && item.isFolder() != true) showFolderDialog(2, MoveListener(item))
            true
        }
        findViewById<TextView>(R.id.tv_new_folder).setOnClickListener { showFolderDialog(1, null) }
    }

    private fun showFolderDialog(type: Int, listener: SaveFolderDialog.OnFolderSelectedListener?) {
        val dialog = SaveFolderDialog(this, viewModel, type)
        dialog.listener = listener
        // The list is read again once the dialog has gone, as folders may have been created.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) loadRows()
        })
        dialog.show(supportFragmentManager, "save_folder")
    }

    /** Moves a root document into the chosen folder's children; 所有文档 (level 0) leaves it. */
    private inner class MoveListener(private val doc: FolderItem) : SaveFolderDialog.OnFolderSelectedListener {
        override fun onSelected(
            id: Int, items: MutableList<FolderItem>, level: Int, position: Int, childIndex: Int,
            backupItems: MutableList<FolderItem>, childBackupItems: MutableList<FolderItem>
        ) {
            if (level == 0) return
            val gson = Gson()
            if (level == 1) {
                backupItems.add(doc)
            } else {
                childBackupItems.add(doc)
                // childIndex counts the root folder's sub-folders only.
                backupItems.filter { it.isFolder() == true }[childIndex].children = gson.toJson(childBackupItems)
            }
            items[position].children = gson.toJson(backupItems)
            viewModel.updateFile(items[position], "move_update")
            viewModel.deleteFile(doc, "move_delete")
            viewModel.message.observe(this@FolderActivity) { if (it == "move_delete") loadRows() }
        }
    }

    /** Up one folder level; at the root, closes. */
    private fun back() {
        if (opened.isEmpty()) finish() else {
            opened.removeAt(opened.size - 1)
            showLevel()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = back()

    override fun onPostSetup() {
        loadRows()
    }

    override fun onResume() {
        super.onResume()
        // PhotoEditActivity sets isrefresh after it saves a change.
        if (SpUtils.getBoolean("isrefresh")) {
            SpUtils.put("isrefresh", false)
            loadRows()
        }
    }

    private fun loadRows() {
        viewModel.photoList = MutableLiveData()
        viewModel.queryFileList()
        viewModel.photoList.observe(this) {
            rows = it
            showLevel()
        }
    }

    /** Shows the open folder's children (folders and documents), or the root rows. */
    private fun showLevel() {
        var items = rows
        for (position in opened) {
            val json = items[position].children
            items = if (json.isNullOrEmpty()) emptyList() else Gson().fromJson(json, object : TypeToken<List<FolderItem>>() {}.type)
        }
        adapter.setList(items)
    }
}
