/*
 * initData reads the extras, fills the card type and function lists, binds every button through
 * runIfAllowed, and sets up the camera through the permission helper. In take mode 2 the shots
 * gather in photos until 完成. In mode 1 each shot, and each album result, goes straight to
 * handlePhotos. handlePhotos either returns the batch to the caller or stores a new FolderItem and
 * opens PhotoEditActivity once the view model posts its id. Mode and function changes pass through
 * confirmSwitch, with pendingMode holding the take mode until resetTakeMode applies it.
 */
package com.ixletra.ui.camera

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.CameraFrames
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.RecyclerView
import com.album.entity.Photo
import com.google.gson.Gson
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity
import com.lornerix.home.PhotoEditActivity
import com.soltevel.identity.IdentityViewModel
import com.soltevel.identity.loadFunctionDataTask
import common.dialog.util.TipDialog
import common.permission.util.PermissionHelper
import common.storage.util.file.FileUtil
import common.tools.util.DateUtil
import common.util.core.ToastUtil
import core.ext.activity.runIfAllowed
import core.utils.common.ActionButtons
import data.local.db.FolderItem
import lib.viewmodel.core.android.ext.owner.ViewModelUtil
import java.io.File

/**
 * Takes photos (one at a time, or gathered until 完成) or picks them from the album, then hands the
 * batch on: back to the caller (isagin 2) or into a new document opened in PhotoEditActivity.
 */
class ComicCameraActivity : BaseActivity() {
    /**
     * These are indexed by type; getOrElse gives an empty name outside 0..10. Index 1 is card
     * scanning, the only type that shows the card list and uses the card album.
     */
    private val typeNames = arrayOf("文件扫描", "证件扫描", "文字识别", "红酒识别", "添加水印", "格式转换",
        "拍照翻译", "车辆合格证识别", "地标识别", "车型识别", "印章识别")
    private val viewModel by lazy { ViewModelUtil.createViewModel(this, IdentityViewModel::class, null, null) }
    private val orientationListener by lazy { CameraOrientationListener(this) }
    private val photos = mutableListOf<String>()
    private var type = 0
    /**
     * 2 means gathering several shots; every other value acts as single-shot in updateTakeViews
     * and takePhoto.
     */
    private var takeMode = 1
    private var pendingMode = 1

    var imageCapture: ImageCapture? = null
    var flashMode by FlashLightIconObserver(ImageCapture.FLASH_MODE_OFF, this)
    var isAgain = 0
    /**
     * The limit applies only in take mode 2. A nonzero isagin replaces it with isSelectorqNumber,
     * so if that extra is missing every gathered shot is refused. For example, a limit of 3
     * refuses the fourth shot.
     */
    var maxPhotoCount = 20
    var cardType: String? = null
    val childAdapter by lazy { CardTypeAdapter() }
    val contentType: Int get() = type

    fun setContentType(index: Int) { type = index }

    fun setFlashModeValue(value: Int) { flashMode = value }

    /** Marks the chosen function in the list of functions. */
    fun setMode(index: Int) {
        val box = findViewById<LinearLayout>(R.id.ll_camera_function)
        for (i in 0 until box.childCount) {
            (box.getChildAt(i) as TextView).setTextColor(getColor(if (i == index) R.color.camera_card_selected else R.color.camera_card_normal))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_comic_camera

    override fun initData(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("contentType", 0)
        isAgain = intent.getIntExtra("isagin", 0)
        cardType = intent.getStringExtra("cardType")
        // As in the album: a caller that adds to a document sets the room left.
        if (isAgain != 0) maxPhotoCount = intent.getIntExtra("isSelectorqNumber", 0)

        findViewById<RecyclerView>(R.id.rv_card_type).adapter = childAdapter
        childAdapter.setOnItemClickListener { _, _, position -> runIfAllowed(SelectCardTypeAction(this, position)) }
        updateLayoutForMode(type)
        updateTakeViews()
        // Each emission appends one TextView per name to the function row.
        viewModel.nameList.observe(this) { names ->
            val box = findViewById<LinearLayout>(R.id.ll_camera_function)
            names.forEachIndexed { i, name ->
                box.addView(TextView(this).apply {
                    text = name
                    // A tap switches only when not adding to a document and when the tapped
                    // function differs from the current one.
                    setOnClickListener { if (isAgain == 0 && i != type) runIfAllowed { switchFunction(i) } }
                }, LinearLayout.LayoutParams(-2, -2).apply { setMargins(24, 16, 24, 8) })
            }
            // Adding to a document lists only the current function.
            setMode(if (isAgain == 0) type else 0)
        }
        // The observer above is already registered when this load runs.
        viewModel.loadFunctionDataTask(isAgain, type)

        bindAction(R.id.tv_camera_back) { leave() }
        bindAction(R.id.iv_cameta_light, ToggleFlashAction(this))
        bindAction(R.id.iv_cameta_gril, ToggleGridAction(this))
        bindAction(R.id.rb_take_one, SwitchToSingleModeAction(this))
        bindAction(R.id.rb_take_more, SwitchToMultiModeAction(this))
        bindAction(R.id.iv_take_photo) { takePhoto() }
        bindAction(R.id.tv_camera_finish) {
            // The batch is a copy of photos, so clearing photos later does not change what was
            // handed on.
            if (photos.isEmpty()) ToastUtil.show("请先拍摄照片") else handlePhotos(ArrayList(photos))
        }
        bindAction(R.id.tv_camera_album) {
            (if (type == 1) RequestCardAlbumAction(this) else RequestAlbumAction(this)).invoke()
        }
        PermissionHelper.runWithPermission(this, arrayOf(Manifest.permission.CAMERA), RestartCameraAction(this))
    }

    override fun onPostSetup() {
        // Card types are loaded only for function 1.
        if (type == 1) runIfAllowed(RefreshCardListAction(this))
    }

    override fun onResume() {
        super.onResume()
        // The orientation listener runs only while the activity is resumed; onPause turns it off
        // again.
        orientationListener.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationListener.disable()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = leave()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 700 answered with 701 is handled. A missing extra or null paths leads to
        // nothing.
        if (requestCode == 700 && resultCode == 701) {
            data?.getParcelableExtra<Photo>("photos")?.imagePaths()?.let { handlePhotos(it) }
        }
    }

    private fun bindAction(id: Int, action: () -> Unit) {
        ActionButtons.bind(findViewById(id), object : ActionButtons.TabSelectListener {
            override fun onSelected() = runIfAllowed(action)
        })
    }

    fun refreshCardList() {
        viewModel.getCardType()
        viewModel.cardTypes.observe(this) { list ->
            childAdapter.setList(list)
            // A card type passed in the intent wins; otherwise the first selected type in the list
            // is used.
            if (cardType == null) cardType = list.firstOrNull { it.isSelected }?.type
        }
    }

    fun restartCamera() {
        // Each restart makes a new ImageCapture carrying the current flash mode, and the preview
        // shows the current frame.
        imageCapture = ImageCapture().also { it.flashMode = flashMode }
        findViewById<ImageView>(R.id.iv_preview).setImageBitmap(CameraFrames.current())
    }

    fun updateLayoutForMode(index: Int) {
        // An index outside typeNames leaves the title empty.
        findViewById<TextView>(R.id.tv_camera_title).text = typeNames.getOrElse(index) { "" }
        findViewById<View>(R.id.rv_card_type).visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    /** 1 = one photo at a time, 2 = several until 完成; photos already taken are dropped only after a yes. */
    fun switchMode(mode: Int) {
        // This runs first to put the radio buttons back to the current takeMode, so a tapped
        // button only stays checked once the switch is applied.
        updateTakeViews()
        if (mode == takeMode) return
        pendingMode = mode
        confirmSwitch(mode, mode)
    }

    /** Switches to function [index] of the list (文件扫描 / 文字识别), keeping the take mode. */
    fun switchFunction(index: Int) {
        // Setting pendingMode to the current takeMode means applying the switch clears the photos
        // but keeps the take mode.
        pendingMode = takeMode
        confirmSwitch(0, index)
    }

    private fun confirmSwitch(mode: Int, index: Int) {
        val confirm = ModeSwitchCallback(mode, this, index)
        // With no photos taken, the switch is confirmed at once with no dialog.
        if (photos.isEmpty()) confirm.onConfirm()
        else TipDialog(this, "切换拍摄模式将清空已拍摄的照片", confirm, NoopCallback(mode)).show()
    }

    /** Drops the photos taken and applies the chosen take mode. */
    fun resetTakeMode() {
        photos.clear()
        // For example, a pendingMode of 2 set by switchMode becomes the take mode here and shows
        // the 完成 button.
        takeMode = pendingMode
        updateTakeViews()
    }

    private fun updateTakeViews() {
        findViewById<RadioButton>(R.id.rb_take_one).isChecked = takeMode != 2
        findViewById<RadioButton>(R.id.rb_take_more).isChecked = takeMode == 2
        findViewById<TextView>(R.id.tv_camera_finish).apply {
            visibility = if (takeMode == 2) View.VISIBLE else View.GONE
            // camera_finish is formatted with the number of photos gathered so far.
            text = getString(R.string.camera_finish, photos.size)
        }
    }

    private fun leave() {
        // Leaving with photos asks first, passing mode 4 to the callbacks.
        if (photos.isEmpty()) finish()
        else TipDialog(this, "退出将清空已拍摄的照片", ModeSwitchCallback(4, this, 0), NoopCallback(4)).show()
    }

    private fun takePhoto() {
        // Before restartCamera has made an ImageCapture, the shutter does nothing.
        val capture = imageCapture ?: return
        // For example, with the default limit of 20, the 21st gathered shot is refused with a
        // toast.
        if (takeMode == 2 && photos.size >= maxPhotoCount) {
            ToastUtil.show("最多支持拍摄${maxPhotoCount}张")
            return
        }
        // The file is named by the current time in milliseconds.
        capture.takePicture(FileUtil.createFile(this, "${System.currentTimeMillis()}.jpg"), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(file: File) {
                // takeMode is read when the file is saved, not when the shutter is pressed.
                if (takeMode == 2) {
                    photos.add(file.absolutePath)
                    updateTakeViews()
                } else {
                    handlePhotos(listOf(file.absolutePath))
                }
            }

            override fun onError(exception: Exception) {
                ToastUtil.show("拍照失败")
            }
        })
    }

    /** Every batch, from the shutter or the album, ends here. */
    private fun handlePhotos(paths: List<String>) {
        val typeName = typeNames.getOrElse(type) { "" }
        val time = System.currentTimeMillis()
        // The document name is the function name followed by the time formatted by DateUtil; type
        // 0 starts with 文件扫描.
        val name = typeName + DateUtil.format(time)
        // isagin 2 returns the batch as result 601 with level 0 and the time as fileId, and stores
        // nothing.
        if (isAgain == 2) {
            setResult(601, Intent().putExtra("photos", Photo(paths, typeName, name, cardType ?: "", 0, time)))
            finish()
            return
        }
        // Otherwise a document record is built: not a folder, tagged with the function type, the
        // card type as typeName, the paths as a JSON array, and the time as fileId.
        val item = FolderItem()
        item.setName(name)
        item.setFolder(false)
        item.setCreateTime(time)
        item.setType(type)
        item.setTypeName(cardType ?: "")
        item.setImagesJson(Gson().toJson(paths))
        item.setFileId(time)
        viewModel.insertFile(item, "complate_insert_flod")
        // The editor opens, and this screen finishes, only when the view model posts the new id,
        // which is passed as an Int.
        viewModel.fileId.observe(this) { id ->
            startActivity(Intent(this, PhotoEditActivity::class.java)
                .putExtra("photos", Photo(ArrayList(paths), typeName, name, cardType ?: "", 0, time))
                .putExtra("id", id.toInt()))
            finish()
        }
    }
}
