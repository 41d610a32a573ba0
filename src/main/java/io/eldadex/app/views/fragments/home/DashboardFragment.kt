/*
 * Shows the user's position summary from DashboardDataPresenter: value, date, percent and currency
 * PnL. It also changes the buttons and info box according to the position status. onAttach shows a
 * progress dialog and requests the data. onDashboardDataLoaded fills the views, dismisses the
 * dialog and reveals the root, while onDashboardDataError dismisses it and opens an error dialog.
 * The charge button starts the "charge" tutorial through CommandExecutor, and the details button
 * opens the position link in WebViewActivity.
 */
package io.eldadex.app.views.fragments.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import io.eldadex.app.utils.ImageManager
import io.eldadex.app.views.interfaces.DashboardView
import io.eldadex.app.views.presenters.DashboardDataPresenter
import io.eldadex.flowsdk.activities.WebViewActivity
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.fragments.BaseHomeFragment
import io.eldadex.flowsdk.models.entities.DashboardData
import io.eldadex.flowsdk.utils.Utils
import io.eldadex.flowsdk.widgets.CustomProgressDialog

import it.snai.wesnai.R

import java.text.SimpleDateFormat
import java.util.Date

class DashboardFragment : BaseHomeFragment(), DashboardView  {
    override val LAYOUT_ID: Int = R.layout.fragment_dashboard

    lateinit var dashboardPresenter: DashboardDataPresenter

    var dialog: CustomProgressDialog? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // view!! assumes the base onCreateView returns an inflated view.
        view!!.findViewById<Button>(R.id.charge_button).setOnClickListener {
            CommandExecutor.executeTutorial("charge",activity!!)
        }
        // onAttach runs before onCreateView, so this normally returns the dialog already created
        // there.
        getProgressDialog()
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        super.onResume()
        getProgressDialog().show()
        dashboardPresenter = DashboardDataPresenter(this)
        // The request starts before any view exists, which is why the loaded callback reaches
        // views through view?.
        dashboardPresenter.getDashboardData()
    }

    override fun onDashboardDataError(throwable: Throwable?) {
        getProgressDialog().dismiss()
        throwable!!.printStackTrace()
        // getString and openDialog need an attached fragment, so failures here are caught and
        // logged.
        try {
            Utils.openDialog(
                activity,
                getString(R.string.generic_error),
                getString(R.string.error_tutorial)
            ) { _, _ ->
                // Do nothing.
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the status strings that onDashboardDataLoaded compares with position.status. Any other
     * value leaves the status-dependent views as inflated.
     */
    enum class DashboardStatus(val status : String) {
        NEW("new"),
        OPEN("open"),
        CLOSED("closed")
    }


    override fun onDashboardDataLoaded(dashboardData: DashboardData) {

        view?.findViewById<TextView>(R.id.dashboard_value)?.text =
            "${dashboardData.position.value} ${dashboardData.position.currency}"
        // Date reads modified as epoch milliseconds, and it is shown as day, month and two-digit
        // year.
        val date = Date(dashboardData.position.modified)
        view?.findViewById<TextView>(R.id.dashboard_date)?.text =
                "${getString(R.string.dashboard_position_date)} ${SimpleDateFormat("dd/MM/yy").format(date)}"
        view?.findViewById<TextView>(R.id.pnl)?.text =  "${dashboardData.position.pnl}%"
        view?.findViewById<TextView>(R.id.pnl_currency)?.text = "${dashboardData.position.pnl_currency} ${dashboardData.position.currency}"
        when (dashboardData.position.status) {
            // A new position hides the info box and the details button, and relabels the charge
            // button to open a position.
            DashboardStatus.NEW.status -> {
                view?.findViewById<ViewGroup>(R.id.info_box)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.details)?.visibility =  View.GONE
                view?.findViewById<TextView>(R.id.position_text)?.text = getString(R.string.position_not_open)
                view?.findViewById<Button>(R.id.charge_button)?.text = getString(R.string.open_position)
            }
            DashboardStatus.CLOSED.status -> {
                // A closed position disables charging but still links details to the position
                // page.
                view?.findViewById<Button>(R.id.charge_button)?.isEnabled = false
                view?.findViewById<Button>(R.id.details)?.setOnClickListener {
                    openDetails(dashboardData.position.link)
                }
            }
            DashboardStatus.OPEN.status -> {
                // The bank image and the details link are set only when a bank is present; without
                // one, the details button has no listener.
                if (dashboardData.position.bank != null) {
                    val imageView = view!!.findViewById<ImageView>(R.id.bank_image)
                    val url = ImageManager.prepareMediaUrl(dashboardData.position.bank!!.thumbFileId)
                    Glide.with(requireActivity()).load(url).into(imageView)
                    view?.findViewById<Button>(R.id.details)?.setOnClickListener {
                        openDetails(dashboardData.position.link)
                    }
                }
            }
        }



        // The dialog is dismissed and the root made visible only after every field is set, so the
        // dashboard appears all at once.
        getProgressDialog().dismiss()
        view!!.findViewById<ViewGroup>(R.id.root).visibility = View.VISIBLE
    }

    private fun openDetails(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            // WebViewActivity receives the link under the "url" extra.
            this.putExtra("url", url)
        }
        startActivity(intent)
    }

    private fun getProgressDialog(): CustomProgressDialog {
        if (dialog == null)
            dialog = CustomProgressDialog(activity, false)
        return dialog!!
    }



}
