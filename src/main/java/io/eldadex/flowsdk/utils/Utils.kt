/*
 * Collects UI, formatting and device helpers as @JvmStatic members of a companion, so Java calls
 * them as Utils.x(...) and subclasses call them unqualified. Several delegate to
 * io.eldadex.flowsdk.utilities.Utils under the same name, and the colour helpers read
 * R.color.colorPrimary through getPrimaryColor. Date helpers take milliseconds and return "" for a
 * null time.
 */
package io.eldadex.flowsdk.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import io.eldadex.flowsdk.R

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DateFormat
import java.util.Date

/**
 * Static helpers for Java and Kotlin callers. Open, because AirShopUtils extends it and calls these
 * unqualified.
 */
open class Utils {

    companion object {

        /**
         * Request code of a flow started for a result from the home screen.
         */
        const val TUTORIAL_REQUEST = 1005

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream) {
            // Copies in 8192-byte chunks; neither stream is flushed or closed here, so the caller
            // owns both.
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            // -1 marks end of stream; each pass writes exactly the bytes just read, so a
            // 10000-byte input goes out as 8192 then 1808.
            while (read != -1) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
        }

        /**
         * Scales red, green and blue by factor and keeps alpha, so 0.7f gives a 30% darker colour.
         */
        @JvmStatic
        fun darker(color: Int, factor: Float): Int = Color.argb(
            Color.alpha(color),
            (Color.red(color) * factor).toInt().coerceIn(0, 255),
            (Color.green(color) * factor).toInt().coerceIn(0, 255),
            (Color.blue(color) * factor).toInt().coerceIn(0, 255)
        )

        /**
         * Delegates unchanged to the utilities package's helper of the same name.
         */
        @JvmStatic
        fun dipToPixels(context: Context, dipValue: Float): Float =
            io.eldadex.flowsdk.utilities.Utils.dipToPixels(context, dipValue)

        /**
         * The app name as HTML in the primary colour, for Html.fromHtml.
         */
        @JvmStatic
        fun getColoredAppName(context: Context): String =
            getColoredString(context, context.getString(R.string.app_name))

        /**
         * Masking drops alpha and %06X prints six hex digits with leading zeros, so a primary of
         * 0xFF3F51B5 gives <font color='#3F51B5'>.
         */
        @JvmStatic
        fun getColoredString(context: Context, string: String): String =
            String.format("<font color='#%06X'>%s</font>", getPrimaryColor(context) and 0xFFFFFF, string)

        /**
         * Describes the device and the app version for the server's device records.
         */
        @JvmStatic
        fun getDeviceData(context: Context): String {
            // Any failure to read the package info leaves the version empty instead of failing the
            // whole description.
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            // With no version the text ends in "app " followed by nothing.
            return "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}, app ${version ?: ""}"
        }

        /**
         * The device's ANDROID_ID, or "" when the system gives none.
         */
        @JvmStatic
        fun getUniqueDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /**
         * ContextCompat resolves the colour against the context's theme on every API level.
         */
        @JvmStatic
        fun getPrimaryColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorPrimary)

        @JvmStatic
        fun hideKeyboard(activity: Activity) = io.eldadex.flowsdk.utilities.Utils.hideKeyboard(activity)

        /**
         * Compares the running SDK level, so it is true on that release and every later one.
         */
        @JvmStatic
        fun isLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        @JvmStatic
        fun isMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        /**
         * An OK dialog; nothing is shown without an activity.
         */
        @JvmStatic
        fun openDialog(activity: Activity?, title: String, message: String, callback: DialogInterface.OnClickListener) {
            // A null activity makes this a no-op, and the callback never fires.
            if (activity != null) io.eldadex.flowsdk.utilities.Utils.openDialog(activity, title, message, callback)
        }

        /**
         * The appointment's date (milliseconds), "" without one.
         */
        @JvmStatic
        fun parseAppointmentTimestamp(context: Context, appointment: Long?): String =
            if (appointment == null) "" else DateFormat.getDateInstance(DateFormat.FULL).format(Date(appointment))

        /**
         * Follows the device's 12- or 24-hour setting through android.text.format.DateFormat; only
         * the time of day is shown.
         */
        @JvmStatic
        fun parseTimestampForTime(context: Context, timestamp: Long?): String =
            if (timestamp == null) "" else android.text.format.DateFormat.getTimeFormat(context).format(Date(timestamp))

        /**
         * Short date and time of a moment in milliseconds.
         */
        @JvmStatic
        fun parseDayAndTime(context: Context, millis: Long): String = TimeUtils.createDate(context, millis)

        /**
         * Null-tolerant front of parseDayAndTime.
         */
        @JvmStatic
        fun parseDayAndTimeSingleLine(context: Context, created: Long?): String =
            if (created == null) "" else parseDayAndTime(context, created)

        /**
         * Starts the app's launcher activity in a new task and closes this one.
         */
        @JvmStatic
        fun restartApp(activity: Activity) {
            // Without a launch intent for this package nothing is started and the activity stays
            // open.
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
            // CLEAR_TASK together with NEW_TASK drops the existing task's activities, so the
            // launcher starts on an empty stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Colours the activity's action bar with the primary colour; the theme must give one.
         */
        @JvmStatic
        fun setActionBar(activity: AppCompatActivity, context: Context) {
            // A screen without a window action bar brings its own toolbar.
            if (activity.supportActionBar == null) activity.findViewById<Toolbar>(R.id.toolbar)?.let { activity.setSupportActionBar(it) }
            // Runs even when no toolbar was found; with no action bar the ?. call skips it.
            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(getPrimaryColor(context)))
        }

        @JvmStatic
        fun setActionBar(activity: AppCompatActivity, context: Context, title: String) {
            // Colours first, then sets the title on that same action bar.
            setActionBar(activity, context)
            setActionBarTitle(activity, title)
        }

        @JvmStatic
        fun setActionBarTitle(activity: AppCompatActivity, title: String?) {
            // A null title clears the shown title.
            activity.supportActionBar?.title = title
        }

        @JvmStatic
        fun setChatMessageBackGroundCompat(view: View, @ColorRes color: Int) {
            // color is a resource id, not a colour value; it is resolved against the view's own
            // context.
            view.setBackgroundColor(ContextCompat.getColor(view.context, color))
        }
    }
}
