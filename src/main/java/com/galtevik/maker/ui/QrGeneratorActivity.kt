/*
 * Builds QR code images from one of four input forms (plain text, web address, contact, Wi-Fi),
 * shows each result in a dialog and can save it to the gallery. The type radio group sets an
 * integer mode and swaps which input panel is visible. The generate button reads mode to decide
 * which fields must be filled and which builder to call. Each builder turns fields into a content
 * string for encodeQrCode, which renders a ZXing bit matrix into an ARGB bitmap or returns null on
 * failure. showResult reuses one dialog, whose save action runs saveBitmap after storage
 * permission to write a PNG file and register it with MediaStore.
 */
package com.galtevik.maker.ui

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity

import java.io.File
import java.io.FileOutputStream

import core.ext.activity.runIfAllowed
import core.ads.common.loadBanner
import common.permission.util.PermissionHelper
import common.widget.core.dialog.ResultDialog
import core.utils.common.SpUtils
import common.util.core.StorageUtils
import common.util.core.StringUtils
import common.util.core.ToastUtil
import common.tools.core.TopBarHelper

class QrGeneratorActivity : BaseActivity() {

    /**
     * Selected input kind: 1 text, 2 web address, 3 contact, 4 Wi-Fi. It starts at 1, so
     * generating before touching the radio group checks and encodes the text field.
     */
    private var mode: Int = 1
    /**
     * Created by the first showResult call and then kept, so each later result replaces the bitmap
     * and callback of the same dialog instead of stacking new dialogs.
     */
    private var dialog: ResultDialog? = null
    /**
     * Security kinds written into the T: field by createWifiQr, where NONE becomes nopass.
     */
    enum class EncryptionType { NONE, WEP, WPA, WPA3 }
    val type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_generator
    }

    override fun onPostSetup() {
    }

    /**
     * Panel visibility at start comes from the layout, and mode stays 1 until the radio group
     * reports a change.
     */
    override fun initData(savedInstanceState: Bundle?) {

        SpUtils.put("isFirst1", true)

        val fl = findViewById<FrameLayout>(R.id.fy_genertate)
        loadBanner(fl)

        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.adjustTopBar(this, rl)
        TopBarHelper.setStatusBar(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { group, checkedId ->
            onTypeChanged(group, checkedId)
        }

        findViewById<TextView>(R.id.btn_generate).setOnClickListener { onGenerateClick(it) }

    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Each branch sets mode, shows only its own panel, focuses that panel's first field and clears
     * the fields of the other panels, so switching back never carries stale input. The text,
     * contact and address branches also reset the encryption choice to rb_wap, which generation
     * maps to NONE. An id matching no branch changes nothing.
     */
    private fun onTypeChanged(group: RadioGroup, checkedId: Int) {
        runIfAllowed {
            when (checkedId) {
                R.id.rb_wenben -> {
                    mode = 1
                    (findViewById<LinearLayout>(R.id.ll_wenben)).setVisibility(View.VISIBLE)
                    (findViewById<LinearLayout>(R.id.ll_wangzhi)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_lianxiren)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wifi)).setVisibility(View.GONE)
                    (findViewById<EditText>(R.id.et_wenben)).requestFocus()
                    // The current length is read so the cursor lands after any text already typed,
                    // e.g. with "abc" in the field the selection goes to index 3.
                    val s = (findViewById<EditText>(R.id.et_wenben)).getText().toString()
                    (findViewById<EditText>(R.id.et_wenben)).setSelection(s.length)
                    (findViewById<EditText>(R.id.et_wangzhi)).setText("")
                    (findViewById<EditText>(R.id.et_name)).setText("")
                    (findViewById<EditText>(R.id.et_contact_one)).setText("")
                    (findViewById<EditText>(R.id.et_contact_two)).setText("")
                    (findViewById<EditText>(R.id.et_title)).setText("")
                    (findViewById<EditText>(R.id.et_password)).setText("")
                    (findViewById<RadioButton>(R.id.rb_wap)).setChecked(true)
                }

                // This branch clears the text, address and Wi-Fi fields but leaves its own name
                // and phone fields as they were.
                R.id.rb_lianxiren -> {
                    mode = 3
                    (findViewById<LinearLayout>(R.id.ll_wenben)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wangzhi)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_lianxiren)).setVisibility(View.VISIBLE)
                    (findViewById<LinearLayout>(R.id.ll_wifi)).setVisibility(View.GONE)
                    (findViewById<EditText>(R.id.et_wenben)).setText("")
                    (findViewById<EditText>(R.id.et_wangzhi)).setText("")
                    (findViewById<EditText>(R.id.et_name)).requestFocus()
                    val s = (findViewById<EditText>(R.id.et_name)).getText().toString()
                    (findViewById<EditText>(R.id.et_name)).setSelection(s.length)
                    (findViewById<EditText>(R.id.et_title)).setText("")
                    (findViewById<EditText>(R.id.et_password)).setText("")
                    (findViewById<RadioButton>(R.id.rb_wap)).setChecked(true)
                }

                R.id.rb_wangzhi -> {
                    mode = 2
                    (findViewById<LinearLayout>(R.id.ll_wenben)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wangzhi)).setVisibility(View.VISIBLE)
                    (findViewById<LinearLayout>(R.id.ll_lianxiren)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wifi)).setVisibility(View.GONE)
                    (findViewById<EditText>(R.id.et_wenben)).setText("")
                    (findViewById<EditText>(R.id.et_wangzhi)).requestFocus()
                    val s = (findViewById<EditText>(R.id.et_wangzhi)).getText().toString()
                    (findViewById<EditText>(R.id.et_wangzhi)).setSelection(s.length)
                    (findViewById<EditText>(R.id.et_name)).setText("")
                    (findViewById<EditText>(R.id.et_contact_one)).setText("")
                    (findViewById<EditText>(R.id.et_contact_two)).setText("")
                    (findViewById<EditText>(R.id.et_title)).setText("")
                    (findViewById<EditText>(R.id.et_password)).setText("")
                    (findViewById<RadioButton>(R.id.rb_wap)).setChecked(true)
                }

                // Unlike the other branches, this one leaves the encryption radio group alone, so
                // the last chosen security kind stays selected.
                R.id.rb_wifi -> {
                    mode = 4
                    (findViewById<LinearLayout>(R.id.ll_wenben)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wangzhi)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_lianxiren)).setVisibility(View.GONE)
                    (findViewById<LinearLayout>(R.id.ll_wifi)).setVisibility(View.VISIBLE)
                    (findViewById<EditText>(R.id.et_wenben)).setText("")
                    (findViewById<EditText>(R.id.et_wangzhi)).setText("")
                    (findViewById<EditText>(R.id.et_name)).setText("")
                    (findViewById<EditText>(R.id.et_contact_one)).setText("")
                    (findViewById<EditText>(R.id.et_contact_two)).setText("")
                    (findViewById<EditText>(R.id.et_title)).requestFocus()
                    val s = (findViewById<EditText>(R.id.et_title)).getText().toString()
                    (findViewById<EditText>(R.id.et_title)).setSelection(s.length)
                }
            }
        }
    }

    /**
     * Works in two passes over mode: the first pass toasts and returns on the first empty required
     * field, and the second builds the bitmap. Contact needs a name and the first phone, while the
     * second phone may stay empty. Wi-Fi needs both name and password, so createWifiQr always
     * receives a non-empty password from this screen.
     */
    private fun onGenerateClick(view: View) {
        if (mode == 1) {
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(
                        R.id.et_wenben
                    ))
                        .getText().toString()
                )
            ) {
                ToastUtil.show("请输入文本")
                return
            }
        } else if (mode == 2) {
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(
                        R.id.et_wangzhi
                    ))
                        .getText().toString()
                )
            ) {
                ToastUtil.show("请输入网址")
                return
            }
        } else if (mode == 3) {
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(R.id.et_name)).getText().toString()
                )
            ) {
                ToastUtil.show("姓名")
                return
            }
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(
                        R.id.et_contact_one
                    )).getText().toString()
                )
            ) {
                ToastUtil.show("联系电话1")
                return
            }
        } else if (mode == 4) {
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(R.id.et_title)).getText().toString()
                )
            ) {
                ToastUtil.show("名称")
                return
            }
            if (StringUtils.isEmpty(
                    (findViewById<EditText>(
                        R.id.et_password
                    ))
                        .getText().toString()
                )
            ) {
                ToastUtil.show("密码")
                return
            }
        }

        // Text and address modes encode the field content exactly as typed, so no URL scheme or
        // prefix is added to an address.
        if (mode == 1) {
            val bitmap = encodeQrCode(
                (findViewById<EditText>(R.id.et_wenben)).getText().toString(), 500
            )
            // A null bitmap means encodeQrCode caught an error, for instance content beyond the
            // largest QR version at level H. Then no dialog appears and only a log line is
            // written.
            if (bitmap != null) {
                showResult(bitmap, this)
            }
        } else if (mode == 2) {
            val bitmap = encodeQrCode(
                (findViewById<EditText>(R.id.et_wangzhi)).getText().toString(), 500
            )
            if (bitmap != null) {
                showResult(bitmap, this)
            }
        } else if (mode == 3) {
            val bitmap = createContactQr(
                (findViewById<EditText>(R.id.et_name)).getText()
                    .toString(), (findViewById<EditText>(R.id.et_contact_one)).getText()
                    .toString(), (findViewById<EditText>(R.id.et_contact_two)).getText()
                    .toString(), 500
            )
            if (bitmap != null) {
                showResult(bitmap, this)
            }
        } else if (mode == 4) {
            // Starting at NONE means any other checked id falls back to an open network, including
            // -1 when no button is checked.
            var encryptionType: EncryptionType = EncryptionType.NONE
            when ((findViewById<RadioGroup>(R.id.rg_encryption)).getCheckedRadioButtonId()) {
                R.id.rb_wap -> encryptionType = EncryptionType.NONE
                R.id.rb_WEP -> encryptionType = EncryptionType.WEP
                R.id.rb_WPA -> encryptionType = EncryptionType.WPA
            }
            // The Wi-Fi code is requested at 100 pixels while the other modes use 500, and
            // encodeQrCode returns a bitmap of exactly the requested side.
            val bitmap = createWifiQr(
                (findViewById<EditText>(R.id.et_title)).getText().toString(),
                (findViewById<EditText>(R.id.et_password)).getText().toString(),
                encryptionType,
                100
            )
            if (bitmap != null) {
                showResult(bitmap, this)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        SpUtils.put("isFirst", true)
    }

    /**
     * 生成联系人信息二维码
     *
     * @param name    联系人姓名
     * @param phone1  联系电话1
     * @param phone2  联系电话2
     * @param size    生成二维码的尺寸
     * @return 生成的联系人二维码Bitmap，生成失败返回null
     */
    fun createContactQr(
        name: String,
        phone1: String,
        phone2: String,
        size: Int
    ): Bitmap? {
        // Plain labelled lines, not a vCard or MECARD structure. Every line ends in a newline, so
        // name "A", phone1 "123" and empty phone2 give "姓名:A\n联系电话1:123\n联系电话2:\n".
        val content: String = ("姓名:" + name + "\n"
                + "联系电话1:" + phone1 + "\n"
                + "联系电话2:" + phone2 + "\n")
        return encodeQrCode(content, size)
    }

    /**
     * 生成Wi-Fi连接信息二维码
     *
     * @param ssid           Wi-Fi名称
     * @param password       Wi-Fi密码
     * @param encryptionType 加密类型
     * @param size           生成二维码的尺寸
     * @return 生成的Wi-Fi二维码Bitmap，生成失败返回null
     */
    fun createWifiQr(
        ssid: String, password: String,
        encryptionType: EncryptionType,
        size: Int
    ): Bitmap? {
        // Fields are written in the order S, T, then an optional P, and the last semicolon closes
        // the record, so the string always ends in two semicolons.
        val sb = StringBuilder()
        sb.append("WIFI:")
        // Example: ssid "Home", password "abc", WPA gives "WIFI:S:Home;T:WPA;P:abc;;".
        // Backslash, semicolon, comma, colon and double quote in a field are escaped with a backslash.
        val escape = { s: String -> s.replace(Regex("""([\\;,:"])"""), """\\$1""") }
        sb.append("S:").append(escape(ssid)).append(";")
        sb.append("T:")
         sb.append(
            when (encryptionType) {
                EncryptionType.WPA -> "WPA"
                EncryptionType.WPA3 -> "WPA3"
                EncryptionType.WEP -> "WEP"
                EncryptionType.NONE -> "nopass"
            }
        ).append(";")
        // An empty password drops the P: field entirely, e.g. an open network "Cafe" yields
        // "WIFI:S:Cafe;T:nopass;;".
        if (password.length > 0) {
            sb.append("P:").append(escape(password)).append(";")
        }
        sb.append(";")

        val content: String = sb.toString()
        return encodeQrCode(content, size)
    }

    /**
     * Work is posted to the UI thread so callers on any thread can use it. The callback is
     * replaced on every call, so it always holds the newest bitmap. Showing is skipped once the
     * activity is finishing or destroyed, because a dialog cannot attach to a window that is going
     * away.
     */
    fun showResult(bitmap: Bitmap, context: Context) {
        runOnUiThread {
            if (dialog == null) {

                dialog = ResultDialog(this)
            }
            dialog?.apply {
                setBitmap(bitmap)
                setCallback(object : ResultDialog.Callback{
                    override fun onClose() {
                        // Closing frees the bitmap's pixel memory, so this Bitmap must not be
                        // drawn or saved again after the dialog closes.
                        bitmap.recycle()
                    }

                    override fun onSave() {
                        // saveBitmap runs only from the PermissionHelper callback for the storage
                        // permissions, and it is posted to the UI thread, where its failure toast
                        // is shown.
                        PermissionHelper.runWithPermission(this@QrGeneratorActivity, PermissionHelper.storagePermissions()) {
                            this@QrGeneratorActivity.runOnUiThread {
                                saveBitmap(bitmap)
                            }
                        }
                    }
                })
            }
            if(!isFinishing && !isDestroyed){
                dialog?.show()
            }
        }
    }

    /**
     * 生成二维码的核心实现方法
     *
     * @param content   要编码的文本内容
     * @param size      二维码尺寸
     * @param bgColor   背景颜色
     * @param fgColor   前景颜色
     * @return 生成的二维码Bitmap，生成失败返回null
     */
    fun encodeQrCode(
        content: String,
        size: Int,
        bgColor: Int = Color.WHITE,
        fgColor: Int = Color.BLACK
    ): Bitmap? {
        try {
            // 创建编码参数
            val hints: MutableMap<EncodeHintType?, Any?> =
                java.util.HashMap<EncodeHintType?, Any?>()
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8") // 设置字符集
            hints.put(
                EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.H
            ) // 设置纠错级别
            hints.put(EncodeHintType.MARGIN, 1) // 设置边距大小

            // 创建BitMatrix对象
            val writer = MultiFormatWriter()
            // With explicit width and height, ZXing scales modules by a whole factor and centres
            // them. A 33-module version 4 code plus margin 1 is 35 units wide: at 500 px the
            // factor is 14, giving 490 px with 5 px padding per side; at 100 px it is 2, giving 70
            // px with 15 px per side.
            val bitMatrix = writer.encode(
                content,
                BarcodeFormat.QR_CODE,
                size, size,
                hints
            )

            // 将BitMatrix转换为Bitmap
            val pixels = IntArray(size * size)
            // Pixels are filled row by row at index y * size + x, which matches setPixels with
            // offset 0 and stride size.
            for (y in 0..<size) {
                for (x in 0..<size) {
                    // A set bit is a dark module and gets fgColor, while unset bits and padding
                    // get bgColor.
                    pixels[y * size + x] = if (bitMatrix.get(x, y)) fgColor else bgColor
                }
            }

            // 创建Bitmap对象并设置像素
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)

            return bitmap
        } catch (e: Exception) {
            // Every exception is turned into null, including ZXing's WriterException and the
            // IllegalArgumentException it throws for empty content.
            Log.e("QRCode", "生成二维码失败", e)
            return null
        }
    }

    /**
     * Writes a PNG into a folder named after the app under StorageUtils.getSaveDir() and then adds
     * a MediaStore image row. Below Android 10 the row points at the file through DATA. From
     * Android 10 on, the row is inserted as pending under Pictures, the file bytes are copied into
     * it, and IS_PENDING is set back to 0 so the image becomes visible.
     */
    private fun saveBitmap(bitmap: Bitmap){
        try {
            val fileExtension = ".png"
            var appName = "/" + getString(R.string.app_name)
            // The name is the current time in milliseconds, so saves more than a millisecond apart
            // get distinct files.
            var fileName = System.currentTimeMillis().toString() + fileExtension
            // mkdirs also creates missing parents. If the folder still cannot be made, the
            // FileOutputStream constructor throws and the catch reports it.
            if (!File(StorageUtils.getSaveDir().getPath() + appName).exists()) {
                File(StorageUtils.getSaveDir().getPath() + appName).mkdirs()
            }
            val file = File(StorageUtils.getSaveDir().getPath() + appName, fileName)
            val out = FileOutputStream(file)
            // PNG is lossless and ignores the quality value. The finally block closes the stream
            // even when compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            } finally {
                out.close()
            }
            val values = ContentValues()
            // file.extension is "png" here, so the MIME type becomes image/png.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + file.extension)
            values.put(MediaStore.MediaColumns.TITLE, file.name)
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.name)
            // MediaStore date columns hold seconds, hence the division of millisecond values by
            // 1000.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, file.lastModified() / 1000)
            values.put(MediaStore.MediaColumns.SIZE, file.length())
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            } else {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // When insert returns null, the copy and the pending update are skipped, and the PNG
            // in the app folder is the only saved copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                contentResolver.openOutputStream(uri)?.use { os ->
                    file.inputStream().use { it.copyTo(os) }
                }
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            }
            // The bitmap is recycled only after a save that reached this point; an exception jumps
            // to the catch and leaves it unrecycled.
            bitmap.recycle()
        } catch (ei: Exception) {
            Log.e("MediaScanner", "Gallery update error", ei)
            // The error is logged and reported; this runs on the main thread, where a rethrow
            // would end the app.
            ToastUtil.show("保存失败")
        }
    }

}
