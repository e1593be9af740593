package com.obmeren.app.ui.result

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.galtevik.maker.ui.QrGeneratorActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.hzyd.qr.ewmmsyq.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @After
    fun tearDown() {
        System.clearProperty("camera.frame")
    }

    private fun scan(frame: Bitmap): Intent {
        val file = File.createTempFile("frame", ".png")
        file.outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("camera.frame", file.path)
        val start = Intent().putExtra("scanTitle", "扫描条形码").putExtra("scanType", 2)
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, start).setup().get()
        assertEquals("扫描条形码", scanner.findViewById<TextView>(R.id.tv_title).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(scanner.isFinishing)
        return shadowOf(scanner).nextStartedActivity.also {
            assertEquals(ScanResultActivity::class.java.name, it.component!!.className)
        }
    }

    @Test
    fun scannerOpensTheResultForWifiUrlAndBarcode() {
        val qr = Robolectric.buildActivity(QrGeneratorActivity::class.java).setup().get()
        val wifi = scan(qr.encodeQrCode("WIFI:S:Home;T:WPA;P:abc;;", 500)!!)
        assertEquals(listOf("wifi", "Home", "abc", "WPA"), listOf("scan_type", "ssid", "password", "type").map { wifi.getStringExtra(it) })
        val url = scan(qr.encodeQrCode("https://example.com/a", 500)!!)
        assertEquals(listOf("url", "https://example.com/a"), listOf("scan_type", "scan_content").map { url.getStringExtra(it) })

        val m = MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 400, 160)
        val ean = Bitmap.createBitmap(m.width, m.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until m.width) for (y in 0 until m.height) ean.setPixel(x, y, if (m.get(x, y)) -0x1000000 else -1)
        val bar = scan(ean)
        assertEquals(listOf("txt", "4006381333931"), listOf("scan_type", "scan_content").map { bar.getStringExtra(it) })
        assertTrue(bar.getBooleanExtra("isBar", false))
    }
}
