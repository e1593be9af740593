/*
 * Lets the user pick images from the device's media store and hands copies of them back to the
 * caller. initData reads the launch extras to set the mode and the selection limit. It loads image
 * paths once storage permission is granted and ties the list's check taps to a running selected
 * count. When at least one image is chosen, the next-step button runs copySelectedPhotos under
 * permission, which copies each chosen file while a progress dialog counts up. returnResult then
 * packs the copied paths into a Photo, sets it as the result with code 701 and finishes.
 */
package com.obmeren.feature.album

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hzyd.qr.ewmmsyq.R
import com.album.entity.Photo
import com.gallery.adapter.AlbumAdapter
import com.widget.dialog.PhotoDialog
import com.lornerix.app.base.BaseActivity
import com.gallery.model.PhotoItem
import java.io.File
import core.utils.common.ActionButtons
import common.util.core.ToastUtil
import common.tools.core.TopBarHelper
import common.tools.util.DateUtil
import common.storage.util.file.FileUtil
import common.permission.util.PermissionHelper
import core.ads.common.loadBanner

class PhotoAlbumActivity : BaseActivity(){
    /**
     * Read from the "contentType" extra, default 0. It picks the type name in returnResult and
     * whether taps select one image or several.
     */
    private var contentType = 0
    private var isAgain = 0
    private var selectorNumber = 0
    private val isPending = false
    /**
     * Changed only by the check-tap handler. copySelectedPhotos compares the number of copies made
     * against it to decide when to return.
     */
    private var selectedCount = 0
    private var cardType: String? = null
    private var photoList: MutableList<PhotoItem> = mutableListOf()
    private val adapter: AlbumAdapter by lazy { AlbumAdapter(this) }
    private var selectedPaths = mutableListOf<String>()
    private var photoDialog: PhotoDialog? = null
    /**
     * Starts at 20. Some card types lower it to 2, and it is replaced by selectorNumber when
     * isAgain is non-zero.
     */
    var maxSelect = 20
    @SuppressLint("SuspiciousIndentation")
    private fun copySelectedPhotos() {
        // A new list for each run, so paths copied in an earlier run never reach this result.
        selectedPaths = mutableListOf()

        // The dialog is created once and reused on later runs.
        if (photoDialog == null) {
            photoDialog = PhotoDialog(this@PhotoAlbumActivity)
        }

        photoDialog!!.show(supportFragmentManager)
        postProgress(0)

        var index = 0
        for (i in photoList.indices) {
            if (photoList[i].isChoose) {
                val originPath = photoList[i].path
                if (!originPath.isNullOrEmpty() && File(originPath).exists()) {
                    // Each copy is named from the current time in milliseconds plus ".jpg",
                    // whatever the source format is.
                    val newFile = FileUtil.createFile(
                        this@PhotoAlbumActivity,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    val destPath = newFile.absolutePath
                    FileUtil.copyFile(originPath, destPath)
                    selectedPaths.add(newFile.absolutePath)

                    index++
                    postProgress(index)

                    // With selectedCount 3, for example, the third successful copy closes the
                    // dialog and returns the result.
                    if (selectedPaths.size == selectedCount) {
                        photoDialog?.dismiss()
                        returnResult()
                    }
                }
            }
        }
        // A chosen photo whose file is gone is skipped, so the copies made are returned here.
        if (selectedPaths.size < selectedCount) {
            photoDialog?.dismiss()
            if (selectedPaths.isNotEmpty()) returnResult()
        }
    }
    /**
     * Work is posted to the UI thread. Progress is shown as copies out of selectedCount, and only
     * while the dialog is showing.
     */
    private fun postProgress(progress: Int) {
        runOnUiThread {
            photoDialog?.takeIf { it.dialog?.isShowing == true }?.run {
                setProgress(progress, selectedCount)
            }
        }
    }
    /**
     * Copying starts only after PermissionHelper has granted permission.
     */
    private fun requestPermission() {
        PermissionHelper.runWithPermission(this@PhotoAlbumActivity) {
            copySelectedPhotos()
        }
    }
    private fun loadImages(context: Context) {
        photoList.clear()
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(imageUri, null, null, null, null)
        // Below API level 14 an empty result ends loading here; from 14 on, a missing or empty
        // cursor lists nothing and the cursor is closed after the loop.
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor != null && cursor.moveToNext()) {
            // The DATA column holds the file path of each image.
            val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val path = cursor.getString(index)
            // Everything after the last '.' in the full path is taken. For example,
            // /storage/DCIM/img.JPG gives "JPG", which is lowercased to "jpg".
            val fileType = path.substring(path.lastIndexOf(".") + 1, path.length)
            val fileTypeLow = fileType.lowercase()
            // Only jpg, png, jpeg and bmp paths whose file still exists are listed.
            if (((fileTypeLow != "jpg") && (fileTypeLow != "png") && (fileTypeLow != "jpeg") && (fileTypeLow != "bmp")) || !File(path).exists())
                continue
            val currentPhoto = PhotoItem()
            currentPhoto.path = path
            photoList.add(currentPhoto)
        }
        cursor?.close()
        // The adapter is given photoList itself, so the tap handler can index photoList by the
        // adapter position.
        var rvPhotoAlbum: RecyclerView = findViewById(R.id.rv_photo_album)
        rvPhotoAlbum.adapter = adapter
        adapter.setData(photoList)
    }
    private fun returnResult() {
        // Values 0 to 10 map to fixed labels. Any other value gives an empty label, so the title
        // is then only the formatted date.
        val typeName = when (contentType) {
            0 -> "文件扫描"
            1 -> "证件扫描"
            2 -> "文字识别"
            3 -> "红酒识别"
            4 -> "添加水印"
            5 -> "格式转换"
            6 -> "拍照翻译"
            7 -> "车辆合格证识别"
            8 -> "地标识别"
            9 -> "车型识别"
            10 -> "印章识别"
            else -> ""
        }
        val currentTime = System.currentTimeMillis()
        val title = typeName + DateUtil.format(currentTime)
        val cardTypeName = cardType ?: ""
        // Holds the copied paths, type label, title, card type (empty when none was passed), a
        // fixed 0 and the creation time.
        val photo = Photo(selectedPaths, typeName, title, cardTypeName, 0, currentTime)
        val resultIntent = Intent()
        resultIntent.putExtra("photos", photo)
        // Result code 701 goes back with the "photos" extra.
        setResult(701, resultIntent)
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "相册"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        intent?.apply {
            contentType = getIntExtra("contentType", 0)
            selectorNumber = getIntExtra("isSelectorqNumber", 0)
            isAgain = getIntExtra("isagin", 0)
            val mCardType = getStringExtra("cardType")
            if (mCardType != null) {
                this@PhotoAlbumActivity.cardType = mCardType

                // Each listed card type sets the limit to 2 or 20. Any other card type keeps the
                // default of 20.
                when (mCardType) {
                    "卡证(双拼)" -> maxSelect = 2
                    "卡证" -> maxSelect = 20
                    "护照" -> maxSelect = 20
                    "户口本" -> maxSelect = 20
                    "行驶证" -> maxSelect = 20
                    "身份证" -> maxSelect = 2
                    "银行卡" -> maxSelect = 20
                    "驾驶证" -> maxSelect = 20
                    "户口本(双拼)" -> maxSelect = 2
                }
            }
        }
        // A non-zero "isagin" extra replaces every limit set above with the "isSelectorqNumber"
        // extra.
        if (isAgain!=0){
            maxSelect=selectorNumber
        }
        val lyTopTitle = findViewById<RelativeLayout>(R.id.ly_top_title)
        TopBarHelper.adjustTopBar(this, lyTopTitle)
        // Images are listed only after storage permission is granted.
        PermissionHelper.runWithPermission(this, PermissionHelper.storagePermissions()) {
            loadImages(this)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_checked -> {
                    //如果是单选
                    when (contentType) {
                        // Types 3 to 8 allow one image: selectSingle moves the check, and the
                        // count stays at 1 however many taps there are.
                        3, 4, 5, 6 -> {
                            adapter.selectSingle(position)
                            selectedCount = 1
                        }

                        7, 8 -> {
                            adapter.selectSingle(position)
                            selectedCount = 1
                        }
                        else -> {
                            // In multi-select, a new check is refused once the count reaches
                            // maxSelect, but unchecking is always allowed. With maxSelect 2 and
                            // two checked, tapping a third image shows the toast, while tapping a
                            // checked one drops the count to 1.
                            if ((selectedCount == maxSelect) && !photoList[position].isChoose && contentType != 4) {
                                ToastUtil.show("最多支持选择${maxSelect}张")
                            } else {
                                adapter.toggleChoose(position)
                                // The count follows the item's isChoose value after the toggle.
                                if ((photoList[position].isChoose)) {
                                    selectedCount++
                                } else {
                                    selectedCount--
                                }
                            }
                        }
                    }
                    // The label is refreshed after every check tap in each mode.
                    findViewById<TextView>(R.id.tv_selector_number).setText("已选择图片${selectedCount}张")

                }

            }

        }

        val tvNextStep = findViewById<TextView>(R.id.tv_next_step)
        ActionButtons.bind(tvNextStep, object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                // Copying needs at least one selection; otherwise a toast asks the user to pick an
                // image.
                if (selectedCount > 0) {
                    if (!isPending)
                        requestPermission()
                } else {
                    ToastUtil.show("请选择图片")
                }
            }
        })
        val flAdContainer = findViewById<FrameLayout>(R.id.fl_container)
        // The banner goes into the fl_container frame.
        loadBanner(flAdContainer)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_album
    }

    override fun onPostSetup() {}
}
