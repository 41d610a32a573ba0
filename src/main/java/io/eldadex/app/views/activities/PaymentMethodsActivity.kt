/*
 * Shows the user's saved payment methods in a vertical list, lets a long press delete one after a
 * confirmation dialog, and opens a tutorial for adding a bank account. onCreate builds the list
 * around an empty array and then asks the presenter for the methods, whose result arrives through
 * the PaymentMethodsView callbacks. The adapter sends delete requests to that same presenter. A
 * finished delete starts a new fetch, so the list is rebuilt from fresh data rather than edited in
 * place.
 */
package io.eldadex.app.views.activities

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.eldadex.app.views.interfaces.PaymentMethodsView
import io.eldadex.app.views.presenters.PaymentMethodsPresenter
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.models.entities.PaymentMethod
import io.eldadex.flowsdk.models.entities.PaymentMethods
import io.eldadex.flowsdk.networking.responses.SuccessResponse
import io.eldadex.flowsdk.utils.Utils

import it.snai.wesnai.R

class PaymentMethodsActivity : AppCompatActivity(), PaymentMethodsView {

    /**
     * Starts empty so the adapter can be built before any data arrives, and is replaced as a whole
     * on each successful load.
     */
    private var paymentMethods: Array<PaymentMethod> = arrayOf()

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: MethodsListAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    private lateinit var methodsPresenter: PaymentMethodsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_methods)

        // Created before the adapter, because the adapter keeps a reference to it for deletions.
        methodsPresenter = PaymentMethodsPresenter(this)

        Utils.setActionBar(this, baseContext)

        //recyclerview for listing items
        viewManager = LinearLayoutManager(this)
        // Gets the same presenter as the activity, so confirming a delete in a row goes through
        // the flow that reports back to onPaymentMethodDeleted.
        viewAdapter = MethodsListAdapter(paymentMethods, this, methodsPresenter)

        recyclerView = findViewById<RecyclerView>(R.id.methods_list).apply {
            // Tells RecyclerView that changes to the list's contents do not change the list's own
            // size.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter

        }

        // Runs last, after viewAdapter is assigned, so a load callback that calls updateList never
        // touches an uninitialized lateinit field.
        methodsPresenter.getPaymentMethods()
    }

    override fun onPaymentMethodsLoaded(methods: PaymentMethods?) {
        // Keeps the activity's copy matching what the adapter shows.
        paymentMethods = methods!!.methods
        viewAdapter.updateList(paymentMethods)
    }

    /**
     * Failures are only printed, so the list keeps whatever it showed before.
     */
    override fun onPaymentMethodsError(t: Throwable?) {
        t?.printStackTrace()
    }

    /**
     * The View parameter matches the signature a layout's onClick attribute needs. The view itself
     * is not used.
     */
    fun addMethod(v: View) {
        CommandExecutor.executeTutorial("add_bank_account", this)
    }

    override fun onPaymentMethodDeleted(response: SuccessResponse?) {
        Log.i("PaymentMethods", "response ok: ${response?.ok}")
        // Reloads after every reported deletion. response.ok is only logged and is not checked.
        methodsPresenter.getPaymentMethods()
    }

    override fun onPaymentMethodDeletedError(t: Throwable?) {
        t?.printStackTrace()
    }

    class MethodsListAdapter(
        private var methods: Array<PaymentMethod>,
        private var activity: Activity,
        private var methodsPresenter: PaymentMethodsPresenter
    ) : RecyclerView.Adapter<MethodsListAdapter.ViewHolder>() {

        /**
         * Replaces the backing array and rebinds every row, because no per-item change is
         * computed.
         */
        fun updateList(newMethods: Array<PaymentMethod>) {
            methods = newMethods
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.methods_list_element, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val method = methods[position]
            val value = method.value

            holder.title.text = value.label
            // Returning true consumes the long press, so no normal click also fires. Only the
            // positive button sends value.id to the presenter.
            holder.itemView.setOnLongClickListener {
                val dialog = AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.confirm_deleting_payment_method))
                    .setNegativeButton(
                        activity.getString(R.string.cancel)
                    ) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->
                        methodsPresenter.deleteMethod(value.id)
                    }.create()

                dialog.show()
                true
            }


            // The text is set even when it is hidden. Month 7 and year 27 show as "7/27". Any
            // exp_year of 0 hides the field, which covers methods with no expiry.
            holder.expiringDate.text = "${value.exp_month}/${value.exp_year}"
            if (value.exp_year == 0) {
                holder.expiringDate.visibility = View.GONE
            } else {
                holder.expiringDate.visibility = View.VISIBLE
            }

            // Only type "card" looks at the brand, and the brand must match exactly, including
            // case. For example, "Visa" gets the visa icon, while "VISA" falls to the generic
            // credit icon. Every other type gets the sepa icon and a longer mask.
            val icon =
                if (value.type == "card") {
                    when (value.brand) {
                        "Visa" -> R.drawable.visa
                        "MasterCard" -> R.drawable.mastercard
                        "JCB" -> R.drawable.jcb
                        "American Express" -> R.drawable.amex
                        else -> R.drawable.credit
                    }.apply {
                        // apply on the resource id sets the masked number as a side effect and
                        // still yields the id as the value of the when. For example, last4 "4242"
                        // shows as "**** **** **** 4242".
                        holder.cardNumber.text = "**** **** **** ${value.last4}"
                    }
                } else {
                    holder.cardNumber.text = "******************${value.last4}"
                    R.drawable.sepa
                }


            holder.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    icon
                )
            )

            val favorite: TextView = holder.favourite
            // Only 0 hides the default badge. Any other value shows it.
            if (value.is_default == 0) {
                favorite.visibility = View.GONE
            } else {
                favorite.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return methods.size
        }

        /**
         * Looks up the row's child views once per holder, so binding a recycled row does not
         * search the view tree again.
         */
        class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var title = view.findViewById<TextView>(R.id.method_title)
            var cardNumber = view.findViewById<TextView>(R.id.card_number)
            var favourite = view.findViewById<TextView>(R.id.favourite)
            var expiringDate = view.findViewById<TextView>(R.id.expiring_date)
            var icon = view.findViewById<ImageView>(androidx.media.R.id.icon)
        }
    }
}
