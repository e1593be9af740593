/*
 * Stand-in for CameraX's ImageAnalysis: while an analyzer is set, the camera stand-in's current
 * frame is handed to it every FRAME_MS on the main looper.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class ImageAnalysis {
    fun interface Analyzer {
        fun analyze(frame: Bitmap)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var analyzer: Analyzer? = null
    private var executor: Executor? = null
    private val tick = object : Runnable {
        override fun run() {
            val current = analyzer ?: return
            executor?.execute { current.analyze(CameraFrames.current()) }
            handler.postDelayed(this, FRAME_MS)
        }
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, FRAME_MS)
    }

    fun clearAnalyzer() {
        analyzer = null
        handler.removeCallbacks(tick)
    }

    companion object {
        const val FRAME_MS = 300L
    }
}
