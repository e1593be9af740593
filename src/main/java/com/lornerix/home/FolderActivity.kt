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
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.VmBaseActivity
import com.soltevel.identity.IdentityViewModel
import common.tools.core.TopBarHelper
import core.utils.common.SpUtils
import lib.viewmodel.core.android.ext.owner.ViewModelUtil
import navigation.common.common.support.ActivityNavigator

/** 我的文档: the stored root folders and documents; a document opens in PhotoEditActivity. */
class FolderActivity : VmBaseActivity<IdentityViewModel>() {
    private val adapter by lazy { FolderListAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_folder

    override fun createViewModel(): IdentityViewModel =
        ViewModelUtil.createViewModel(this, IdentityViewModel::class, null, null)

    override fun initComponents() {}

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item.isFolder() != true) {
                val paths: MutableList<String> = Gson().fromJson(item.imagesJson ?: "[]", PathListToken().type)
                val photo = Photo(paths, item.typeName, item.name, item.typeName, 0, item.fileId ?: 0L)
                ActivityNavigator.start(this, PhotoEditActivity::class.java, "photos" to photo, "id" to item.id)
            }
        }
        findViewById<TextView>(R.id.tv_new_folder).setOnClickListener {
            val dialog = SaveFolderDialog(this, viewModel, 1)
            // The list is read again once the dialog has gone, as folders may have been created.
            dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) loadRows()
            })
            dialog.show(supportFragmentManager, "save_folder")
        }
    }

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
        viewModel.photoList.observe(this) { rows -> adapter.setList(rows) }
    }
}
