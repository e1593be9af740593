package com.obmeren.app.ui.result

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.camera.core.ImageAnalysis
import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.WifiParsedResult
import com.google.zxing.common.HybridBinarizer
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseActivity

import common.tools.core.TopBarHelper

/**
 * Scanner: decodes each camera frame with ZXing; the first decoded text opens ScanResultActivity
 * (wifi, url, or txt with isBar for 1-D barcodes) and closes the scanner.
 */
class ScanActivity : BaseActivity() {

    private val analysis = ImageAnalysis()
    /**
     * TRY_HARDER makes the reader search each frame more thoroughly at the cost of speed.
     */
    private val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }

    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun onPostSetup() {}

    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("scanTitle")
        // A frame that fails to decode yields null and is dropped, and the next frame is tried.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this), ImageAnalysis.Analyzer { frame ->
            decode(frame)?.let { openResult(it) }
        })
    }

    override fun onDestroy() {
        // Clearing the analyzer here stops frame callbacks from reaching a destroyed activity.
        analysis.clearAnalyzer()
        super.onDestroy()
    }

    private fun decode(frame: Bitmap): Result? {
        // The array holds one ARGB int per pixel, e.g. 307200 entries for a 640x480 frame.
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return try {
            // decodeWithState reuses the hints set once above instead of setting them again on
            // each call.
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // This runs after success and failure alike, so no state from this frame carries into
            // the next.
            reader.reset()
        }
    }

    private fun openResult(result: Result) {
        // The analyzer is cleared first, so frames that arrive before finish cannot open a second
        // result screen.
        analysis.clearAnalyzer()
        val text = result.text
        // A payload that is not Wi-Fi parses to another result type, and the as? cast then gives
        // null.
        val wifi = ResultParser.parseResult(result) as? WifiParsedResult
        val intent = Intent(this, ScanResultActivity::class.java)
        if (wifi != null) {
            intent.putExtra("scan_type", "wifi").putExtra("ssid", wifi.ssid)
                .putExtra("password", wifi.password).putExtra("type", wifi.networkEncryption)
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            intent.putExtra("scan_type", "url").putExtra("scan_content", text)
        } else {
            intent.putExtra("scan_type", "txt").putExtra("scan_content", text)
                .putExtra("isBar", result.barcodeFormat in ONE_D_FORMATS)
        }
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * The linear ZXing formats; membership in this set decides the isBar extra.
         */
        private val ONE_D_FORMATS = setOf(
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E
        )
    }
}
