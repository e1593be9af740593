/*
 * Tests QrGeneratorActivity by decoding what it draws. generated() taps generate, takes the bitmap
 * from the result dialog's ImageView and reads it back with ZXing, so assertions compare the exact
 * encoded payload. The tests step through the text, URL, contact and Wi-Fi modes and check that
 * switching modes clears and hides the other inputs. They save the image once storage permission
 * is granted, and check that empty required fields or a blocked save folder are reported by toast.
 */
package com.galtevik.maker.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.hzyd.qr.ewmmsyq.R
import common.permission.util.PermissionHelper
import common.util.core.StorageUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Copies the pixels row by row with a stride equal to the width into RGBLuminanceSource, binarizes
 * with HybridBinarizer and lets MultiFormatReader locate the code; decode throws when no code is
 * found, which fails the test.
 */
fun decodeQr(b: Bitmap): String {
    val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
    return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
}

@RunWith(RobolectricTestRunner::class)
class QrGeneratorTest {
    private val qr = Robolectric.buildActivity(QrGeneratorActivity::class.java).setup().get()

    private fun tap(id: Int) = qr.findViewById<View>(id).performClick()
    private fun type(id: Int, text: String) = qr.findViewById<EditText>(id).setText(text)
    private fun generated(): String {
        tap(R.id.btn_generate)
        val image = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_result)
        return decodeQr((image.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun eachTypeGeneratesItsCode() {
        type(R.id.et_wenben, "你好 hello")
        assertEquals("你好 hello", generated())

        tap(R.id.rb_wangzhi)
        // Switching to URL mode empties the earlier text input and hides its section.
        assertEquals("", qr.findViewById<EditText>(R.id.et_wenben).text.toString())
        assertEquals(View.GONE, qr.findViewById<View>(R.id.ll_wenben).visibility)
        type(R.id.et_wangzhi, "https://example.com/a")
        assertEquals("https://example.com/a", generated())

        tap(R.id.rb_lianxiren)
        type(R.id.et_name, "张三"); type(R.id.et_contact_one, "13800000000")
        // The contact payload is one label:value line per field, each ending in a newline, and the
        // empty second phone still gets its line.
        assertEquals("姓名:张三\n联系电话1:13800000000\n联系电话2:\n", generated())

        tap(R.id.rb_wifi)
        assertEquals(View.VISIBLE, qr.findViewById<View>(R.id.ll_wifi).visibility)
        type(R.id.et_title, "Home"); type(R.id.et_password, "abc")
        tap(R.id.rb_WPA)
        assertEquals("WIFI:S:Home;T:WPA;P:abc;;", generated())
        tap(R.id.rb_WEP)
        assertEquals("WIFI:S:Home;T:WEP;P:abc;;", generated())

        shadowOf(qr.application).grantPermissions(*PermissionHelper.storagePermissions())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_result_save).performClick()
        val saved = File(StorageUtils.getSaveDir(), qr.getString(R.string.app_name)).listFiles()!!.single()
        // A PNG file begins with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 read
        // as "PNG" in Latin-1.
        assertEquals("PNG", String(saved.readBytes(), 1, 3, Charsets.ISO_8859_1))
    }

    @Test
    fun failedSaveIsReported() {
        type(R.id.et_wenben, "a")
        tap(R.id.btn_generate)
        // a file where the save folder belongs makes the write fail
        File(StorageUtils.getSaveDir(), qr.getString(R.string.app_name)).apply { parentFile!!.mkdirs() }.writeText("")
        shadowOf(qr.application).grantPermissions(*PermissionHelper.storagePermissions())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_result_save).performClick()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyRequiredFieldIsRefused() {
        tap(R.id.btn_generate)
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast())
        tap(R.id.rb_wifi)
        type(R.id.et_title, "Home")
        tap(R.id.btn_generate)
        // An empty Wi-Fi password is reported by toast, and no result dialog was ever shown in
        // this test, so the latest dialog stays null.
        assertEquals("密码", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
