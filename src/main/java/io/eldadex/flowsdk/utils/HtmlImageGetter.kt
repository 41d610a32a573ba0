/*
 * Supplies images for HTML text in a TextView: getDrawable returns an empty placeholder at once,
 * then fetches the bitmap with Glide on an IO coroutine in the activity's lifecycle scope. When
 * loading succeeds, the scaled drawable goes into the placeholder and the text is reassigned on
 * the main thread so the TextView lays out and draws again.
 */
package io.eldadex.flowsdk.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class HtmlImageGetter(
    private val activity: AppCompatActivity,
    private val htmlTextView: TextView
) : Html.ImageGetter {

    override fun getDrawable(url: String): Drawable {
        val resources = activity.resources!!
        val holder = BitmapDrawablePlaceHolder(resources, null)
        // runCatching swallows load errors, so a failed URL leaves the placeholder drawing
        // nothing.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                val bitmap = Glide.with(activity).asBitmap().load(url).submit().get()
                val drawable = BitmapDrawable(resources, bitmap)
                // Scaled by 1.25: a 200x100 bitmap gets bounds 250x125.
                val width = (drawable.intrinsicWidth * 1.25).roundToInt()
                val height = (drawable.intrinsicHeight * 1.25).roundToInt()
                drawable.setBounds(0, 0, width, height)
                holder.setDrawable(drawable)
                // The span sizes itself from the holder's bounds, so they must match the inner
                // drawable.
                holder.setBounds(0, 0, width, height)
                withContext(Dispatchers.Main) {
                    htmlTextView.text = htmlTextView.text
                }
            }
        }
        return holder
    }

    // Placeholder class while the image is loading
    class BitmapDrawablePlaceHolder(res: Resources, bitmap: Bitmap?) :
        BitmapDrawable(res, bitmap) {

        private var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
        }
    }
}
