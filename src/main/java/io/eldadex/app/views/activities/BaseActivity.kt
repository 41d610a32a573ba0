package io.eldadex.app.views.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.insets.ColorProtection
import androidx.core.view.insets.ProtectionLayout
import androidx.viewbinding.ViewBinding
import io.eldadex.app.utils.TestEnvManager
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import it.snai.wesnai.R

/**
 * Base activity, that manages [ViewBinding] bindings
 * @param VB is [ViewBinding] object implementation
 */
abstract class BaseActivity<VB: ViewBinding> : AppCompatActivity() {


    protected lateinit var binding: VB
    private lateinit var dialog : CustomProgressDialog

    /**
     * Reading this before onCreate throws, since dialog is assigned only there.
     */
    val progressDialog : CustomProgressDialog
        get() = dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before configureSystemBars, so listProtection can be read from the binding.
        binding = getViewBinding(layoutInflater)
        setContentView(binding.root)

        // This will automatically adjust the screen for the system bars.
        // Check `configureSystemBars` for more info
        WindowCompat.enableEdgeToEdge(window)
        configureSystemBars()

        dialog = CustomProgressDialog(this,false)
    }

    /**
     * Return true to take over bottom inset handling; the default bottom padding is then skipped.
     */
    protected open fun customInsetsHandling(insets: Insets) = false

    /**
     * Applies the system bar insets to the first child of [listProtection] and,
     * outside the test environment, adds solid color protections for the status
     * and navigation bars.
     */
    private fun configureSystemBars() {
        val protectionLayout = getListProtection() ?: return

        // Only the first child receives the insets; other children are drawn edge to edge.
        val view = protectionLayout.getChildAt(0)
        if (view != null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, onApplyWindowInsetsListener)
        }

        val testEnvManager = TestEnvManager.getInstance()
        // In the test environment the bars get no color protection.
        if (!testEnvManager.isTestEnv(this)) {
            val statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            val navigationColor = ContextCompat.getColor(this, R.color.bottom_bar_background)

            protectionLayout.setProtections(
                listOf(
                    ColorProtection(WindowInsetsCompat.Side.TOP, statusBarColor),
                    ColorProtection(WindowInsetsCompat.Side.BOTTOM, navigationColor)
                )
            )
        }
    }

    /**
     * Built at construction, so it exists before onCreate calls configureSystemBars.
     */
    private val onApplyWindowInsetsListener =
        OnApplyWindowInsetsListener { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // As we use the LayoutParams to apply the insets, we need to apply the top margin manually
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            view.layoutParams = params

            // Only the bottom padding is replaced; left, top and right padding are kept.
            if(!customInsetsHandling(insets)) {
                @Suppress("SuspiciousIndentation")
                view.setPadding(
                    view.paddingLeft, view.paddingTop, view.paddingRight,
                    insets.bottom
                )
            }

            // Consuming stops the insets from reaching the view's children, so they are not
            // applied twice.
            WindowInsetsCompat.CONSUMED
        }

    /**
     * @return the [ProtectionLayout] whose first child receives the system bar insets,
     * or null to skip the system bar configuration
     */
    abstract fun getListProtection(): ProtectionLayout?
    abstract protected fun getViewBinding(inflater: LayoutInflater): VB
}
