/*
 * Draws a full track oval and then a coloured arc over it. Callers set max and remaining, and each
 * setter invalidates the view so onDraw runs again with the new values.
 */
package com.alsalin.dmqp.countdown

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hzyd.qr.ewmmsyq.R

/** A ring whose coloured arc is the remaining part (progress / max) of the circle, starting at the top. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var max = 0f
        private set
    var remaining = 0
        private set
    /**
     * 10dp converted to pixels; both paints use it as their stroke width.
     */
    private val stroke = 10 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = ContextCompat.getColor(context, R.color.timer_progress_track)
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.timer_progress)
    }
    private val bounds = RectF()

    fun setMaxValue(value: Float) {
        max = value
        invalidate()
    }

    fun setProgress(value: Int) {
        remaining = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval's path, so the bounds are inset by half a stroke to
        // keep the outer edge inside the view. For example, a 200px view at density 2 has a 20px
        // stroke and bounds from 10 to 190.
        bounds.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawOval(bounds, trackPaint)
        // -90 degrees starts at twelve o'clock, and a positive sweep runs clockwise. For example,
        // remaining 30 of max 60 sweeps 180 degrees. With max 0 only the track is drawn, since the
        // sweep would otherwise be infinite or NaN.
        if (max > 0f) canvas.drawArc(bounds, -90f, 360f * remaining / max, false, arcPaint)
    }
}
