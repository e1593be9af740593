/*
 * A dialog fragment that lets the user pick a destination folder two levels deep and creates new
 * folders along the way. Root folders come from the view model's file list query, keeping only
 * entries whose isFolder is true. Opening a root folder parses its children JSON with Gson into a
 * folder-only list for display and a full list that keeps documents. Opening a child folder parses
 * that folder's children JSON in turn. The level field decides what item clicks, the back button
 * and the create button do, and one adapter is switched between the lists. Save reports the chosen
 * root folder's id and the navigation state to the listener, then closes.
 */
package com.fenbelix.text

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzyd.qr.ewmmsyq.R
import com.folder.adapter.FolderListAdapter
import com.lornerix.home.FolderActivity
import com.soltevel.identity.IdentityViewModel
import data.local.db.FolderItem
import core.utils.common.ActionButtons
import common.util.core.ToastUtil
import base.widget.core.InputDialog
import java.lang.reflect.Type

/**
 * A type of 2 switches every title to the move wording. A type of 1 makes save close the dialog
 * without calling the listener.
 */
class SaveFolderDialog(val mContext: Context, val mViewModel: IdentityViewModel, val type: Int = 0) : BaseFragmentDialog() {
    /**
     * Navigation depth: 0 shows root folders, 1 shows the child folders of
     * currentItems[selectedPosition], and 2 has opened childDatas[childIndex], which shows no
     * list.
     */
    private var level: Int = 0
    /**
     * Loading dialog, created lazily in showPicker and dismissed by the message observers.
     */
    private var dialog: LoadingDialog? = null
    /**
     * Full unfiltered list from the latest query, documents included.
     */
    private var rootItems: List<FolderItem>? = null
    /**
     * Every child of the opened root folder, documents included, so the parent's children JSON can
     * be rewritten without dropping entries.
     */
    private var backupItems: MutableList<FolderItem> = ArrayList()
    /**
     * Every child of the child folder opened at level 2, handed to the listener on save.
     */
    private var childBackupItems: MutableList<FolderItem> = ArrayList()
    var listener: OnFolderSelectedListener? = null
    /**
     * Root entries that are folders. loadFolders appends to this list, so callers reset it before
     * reloading.
     */
    private var currentItems: MutableList<FolderItem> = ArrayList()
    /**
     * The folder-only subset of backupItems, shown at level 1.
     */
    private var childDatas: MutableList<FolderItem> = ArrayList()
    /**
     * Position in childDatas of the folder opened at level 2.
     */
    private var childIndex: Int = 0
    /**
     * Position in currentItems of the opened root folder. It stays 0 until a root folder is
     * tapped.
     */
    private var selectedPosition: Int = 0
    /**
     * One adapter shared by all levels, which swaps lists with setNewInstance.
     */
    private var adapter: FolderListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a style with no title bar for the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.SaveFolderDialogStyle)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_save_folder
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // All wiring happens here because it needs the inflated view from requireView.
        initViews()

    }

    fun initViews() {
        currentItems = ArrayList()
        childDatas = ArrayList()
        // The close icon dismisses without notifying the listener.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // The adapter must exist before loadFolders, because the query callback dereferences
        // adapter with !!.
        adapter = FolderListAdapter(mContext)
        loadFolders()
        if (type==2){
            requireView().findViewById<TextView>(R.id.tv_title).text="移动至所有文档"
        }

        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_new_create), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                val inputDialog = InputDialog(mContext, "新建文件夹", "新建文件夹")
                inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
                    override fun onConfirm(content: String) {
                        // Only a zero-length name is rejected; a name made only of spaces passes.
                        if (content.length == 0) {
                            ToastUtil.show("文件夹名称不能为空")
                            return
                        }
                        // Folder creation runs only when the host context is a FolderActivity;
                        // otherwise confirming does nothing.
                        if (mContext is FolderActivity) {
                            // At root level the new folder becomes its own stored row, with type 0
                            // and an empty children JSON.
                            if (level == 0){
                                val folderItem: FolderItem = FolderItem()
                                folderItem.setFolder(true)
                                folderItem.setName(content)
                                folderItem.setCreateTime(System.currentTimeMillis())
                                folderItem.setType(0)
                                folderItem.setChildren("")
                                // The loading dialog is shown before the insert starts, and the
                                // observer below hides it.
                                showPicker()
                                mViewModel.insertFile(folderItem, "dialog_insert")
                                // The view model's message LiveData is shared, so the
                                // "dialog_insert" tag picks out this insert's result from other
                                // messages.
                                mViewModel.message.observe(this@SaveFolderDialog, Observer { s ->
                                    if (s.equals("dialog_insert")) {
                                        // Cleared first because loadFolders appends; without this,
                                        // every root folder would be listed twice after the
                                        // reload.
                                        currentItems = ArrayList()
                                        loadFolders()
                                        // The list is forced visible because at least the new
                                        // folder now exists.
                                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                                        if (dialog != null){
                                            dialog!!.dismiss()
                                        }
                                    }
                                })
                            }else if (level == 1){
                                // A folder created inside a root folder gets type 1 and no
                                // children JSON.
                                val folderItem: FolderItem = FolderItem()
                                folderItem.setFolder(true)
                                folderItem.setName(content)
                                folderItem.setCreateTime(System.currentTimeMillis())
                                folderItem.setType(1)
                                // Added to childDatas so the level 1 list can show it once the
                                // update is confirmed.
                                childDatas.add(folderItem)
                                backupItems.add(folderItem)

                                var gson: Gson = Gson()

                                // The parent's children JSON is rewritten from backupItems (every
                                // child, documents included) and then saved through updateFile. The
                                // new folder exists only inside this JSON and has no row of its own.
                                currentItems[selectedPosition].setChildren(gson.toJson(backupItems))
                                showPicker()
                                // Saves the parent row with its rewritten children JSON; the
                                // "dialog_update" tag is matched by the observer below.
                                mViewModel.updateFile(currentItems[selectedPosition], "dialog_update")
                                mViewModel.message.observe(this@SaveFolderDialog, Observer { s ->
                                    if (s.equals("dialog_update")) {
                                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                                        // Redraws the level 1 list now that childDatas holds the
                                        // new folder.
                                        adapter!!.notifyDataSetChanged()

                                        if (dialog != null){
                                            dialog!!.dismiss()
                                        }
                                    }
                                })
                            }
                        }
                    }

                })
                // Nothing is created until the user confirms in this input dialog.
                inputDialog.show()
            }
        })
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_save), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // When type is 1 the listener is skipped, but the dialog is still dismissed below.
                if (type!=1){
                    // Guards the index below: with no root folders there is nothing to report.
                    if (currentItems!=null && currentItems!!.size>=1){
                        if (listener != null) {
                            // The id is always that of the root folder at selectedPosition. Deeper
                            // targets are identified by level and childIndex. For example, a save
                            // at level 2 after tapping root 3 and child 1 passes the id of root 3,
                            // level 2, position 3 and childIndex 1.
                            listener!!.onSelected(currentItems!![selectedPosition].getId(), currentItems, level, selectedPosition, childIndex, backupItems, childBackupItems)
                        }
                    }
                }

                // Closes on every save tap, whether or not the listener was called.
                dismiss()
            }
        })
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_back_level), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // Going from level 1 back to root restores the root title and shows currentItems
                // again.
                if (level == 1) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.bg_new_create)
                    requireView().findViewById<TextView>(R.id.tv_title).text=if (type==2) "移动至所有文档" else "文档保存至'所有文档'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text=""
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility=View.GONE
                    // With no root folders, the empty view is shown instead of the list.
                    if (currentItems!= null && currentItems!!.size>0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                        adapter!!.setNewInstance(currentItems!!)
                    }else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.VISIBLE
                    }
                    // The level changes after the UI update. Because this block runs before the
                    // level 2 check, a tap moves back exactly one level. In the other order, going
                    // from 2 to 1 would also fall into this block and jump straight to root.
                    level = 0

                }
                // Going from level 2 back to level 1 re-enables create, restores the parent's
                // title and hides the child name.
                if (level == 2) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.bg_new_create)
                    requireView().findViewById<TextView>(R.id.tv_title).text="文档"+(if (type==2)"移动" else "保存")+"至'${currentItems!![selectedPosition].getName()}'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text=currentItems!![selectedPosition].getName().toString()
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).visibility=View.GONE
                    if (childDatas!= null && childDatas!!.size>0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                        adapter!!.setNewInstance(childDatas!!)
                    }else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.VISIBLE
                    }
                    level = 1

                }

            }
        })
        // The position refers to whichever list the adapter currently holds: currentItems at level
        // 0 or childDatas at level 1.
        adapter!!.setOnItemClickListener { madapter, view, position ->
            if (currentItems != null && currentItems!!.size > 0) {
                // Tapping a root folder opens it at level 1 and builds its child lists from its
                // children JSON.
                if (level == 0) {
                    selectedPosition = position
                    level = 1
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.bg_new_create)
                    requireView().findViewById<TextView>(R.id.tv_title).text ="文档"+(if (type==2)"移动" else "保存")+"至'${currentItems!![position].getName()}'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text=currentItems!![position].getName().toString()
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility=View.VISIBLE
                    // Both lists are replaced, not cleared, so a previously opened folder's
                    // entries never carry over.
                    childDatas = ArrayList()
                    backupItems = ArrayList()
                    // A null or empty children JSON leaves both lists empty, and the empty view
                    // appears.
                    if (currentItems!![position].getChildren() != null && !currentItems!![position].getChildren()!!.isEmpty()) {
                        // The TypeToken keeps the generic element type, so Gson builds FolderItem
                        // objects instead of maps.
                        val childType: Type = object : TypeToken<List<FolderItem>>() {}.type
                        val datas = Gson().fromJson<MutableList<FolderItem>>(currentItems!![position].getChildren(), childType)


                        // Only folders are shown. For example, 2 folders and 3 documents give
                        // childDatas a size of 2, while backupItems below holds all 5.
                        for (i in datas.indices) {
                            if (datas.get(i).isFolder()==true){
                                childDatas!!.add(datas[i])
                            }
                        }
                        // The full list is kept so a later folder creation rewrites the JSON
                        // without losing the documents.
                        backupItems = datas
                    }
                    if (childDatas!!.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                       }else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.VISIBLE

                    }
                    // Shows the folder-only children, possibly an empty list.
                    adapter!!.setNewInstance(childDatas)

                } else if (level == 1) {
                    // Tapping a child folder moves to level 2, which is the deepest target.
                    childIndex = position
                    level = 2
                    // Creating folders is disabled at level 2, so nesting stops at two levels.
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.bg_new_create)
                    // The title shows the path as parent>child.
                    requireView().findViewById<TextView>(R.id.tv_title).text ="文档"+(if (type==2)"移动" else "保存")+"至'${currentItems!![selectedPosition].getName()}>${childDatas!![childIndex].getName()}'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text=currentItems!![selectedPosition].getName().toString()
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).text=childDatas!![childIndex].getName().toString()
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility=View.VISIBLE
                    // At level 2 neither the list nor the empty view is shown; only the titles
                    // mark the choice.
                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE
                    // Reset on every entry, so a missing or empty children JSON leaves an empty
                    // list for the listener.
                    childBackupItems = ArrayList()
                    if (childDatas!![childIndex].getChildren() != null && !childDatas!![childIndex].getChildren()
                            .isEmpty()
                    ) {
                        // Parsed the same way as the root folder's children; documents are kept
                        // here too.
                        val childType: Type = object : TypeToken<List<FolderItem>>() {}.type
                        val mchildBackupItems = Gson().fromJson<MutableList<FolderItem>>(childDatas!![childIndex].getChildren(), childType)


                        for (i in mchildBackupItems.indices) {
                            childBackupItems.add(mchildBackupItems[i])
                        }
                    }
                } else {
                    // Handles any level other than 0 or 1 by disabling create and showing the
                    // empty view.
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.bg_new_create)
                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.VISIBLE

                }
            }
        }
    }


    /**
     * Only a FolderActivity host triggers a query; other hosts show no folders.
     */
    fun loadFolders() {
        if (mContext is FolderActivity) {
            // A fresh MutableLiveData holds no value, so the observer attached below fires only
            // for a value set after this point.
            mViewModel.photoList = MutableLiveData()
            mViewModel.queryFileList()
            // Bound to this dialog's lifecycle, so updates stop once it is destroyed.
            mViewModel.photoList.observe(this@SaveFolderDialog, Observer { folders ->
                if (folders != null) {
                    rootItems = folders
                    // Appends without clearing, which relies on the caller having reset
                    // currentItems.
                    for (i in folders.indices) {
                        if (folders.get(i).isFolder()==true){
                            currentItems.add(folders[i])
                        }
                    }
                    adapter!!.setNewInstance(currentItems)
                    // With no folders, visibility is left untouched.
                    if (currentItems!= null && currentItems!!.size>0){
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility=View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility=View.GONE

                        // The adapter is attached to the RecyclerView only when there is at least
                        // one folder to show.
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).setAdapter(adapter)
                    }
                }
            })
        }
    }

    /**
     * Shows the picker dialog, creating it on first use.
     */
    fun showPicker() {
        // One LoadingDialog instance is reused across creations. The message observers
        // dismiss it once the insert or update reports back.
        if (dialog == null) dialog = LoadingDialog(
            mContext,
            1
        )
        // Shown through this fragment's child manager, which ties the loading dialog to this
        // dialog's lifetime.
        dialog!!.showDialog(this.childFragmentManager)
    }


    /**
     * Receives the chosen root folder's id together with the navigation state needed to find a
     * deeper target.
     */
    interface OnFolderSelectedListener {
        /**
         * The arguments mirror the dialog's fields: the root list, level, selectedPosition,
         * childIndex, and the full child lists at levels 1 and 2.
         */
        fun onSelected(
            id: Int,
            items: MutableList<FolderItem>,
            level: Int,
            position: Int,
            childIndex: Int,
            backupItems: MutableList<FolderItem>,
            childBackupItems: MutableList<FolderItem>
        )
    }


}
