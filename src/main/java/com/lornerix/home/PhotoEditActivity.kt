/*
 * Shows the images stored in one folder entry, saves edits to them, renames the entry and exports
 * its images as a PDF or as PNG copies. The entry arrives as a Photo extra whose level() picks the
 * nesting mode. onPostSetup loads the top-level FolderItem by id and decodes its children JSON to
 * find the entry's indices. Every later change writes into the matching nested item, re-serializes
 * each level back up into rootData and persists it through viewModel.updateFile with a tag string.
 * A message observer reacts once that tag comes back, so the lookup in onPostSetup has to finish
 * before updateImages or callUpdateName can reach a nested entry.
 */
package com.lornerix.home

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzyd.qr.ewmmsyq.R
import com.album.entity.Photo
import com.gallery.adapter.PhotoAdapter
import com.gallery.adapter.PhotoChooseAdapter
import com.fenbelix.text.ImageCallback
import com.fenbelix.text.LoadingDialog
import com.lornerix.app.base.VmBaseActivity
import com.soltevel.identity.IdentityViewModel
import com.gallery.model.PhotoItem
import java.io.File
import lib.viewmodel.core.android.ext.owner.ViewModelUtil
import data.local.db.FolderItem
import common.permission.util.PermissionHelper
import common.pdf.kit.PdfUtil
import core.utils.common.ActionButtons
import common.tools.core.TopBarHelper
import common.util.core.ToastUtil
import common.util.core.StorageUtils
import core.utils.common.SpUtils
import common.storage.util.file.FileUtil
import core.ads.common.loadBanner
import core.ext.activity.runIfAllowed

/**
 * The activity is tied to IdentityViewModel, which createViewModel builds. Its queryFile,
 * photoBean, updateFile and message members carry all loading and saving.
 */
class PhotoEditActivity :VmBaseActivity<IdentityViewModel>() {

    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the top-level record loaded by queryFile. Nested entries live only as JSON strings
     * inside it, so every save sends this object.
     */
    private var rootData: FolderItem = FolderItem()
    /**
     * Decoded from rootData's children JSON in modes 1 and 2. childIndex points at the entry being
     * edited.
     */
    private var childDatas: MutableList<FolderItem> = ArrayList()
    /**
     * In mode 2, holds the decoded children of childDatas[childIndex], the list in which
     * childTwoIndex points at the entry.
     */
    private var childTwoDatas: MutableList<FolderItem> = ArrayList()
    var images: MutableList<PhotoItem> = ArrayList()
    /**
     * Taken from the "id" intent extra and passed to queryFile to load rootData.
     */
    private var photoId: Int = 0
    // Nesting level of the photo's folder: 0 = root, 1 = child, 2 = child of a child
    private var mode = 0
    /**
     * Starts at 0 and changes only when the lookup in onPostSetup finds a matching fileId.
     */
    private var childIndex = 0
    private var childTwoIndex = 0
    var photo: Photo? = null
    /**
     * Copied from the matched FolderItem's getType(). canAddMore uses it to decide whether more
     * images may be added.
     */
    var dataType: Int = 0
    var typeName: String? = null
    val photoAdapter by lazy { PhotoAdapter(this) }
    val chooseAdapter by lazy { PhotoChooseAdapter(this) }
    var imageCallback: ImageCallback? = null
    /**
     * Set by callRequestSaveMode. 1 exports a PDF, 2 copies PNG files, and any other value makes
     * saveImages do nothing.
     */
    private var saveMode = 0
    var currentIndex: Int = 0

    /**
     * Handles three request codes. The whole body sits in a try block whose catch does nothing, so
     * a null extra hitting a !! simply ends the handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Append the returned photos
            if (requestCode == 600) {
                // Result 601 adds the returned paths after the existing ones.
                if (resultCode == 601) {
                    if (data != null) {
                        val photos = data.getParcelableExtra<Photo>("photos")
                        photo!!.imagePaths()!!.addAll(photos?.imagePaths()!!)
                        chooseAdapter.notifyDataSetChanged()
                        photo?.let {
                            showLoading()
                            // Copies the current paths into a new list, which updateImages
                            // serializes to JSON before it saves.
                            var images: MutableList<String?> = ArrayList()
                            for (i in 0..<it.imagePaths()!!.size) {
                                images.add(it.imagePaths()!![i])
                            }
                            updateImages(images)
                            // The add button is hidden only on an exact total of 20. For example,
                            // 18 images plus 2 returned hides it, while 18 plus 3 gives 21 and
                            // leaves it as it was.
                            if(images.size==20){
                                findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                            }
                        }
                    }
                }
            }


            // Replace the photos with the returned ones
            if (requestCode == 1008) {
                if (resultCode == 1009) {
                    if (data != null) {
                        val photos = data.getParcelableExtra<Photo>("photos")
                        // Clearing the list before addAll turns the append into a replacement. The
                        // adapter is then given the same list object.
                        photo!!.setImagePaths(ArrayList())
                        photo!!.imagePaths()!!.addAll(photos?.imagePaths()!!)
                        chooseAdapter.setNewInstance(photo!!.imagePaths())
                        photo?.let {
                            showLoading()
                            var images: MutableList<String?> = ArrayList()
                            for (i in 0..<it.imagePaths()!!.size) {
                                images.add(it.imagePaths()!![i])
                            }
                            updateImages(images)
                            // Unlike result 601, this branch re-runs canAddMore, so the button can
                            // appear again after images are removed.
                            findViewById<TextView>(R.id.tv_add).visibility = if (canAddMore()) View.VISIBLE else View.GONE
                        }
                    }
                }
            }


            // This branch ignores resultCode and reruns saveImages through
            // PermissionHelper.runWithPermission.
            if (requestCode == 1001) {
                PermissionHelper.runWithPermission(this) {
                    saveImages()
                }
            }

        } catch (e: Exception) {

        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        // Sets a shared preference flag each time the activity pauses.
        SpUtils.put("isFirst", true)
    }



    /**
     * Renames the entry selected by mode. The root is renamed directly, while a nested item is
     * renamed and then each level is serialized back into rootData. Once the message observer sees
     * "complate_update_name", the refresh flag is set and the title is updated on the Photo and in
     * the toolbar.
     */
    fun callUpdateName(newCategoryName:String){
        if (mode == 0) {
            rootData.setName(newCategoryName)
            viewModel!!.updateFile(rootData, "complate_update_name")
            // The observer lives as long as this activity. It reacts to any message equal to the
            // tag, including one from a later rename.
            viewModel!!.message.observe(this) { type: Any ->
                if (type == "complate_update_name") {
                    SpUtils.put("isrefresh",true)
                    photo!!.setTitle(newCategoryName)
                    findViewById<TextView>(R.id.tv_title).text = newCategoryName
                }
            }

            return
        }


        if (mode == 1) {
            // If the index is out of range, nothing is renamed or saved.
            if (childDatas.size > childIndex) {
                childDatas[childIndex].setName(newCategoryName)
                val gson = Gson()
                // The child list must be written back into rootData as JSON, because updateFile
                // receives only rootData.
                rootData.setChildren(gson.toJson(childDatas))
                viewModel!!.updateFile(rootData, "complate_update_name")
                viewModel!!.message.observe(this) { type: Any ->
                    if (type == "complate_update_name") {
                        SpUtils.put("isrefresh",true)
                        photo!!.setTitle(newCategoryName)
                        findViewById<TextView>(R.id.tv_title).text = newCategoryName
                    }
                }
            }
            return
        }

        if (mode == 2) {
            if (childTwoDatas.size > childTwoIndex && childDatas.size > childIndex) {
                childTwoDatas[childTwoIndex].setName(newCategoryName)
                val gson = Gson()
                // The inner level is serialized before the outer one. Reversing the order would
                // store the old grandchild JSON inside rootData.
                childDatas[childIndex].setChildren(gson.toJson(childTwoDatas))
                rootData.setChildren(gson.toJson(childDatas))
                viewModel!!.updateFile(rootData, "complate_update_name")
                viewModel!!.message.observe(this) { type: Any ->
                    if (type == "complate_update_name") {
                        SpUtils.put("isrefresh",true)
                        photo!!.setTitle(newCategoryName)
                        findViewById<TextView>(R.id.tv_title).text = newCategoryName
                    }
                }
            }
            return
        }
    }

    override fun createViewModel(): IdentityViewModel {
        return ViewModelUtil.createViewModel(this, IdentityViewModel::class, null, null)
    }


    /**
     * Restores the normal toolbar and bottom bar, and hides the selection list and the delete
     * button.
     */
    fun exitChooseMode() {
        findViewById<TextView>(R.id.tv_left).text = ""
        findViewById<TextView>(R.id.tv_left).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text =photo!!.title()
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.VISIBLE
    }





    /**
     * Stores the given paths as the entry's images JSON, using the same level-by-level write-back
     * as callUpdateName. When an index check fails, nothing is saved.
     */
    fun updateImages(images: List<String?>?) {
        if (mode == 0) {
            val gson = Gson()
            rootData.setImagesJson(gson.toJson(images))
            requestSaveData(rootData)
            return
        }

        if (mode == 1) {
            if (childDatas.size > childIndex) {
                val gson = Gson()
                childDatas[childIndex].setImagesJson(gson.toJson(images))
                rootData.setChildren(gson.toJson(childDatas))
                requestSaveData(rootData)
            }
            return
        }

        if (mode == 2) {
            if (childTwoDatas.size > childTwoIndex && childDatas.size > childIndex) {
                val gson = Gson()
                childTwoDatas[childTwoIndex].setImagesJson(gson.toJson(images))
                childDatas[childIndex].setChildren(gson.toJson(childTwoDatas))
                rootData.setChildren(gson.toJson(childDatas))
                requestSaveData(rootData)
            }
         return
        }
    }


    /**
     * Allows at most 20 images. Type 0 permits adding for any name, type 1 only for the listed
     * type names, and every other case returns false. For example, type 1 with a listed name and
     * 19 images gives true, and with 20 gives false. A null typeName falls through to false.
     */
    fun canAddMore(): Boolean {
        if (dataType == 0) {
            return photo!!.imagePaths()!!.size< 20
        }

            if(dataType==1){
                typeName?.let {
                    when (it) {
                        "卡证", "户口本", "驾驶证", "银行卡","护照" -> {
                            return photo!!.imagePaths()!!.size< 20
                        }

                        else -> return false
                    }
                }
            }


        return false
    }

    /**
     * Persists rootFile under the "complate_update_images" tag. When the tag returns, it sets the
     * refresh flag, closes the loading dialog and redraws photoAdapter.
     */
    fun requestSaveData(rootFile:FolderItem) {
        viewModel.updateFile(rootFile, "complate_update_images")
        viewModel.message.observe(this
        ) { type ->
            if (type == "complate_update_images") {
                SpUtils.put("isrefresh",true)
                loadingDialog?.dismiss()
                photoAdapter.notifyDataSetChanged()
            }
        }
    }


    @SuppressLint("CheckResult")
    fun callRequestSaveMode(mode:Int) {
        saveMode = mode
        PermissionHelper.runWithPermission(this, PermissionHelper.storagePermissions()) {
            saveImages()
        }
    }

    fun saveImages() {
        // Mode 1 writes every image as one page of one timestamp-named PDF file. The toast appears
        // only if the file exists.
        if (saveMode == 1) {
            // The target folder is the storage save directory plus the app name string.
            val rootPath = StorageUtils.getSaveDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
            // 指定要创建的文件路径
            val filePath: String = rootPath+"/"+System.currentTimeMillis() + ".pdf"
            // 创建文件对象
            val file = File(filePath)
            // Each path becomes one page of a PDF written at the absolute path of file.
            PdfUtil.imageToPdf(
                photo!!.imagePaths()!!,
                file.absolutePath
            )
            if (file.exists()) {
                ToastUtil.show("保存本地成功")
            }
        }



        if (saveMode == 2) {
            val rootPath = StorageUtils.getSaveDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
            // Copies each image path in list order, and the index i keeps the file names apart.
            for (i in 0..<photo!!.imagePaths()!!.size) {
                // Each image file is named by the current time in milliseconds and its index plus
                // ".png", so images saved in the same millisecond keep apart.
                val fileName = StringBuffer().append(System.currentTimeMillis()).append("_").append(i).append(".png").toString()
                val rootDir = File(rootPath)
                // The directory is checked on every pass, but it is created only when it is
                // missing.
                if (!rootDir.exists()) {
                    rootDir.mkdirs()
                }

                val file = File(rootPath, fileName)
                FileUtil.copyFile(
                    photo!!.imagePaths()!![i],
                    file.absolutePath
                )
                // The copy is registered in MediaStore by its file path and PNG MIME type. If
                // insert returns null, the !! throws and the remaining images and the toast are
                // skipped.
                val localValue = ContentValues()
                localValue.put(MediaStore.Images.Media.DATA, file.absolutePath)
                localValue.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localValue)!!
                sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath))
                )
            }
            ToastUtil.show("保存成功")
        }
    }


    /**
     * Creates one LoadingDialog on first use and shows that same instance on every later call.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, 1)
        }
        loadingDialog!!.showDialog(this@PhotoEditActivity.supportFragmentManager)
    }

    override fun initComponents() {

    }

    /**
     * Reads the Photo and id extras, sets mode from the Photo's level() and wires the toolbar and
     * the bottom buttons. Data loading is left to onPostSetup.
     */
    override fun initData(bundle: Bundle?) {
        SpUtils.put("isFirst2",true)
        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_reduce_24)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<RecyclerView>(R.id.ry_photo).adapter = chooseAdapter

        val intent = this.getIntent()
        if(intent!=null){
            this.photo = intent.getParcelableExtra<Photo>("photos")
            this.photoId = intent.getIntExtra("id", 0)

            this.photo?.let {
                this.mode = it.level()
                findViewById<TextView>(R.id.tv_title).text = it.title()
                if (it.imagePaths() != null && it.imagePaths()!!.size > 0) {
                    // The adapter receives the Photo's own path list only when it has at least one
                    // entry.
                    chooseAdapter.setNewInstance(it.imagePaths())
                }
            }

        }


        // Each button hands an action object holding this activity to runIfAllowed, which decides
        // whether the action runs.
        findViewById<TextView>(R.id.tv_right).setOnClickListener(View.OnClickListener {
            this.runIfAllowed(BatchToggleAction(this))
        })

        findViewById<TextView>(R.id.tv_left).setOnClickListener(View.OnClickListener {
            exitChooseMode()
        })

        ActionButtons.bind(findViewById<TextView>(R.id.tv_delete), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                this@PhotoEditActivity.runIfAllowed(DeleteSheetAction(this@PhotoEditActivity))
            }
        })
        ActionButtons.bind(findViewById<TextView>(R.id.tv_edit), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                this@PhotoEditActivity.runIfAllowed(OpenEditorAction(this@PhotoEditActivity))
            }
        })
        ActionButtons.bind(findViewById<TextView>(R.id.tv_add), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                this@PhotoEditActivity.runIfAllowed(PickerLauncher(this@PhotoEditActivity))
            }
        })
        ActionButtons.bind(findViewById<TextView>(R.id.tv_share), object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                this@PhotoEditActivity.runIfAllowed(ShowSheetAction(this@PhotoEditActivity))
            }
        })
        // Loads a banner into the bottom container.
        loadBanner(
            findViewById<FrameLayout>(R.id.fl_container_complte),
        )

    }



    /**
     * Shows loading, queries rootData by photoId, then locates the edited entry within it. If the
     * lookup returns null, it shows a toast and closes the activity.
     */
    override fun onPostSetup() {
        val model = this.viewModel

        this.showLoading()

        model.queryFile(this.photoId)
        model.photoBean.observe(this) { data ->
            if (data != null) {
                rootData = data
                when (mode) {
                    // At level 0, the root record itself is the entry being edited.
                    0 -> {
                        dataType = rootData.getType()
                        typeName = rootData.getTypeName()
                    }

                    1 -> {
                        val gson = Gson()
                        val type = object : TypeToken<List<FolderItem>>() {
                        }.type
                        val json = rootData.getChildren()
                        // Null or empty children JSON gives an empty list. In that case childIndex
                        // stays 0 and dataType keeps its previous value.
                        childDatas = if (!json.isNullOrEmpty()) gson.fromJson(json, type) else mutableListOf()
                        if (childDatas.size > 0) {
                            for (i in childDatas.indices) {
                                val id = childDatas[i].getFileId()
                                val photoId = photo!!.fileId()
                                // An entry matches when its fileId is non-null and equals the
                                // Photo's fileId. The first match wins.
                                if (id != null && id == photoId) {
                                    childIndex = i
                                    dataType = childDatas[i].getType()
                                    typeName = childDatas[i].getTypeName()
                                    break
                                }
                            }
                        }
                    }

                    2 -> {
                        val gson = Gson()
                        val type = object : TypeToken<List<FolderItem>>() {
                        }.type
                        val json = rootData.getChildren()
                        childDatas = if (!json.isNullOrEmpty()) gson.fromJson(json, type) else mutableListOf()
                        if (childDatas.size > 0) {
                            // The label lets a match in the inner loop stop both loops at once.
                            outer@ for (i in childDatas.indices) {
                                val json2 = childDatas[i].getChildren()
                                if (!json2.isNullOrEmpty()) {
                                    childTwoDatas = gson.fromJson(json2, type)
                                }
                                if (childTwoDatas.size > 0) {
                                    for (k in childTwoDatas.indices) {
                                        val id = childTwoDatas[k].getFileId()
                                        val photoId = photo!!.fileId()
                                        if (id != null && id == photoId) {
                                            childIndex = i
                                            childTwoIndex = k
                                            dataType = childTwoDatas[k].getType()
                                            typeName = childTwoDatas[k].getTypeName()
                                            break@outer
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // Runs after the lookup so that canAddMore sees this entry's dataType and
                // typeName.
                if (canAddMore()) {
                    findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                }
                loadingDialog?.dismiss()
            } else {
                loadingDialog?.dismiss()
                ToastUtil.show("当前文件已被删除")
                finish()
            }
        }

    }
    /**
     * Supplies the layout that holds every view looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_photo_content
    }

}
