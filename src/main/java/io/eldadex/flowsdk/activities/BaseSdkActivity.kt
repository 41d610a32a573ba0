/*
 * Base activity for screens that inflate a ViewBinding, draw edge to edge and color the system bar
 * areas. onCreate inflates the binding through the subclass's getViewBinding, enables
 * edge-to-edge, sets the binding root as content, and then asks the subclass for a
 * ProtectionLayout whose first child handles insets and whose top and bottom get colored
 * protections. The progress dialog is built last in onCreate.
 */
package io.eldadex.flowsdk.activities

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.insets.ColorProtection
import androidx.core.view.insets.ProtectionLayout
import androidx.viewbinding.ViewBinding

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.widgets.CustomProgressDialog

abstract class BaseSdkActivity<VB : ViewBinding> : AppCompatActivity() {

	protected lateinit var binding: VB
	abstract fun getViewBinding(inflater: LayoutInflater): VB

	private lateinit var dialog: CustomProgressDialog
	/**
	 * Reading this before onCreate has finished throws, since dialog is a lateinit field set only
	 * at the end of onCreate.
	 */
	val progressDialog: CustomProgressDialog
		get() = dialog

	private fun configureSystemBars() {
		val barBackground = getListProtection()
		barBackground?.apply {
			// Only the first child of the protection layout gets the insets listener; a null
			// layout or a layout with no children skips this step.
			val appbarView = getChildAt(0)
			appbarView?.apply {
				ViewCompat.setOnApplyWindowInsetsListener(this, onApplyWindowInsetsListener)
			}
			setProtections(
				listOf(
					ColorProtection(
						WindowInsetsCompat.Side.TOP,
						ContextCompat.getColor(this@BaseSdkActivity, R.color.colorPrimary)
					),
					ColorProtection(
						WindowInsetsCompat.Side.BOTTOM,
						ContextCompat.getColor(
							this@BaseSdkActivity,
							R.color.bottom_bar_background
						)
					)
				)
			)
		}
	}

	private val onApplyWindowInsetsListener = OnApplyWindowInsetsListener { view, windowInsets ->
		val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

		// The cast needs layout params that support margins; the top margin moves the view below
		// the status bar.
		view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
			topMargin = systemBars.top
		}

		view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)

		// Returning CONSUMED stops the insets from reaching the view's children.
		WindowInsetsCompat.CONSUMED
	}

	abstract fun getListProtection(): ProtectionLayout?

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = getViewBinding(layoutInflater)// this happens before setContentView(view)

		WindowCompat.enableEdgeToEdge(window)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// On API 29 and up this stops the system from drawing its own contrast scrim over the
			// navigation bar, so the bottom color protection shows as set.
			window.isNavigationBarContrastEnforced = false
		}

		setContentView(binding.root)

		configureSystemBars()

		dialog = CustomProgressDialog(this, false)
	}

}
