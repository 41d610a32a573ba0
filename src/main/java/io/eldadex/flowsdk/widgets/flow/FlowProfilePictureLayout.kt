/*
 * A layout that paints a filled rectangle over its whole area, then erases a circle from it and
 * strokes a white outline around the hole. Its children are drawn last, so they show above this
 * mask, which frames a circular window. The rectangle is white or dark gray depending on a flag.
 * setRectColor changes that flag and invalidates the view to redraw.
 */
package io.eldadex.flowsdk.widgets.flow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import io.eldadex.flowsdk.R

class FlowProfilePictureLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var rectWhite: Boolean = false

    public override fun dispatchDraw(canvas: Canvas) {

        // A software layer gives the view its own bitmap, so the CLEAR mode below erases the
        // rectangle's pixels to transparency.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val clearPaint = Paint()
        clearPaint.color = Color.TRANSPARENT
        clearPaint.alpha = 0x1
        clearPaint.isAntiAlias = true
        clearPaint.setStyle(Paint.Style.FILL)

        // Half sizes are floats so that the circle center stays exact for odd dimensions.
        val halfHeight = height / 2f

        val halfWidth = width / 2f

        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        val outlinePaint = Paint()
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.color = Color.WHITE
        outlinePaint.strokeWidth = 2f
        outlinePaint.isAntiAlias = true

        val rectPaint = Paint()
        rectPaint.color =
            if (rectWhite) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(
                context,
                R.color.dark_gray_text
            )
        rectPaint.style = Paint.Style.FILL
        rectPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)

        val rect = Rect(0, 0, width, height)
        canvas.drawRect(rect, rectPaint)

        // The circle sits 22 px below center with a radius 30 px under half the height. Example: a
        // 300x400 view gets center (150, 222) and radius 170. The same circle is then stroked for
        // the outline.
        canvas.drawCircle(halfWidth, halfHeight + 22, halfHeight - 30, clearPaint)
        canvas.drawCircle(halfWidth, halfHeight + 22, halfHeight - 30, outlinePaint)

        // Children are drawn after the mask, so they appear on top of it.
        super.dispatchDraw(canvas)
    }

    fun setRectColor(white: Boolean) {
        rectWhite = white
        invalidate()
    }
}
