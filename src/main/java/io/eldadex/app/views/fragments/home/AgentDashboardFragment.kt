/*
 * Shows a two-column grid of chat actions fetched through ChatActionsPresenter, with a progress
 * dialog covering the wait. onCreate shows the dialog and starts the request, and the presenter
 * answers through onAttachmentLoaded or onAttachmentError; both dismiss the dialog. The loaded
 * path sizes the cells from the root view's current size and builds ActionsAdapter. Tapping a cell
 * hands its ChatAction to CommandExecutor together with the same dialog instance. When the
 * profile-in-header setting is on, a menu provider adds a profile entry that opens
 * ProfileActivity.
 */
package io.eldadex.app.views.fragments.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.eldadex.app.utils.ImageManager
import io.eldadex.app.utils.Utils
import io.eldadex.app.views.activities.ProfileActivity
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.models.entities.chatactions.Attachments
import io.eldadex.flowsdk.models.entities.chatactions.ChatAction
import io.eldadex.flowsdk.presenters.ChatActionsPresenter
import io.eldadex.flowsdk.views.ChatActionsView
import io.eldadex.flowsdk.widgets.CustomProgressDialog

import it.snai.wesnai.R

class AgentDashboardFragment : Fragment(), ChatActionsView {

    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Created lazily by getProgressDialog and passed into ActionsAdapter, so it has to exist
     * before the adapter is built.
     */
    private var dialog: CustomProgressDialog? = null
    private lateinit var viewManager: GridLayoutManager
    private lateinit var viewAdapter: ActionsAdapter
    private lateinit var chatActions: Array<ChatAction>
    /**
     * Width and height of one grid cell: half the root width and a third of its height. For
     * example, a 1080 by 1800 root gives (540, 600). The adapter applies only the width.
     */
    private lateinit var elementSize: Pair<Int, Int>

    private var recyclerView: RecyclerView? = null
    private lateinit var presenter: ChatActionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is shown before the request starts so that it covers the whole load; either
        // callback dismisses it.
        getProgressDialog().show()
        presenter = ChatActionsPresenter(this)
        // The loaded callback reads the fragment's view: a fragment replaced before the answer
        // comes is unbound in onDestroy and gets no callback.
        presenter.getAttachments(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unbind()
        // Dismissing here keeps the dialog from staying on screen after the fragment is destroyed.
        dialog?.dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_agent_dashboard, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        fun newInstance(param1: String, param2: String) =
                AgentDashboardFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        addHeaderMenu()
    }

    override fun onAttachmentLoaded(attachments: Attachments?) {
        getProgressDialog().dismiss()

        // requireView throws if this callback arrives while the fragment has no view.
        val root = requireView().findViewById<ViewGroup>(R.id.root)

        // The !! makes a null result throw here instead of producing an empty grid.
        chatActions = attachments!!.attachments
        viewManager = GridLayoutManager(activity, 2)
        // Uses the root's laid-out size. A root that has not been measured yet reports 0, which
        // gives 0 by 0 cells.
        val elementsWidth = root.width / 2
        val elementsHeight = root.height / 3
        elementSize = Pair(elementsWidth, elementsHeight)
        // dialog!! relies on onCreate having already created the dialog through getProgressDialog.
        viewAdapter = ActionsAdapter(chatActions, elementSize, this, dialog!!)

        recyclerView = requireView().findViewById<RecyclerView>(R.id.actions).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            layoutManager = viewManager

            adapter = viewAdapter

        }
    }

    override fun onAttachmentError(throwable: Throwable?) {
        // On error the grid stays unset and no message is shown; the exception is only logged.
        getProgressDialog().dismiss()
        throwable?.printStackTrace()
    }

    /**
     * Creates the dialog on the first call and returns the same instance afterwards, so show and
     * dismiss from different callbacks act on one dialog.
     */
    fun getProgressDialog(): CustomProgressDialog {
        if (dialog == null)
            dialog = CustomProgressDialog(activity, false)
        return dialog!!
    }


    class ActionsAdapter(private val actions: Array<ChatAction>,
                         private val elementSize: Pair<Int, Int>,
                         private val fragment: AgentDashboardFragment,
                         private val progressDialog: CustomProgressDialog) :
            RecyclerView.Adapter<ActionsAdapter.ViewHolder>() {
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var view = view
            var name = view.findViewById<TextView>(R.id.action_name)
            var bgImage = view.findViewById<ImageView>(R.id.background_image)
            var image = view.findViewById<ImageView>(R.id.action_image)
        }


        /**
         * Every cell gets the fixed width from elementSize.first, while its height follows the
         * content. The container's LayoutParams object is reused as the item's own params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionsAdapter.ViewHolder {
            // create a new view
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.actions_list_element, parent, false)

            val container = itemView.findViewById<ViewGroup>(R.id.element_container)
            val params = container.layoutParams
            params.width = elementSize.first
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = params
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ActionsAdapter.ViewHolder, position: Int) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.name.text = actions[position].name
            val url = ImageManager.prepareMediaUrl(actions[position].icon)
            holder.name.visibility =
                    if (actions[position].show_label) View.VISIBLE else View.GONE
            // icon_fill_block chooses the background ImageView over the icon view. The other view
            // is always set to GONE, because a recycled holder may still show the previous item's
            // choice.
            if (actions[position].icon_fill_block) {
                holder.image.visibility = View.GONE
                holder.bgImage.visibility = View.VISIBLE
                Glide.with(fragment.requireActivity()).asBitmap().load(url).into(holder.bgImage)
            } else {
                holder.image.visibility = View.VISIBLE
                holder.bgImage.visibility = View.GONE
                Glide.with(fragment.requireActivity()).asBitmap().load(url).into(holder.image)
            }
            // The listener looks up actions[position] when clicked, using the position captured at
            // bind time, and gives CommandExecutor the shared progress dialog.
            holder.view.setOnClickListener {
                val action = actions[position]
                CommandExecutor.execute(action, fragment.requireActivity(), progressDialog)
            }
        }


        override fun getItemCount() = actions.size
    }

    private fun addHeaderMenu() {
        val context = requireContext()
        // When the header profile setting is off, no menu provider is added.
        if (!Utils.hasProfileInHeader(context)) {
            return
        }

        // Tied to viewLifecycleOwner at RESUMED, so the menu is present only while the view is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.dashboard_menu, menu)

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    // Returning true marks the profile item as handled; other items return false
                    // so the activity or other providers can handle them.
                    R.id.profile -> {
                        startActivity(Intent(requireActivity(), ProfileActivity::class.java))
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

}
