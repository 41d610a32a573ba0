/*
 * Shows the logged-in user's archived messages as a list, grouped by tabs that a presenter loads.
 * onViewCreated asks ArchivePresenter for the tabs. onArchiveTabLoaded stores them in Realm and
 * then takes one of two paths: opened from chat, it picks one fixed tab and hides the tab bar;
 * otherwise it builds a tab bar whose selection drives updateMessages. updateMessages queries
 * Realm for the current tab's messages and hands detached copies to MessageListAdapter, which
 * renders each row and turns a tap into a CommandExecutor call. currentTab is shared state: the
 * fragment sets it and the adapter receives it with every list update.
 */
package io.eldadex.flowsdk.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cocosw.bottomsheet.BottomSheet
import com.google.android.material.tabs.TabLayout
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.databinding.FragmentArchiveBinding
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.ArchiveTabs
import io.eldadex.flowsdk.models.entities.Message
import io.eldadex.flowsdk.models.entities.MessageActions
import io.eldadex.flowsdk.models.entities.Tab
import io.eldadex.flowsdk.presenters.ArchivePresenter
import io.eldadex.flowsdk.views.ArchiveView
import io.realm.Realm
import io.realm.RealmList
import java.text.SimpleDateFormat

class ArchiveFragment : BaseHomeFragment(), ArchiveView {
    override val LAYOUT_ID: Int = R.layout.fragment_archive

    private var _binding: FragmentArchiveBinding? = null
    /**
     * Valid only from onCreateView onwards; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewAdapter: MessageListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Opened when the fragment is constructed and used by updateMessages for every message query;
     * the other Realm work here opens and closes its own instance.
     */
    var realm = Realm.getDefaultInstance()
    var messages: Array<Message> = arrayOf()

    /**
     * The tab whose filters drive updateMessages and whose settings the adapter uses for titles
     * and status; null until a tab is chosen.
     */
    var currentTab: Tab? = null


    private var fromChat = false
    private var tabType = ""
    private var attachmentCategory: String? = null

    companion object {
        private const val FROM_CHAT = "FROM_CHAT"
        private const val TAB_TYPE = "TAB_TYPE"
        private const val ATTACHMENT_CATEGORY = "ATTACHMENT_CATEGORY"


        /**
         * Arguments travel in a Bundle and are read back in onCreateView; a null
         * attachmentCategory means no category constraint when the folder tab is chosen.
         */
        fun newInstance(fromChat: Boolean, tabType: String, attachmentCategory: String?): ArchiveFragment {
            val myFragment = ArchiveFragment()

            val args = Bundle()
            args.putBoolean(FROM_CHAT, fromChat)
            args.putString(TAB_TYPE, tabType)
            args.putString(ATTACHMENT_CATEGORY, attachmentCategory)
            myFragment.arguments = args

            return myFragment
        }
    }

    /**
     * Used for the from-chat case: picks the stored tab matching tabType, and attachmentCategory
     * if given, and hides the tab bar so only that tab's messages appear. It relies on
     * onArchiveTabLoaded having stored the latest tabs first.
     */
    private fun initFolderTab() {
        val rlm = Realm.getDefaultInstance()

        rlm.beginTransaction()
        rlm.copyFromRealm(rlm.where(Tab::class.java).findAll())
        val tabs = rlm.where(Tab::class.java).equalTo("type", tabType)

        // Without a category the first stored tab of this type is used; with one, the tab must
        // also match that category. No such tab leaves currentTab null.
        currentTab = if (attachmentCategory == null) {
            // The match is copied out of Realm so currentTab stays usable after this instance is
            // closed below.
            tabs.findFirst()?.let { rlm.copyFromRealm(it) }
        } else {
            tabs.equalTo("attachment_category", attachmentCategory).findFirst()?.let { rlm.copyFromRealm(it) }
        }


        rlm.commitTransaction()

        rlm.close()

        // Collapsing the height as well as hiding the bar leaves no empty space where the tabs
        // would be.
        var params: ViewGroup.LayoutParams = binding.tabbar.getLayoutParams()
        params.height = 0
        binding.tabbar.setLayoutParams(params)
        binding.tabbar.visibility = View.GONE

        // Without a tab there is nothing to list, which shows as no documents.
        if (currentTab != null) updateMessages(tabType) else binding.noData.visibility = View.VISIBLE
    }


    /**
     * Precondition: currentTab is set and onCreateView has created the adapter; the query reads
     * currentTab, not the argument. Messages are filtered to the tab's attachment type and to the
     * logged-in user's server id, then copied out of Realm so the adapter holds plain objects.
     */
    internal fun updateMessages(type: String) {
        realm.beginTransaction()

        val user = UsersManagement.getLoginUser()
        val baseQuery = realm.where(Message::class.java)
            .equalTo("attachment_type", currentTab!!.type)
            .equalTo("to_user_id", user.serverDbId)

        // The tab's category has three cases: the text "null" selects messages with no category, a
        // null value applies no category filter, and any other value must match exactly, so a tab
        // category of "x" keeps only messages whose category is "x".
        val query = if (currentTab?.attachment_category == "null") {
            baseQuery.isNull("attachment_category")
        } else if (currentTab?.attachment_category == null) {
            baseQuery
        } else {
            baseQuery.equalTo("attachment_category", currentTab?.attachment_category)
        }
        val results = query.findAll()

        messages = realm.copyFromRealm(results).toTypedArray()

        realm.commitTransaction()

        // The adapter receives the tab too, since its status and title rules depend on it.
        viewAdapter.updateList(messages, currentTab)


        // Exactly one of the empty-state view and the list is shown.
        if (messages.count() == 0) {

            binding.noData.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

        } else {
            binding.noData.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onArchiveTabError(t: Throwable?) {
        t?.printStackTrace()
    }

    /**
     * Tabs are upserted into Realm before anything else so that initFolderTab reads this
     * response's tabs from storage.
     */
    override fun onArchiveTabLoaded(tabs: ArchiveTabs) {

        val rlm = Realm.getDefaultInstance()

        rlm.beginTransaction()

        tabs.tabs.forEach { tab -> rlm.insertOrUpdate(tab) }

        rlm.commitTransaction()

        rlm.close()

        // From chat, the tab bar is never built and no tab listener is attached.
        if (fromChat) {
            initFolderTab()
            return
        }

        // With no tabs, no messages are loaded, no tab is added and no listener is attached.
        if (tabs.tabs.count() == 0)
            return

        tabs.tabs.forEach { tab ->
            val tabItem = binding.tabbar.newTab().setText(tab.name).setTag(tab.name)
            binding.tabbar.addTab(tabItem)

        }

        if (tabs.tabs.count() != 0) {
            // The first tab is shown at start, before the listener is attached.
            currentTab = tabs.tabs.get(0)
            updateMessages(tabs.tabs.get(0).type)
        }

        binding.tabbar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // If several tabs share a name, the last one in the list wins because each match
                // overwrites currentTab.
                tabs.tabs.forEach { archiveTab ->
                    if (archiveTab.name == "${tab!!.tag}") {
                        currentTab = archiveTab
                    }
                }

                updateMessages("${tab!!.tag}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })



    }

    /**
     * Reads the arguments and sets up the list with an empty adapter; data arrives later through
     * the presenter callback. A missing tab type falls back to "pool", and a missing category
     * stays null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentArchiveBinding.inflate(inflater, container, false)


        if (arguments != null) {
            fromChat = requireArguments().getBoolean(FROM_CHAT)
            tabType = requireArguments().getString(TAB_TYPE, "pool")
            attachmentCategory = requireArguments().getString(ATTACHMENT_CATEGORY, null)
        }

        messages = arrayOf()

        viewManager = LinearLayoutManager(context)
        // fromChat is passed at construction because the adapter's tap handling depends on it.
        viewAdapter = MessageListAdapter(messages, requireActivity(), fromChat)

        recyclerView = binding.documentsList.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)


            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = ArchivePresenter(this)

        // Results come back through onArchiveTabLoaded or onArchiveTabError, which need the
        // binding and adapter that onCreateView has already created.
        presenter.archiveTabs()



    }

    /**
     * Holds the current message array and tab; updateList replaces both and redraws every row.
     */
    class MessageListAdapter(
        private var messages: Array<Message>, private val activity: Activity,
        private val fromChat: Boolean
    ) :
        RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {

        private var currentTab: Tab? = null
        private val dateFormatter = SimpleDateFormat("dd/MM/yy hh:mm")
        private val extendedDateFormatter = SimpleDateFormat("E dd MMMM - hh:mm")

        // Provide a direct reference to each of the views with data items
        class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var title = view.findViewById<TextView>(R.id.document_title)
            var description = view.findViewById<TextView>(R.id.document_description)
            var time = view.findViewById<TextView>(R.id.document_time)
            var status = view.findViewById<TextView>(R.id.document_read_status)
            var status_icon = view.findViewById<ImageView>(R.id.status_icon)
        }

        /**
         * Returns status text, time text and an optional icon. A tab with status turned off yields
         * empty text and no icon; with no tab the status is still computed. Timestamps are checked
         * in a fixed order, goal_at then open_at then read_at, so a message with open_at and
         * read_at but no goal_at shows the read status with the open_at time and a blue check.
         */
        private fun getStatus(message: Message): Triple<String, String, Int?> {
            val status: String
            var time = ""
            var image: Int? = null
            if (currentTab != null) {
                if (!currentTab!!.status) {
                    return Triple("", "", null)
                }
            }

            when {
                message.goal_at != null -> {
                    status = activity.getString(R.string.signed)
                    time = dateFormatter.format(message.goal_at)
                    image = R.drawable.check_blue
                }
                message.open_at != null -> {
                    status = activity.getString(R.string.read)
                    time = dateFormatter.format(message.open_at)
                    image = R.drawable.check_blue
                }
                message.read_at != null -> {
                    status = activity.getString(R.string.to_be_signed)
                    time = dateFormatter.format(message.read_at)
                    image = R.drawable.check_yellow
                }
                else -> {
                    // A message with none of the timestamps gets the new status with empty time
                    // and no icon.
                    status = activity.getString(R.string.new_text)
                }
            }

            return Triple(status, time, image)
        }


        /**
         * The tab's title and description labels select values from the message; a null or blank
         * title becomes the untitled placeholder, while the description passes through unchanged.
         */
        private fun getTitleAndDescription(currentTab: Tab?, message: Message): Pair<String?, String?> {
            val (title, description) =
                Pair(
                    message.getValueFromLabelName(currentTab?.title),
                    message.getValueFromLabelName(currentTab?.description)
                )

            return Pair(
                if (title.isNullOrBlank()) {
                    activity.getString(R.string.untitled_document)
                } else {
                    title
                },
                description
            )
        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageListAdapter.ViewHolder {
            // create a new view
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.archive_list_element, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = messages.count()

        fun updateList(newMessages: Array<Message>, tab: Tab?) {
            messages = newMessages
            currentTab = tab
            notifyDataSetChanged()
        }

        // Replace the contents of a view
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            var (title, description) = getTitleAndDescription(currentTab, messages[position])

            holder.title.text = title


            // Untitled is detected by comparing text, so a real title equal to the placeholder
            // text is also grayed.
            if (title == activity.getString(R.string.untitled_document)) {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.gray_text))
            } else {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.secondary_text))
            }

            holder.description.text = description


            // Rows without a description show the creation time in the longer format instead.
            if (description.isNullOrEmpty()) {
                holder.description.text = extendedDateFormatter.format(messages[position].created)
            }


            val (status, time, image) = getStatus(messages[position])

            if (image != null) {
                holder.status_icon.setImageResource(image)
                holder.status_icon.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
                // not they have an icon.
                holder.status_icon.visibility = View.INVISIBLE
            }
            holder.status.text = status
            holder.time.text = time

            holder.itemView.setOnClickListener {
                val message = messages[position]

                val message_actions = RealmList<MessageActions>()

                // Disabled actions are dropped; how many remain decides whether a tap runs one
                // command directly or offers a choice.
                message.message_actions!!.forEach { action ->
                    if (!action.isDisabled) {
                        message_actions.add(action)
                    }
                }

                // Pool attachments opened from chat ignore the message's own actions and run a
                // synthesized action with a fixed label that points at the attachment.
                if (message.attachment_type == "pool" && fromChat) {
                    val viewAction = MessageActions()
                    viewAction._id = "0"
                    viewAction.value = message.attachment_id
                    viewAction.type = message.attachment_type
                    viewAction.label = "VISUALIZZA"
                    viewAction.style = "primary"


                    CommandExecutor.execute(null, viewAction, activity, message, title!!)

                } else {
                    // With no enabled actions but both an attachment id and type, a single action
                    // for the attachment is added, so the tap opens it directly.
                    if (message_actions.isEmpty() && (message.attachment_id != null && message.attachment_type != null)) {
                        val attachmentAction = MessageActions()
                        attachmentAction.value = message.attachment_id
                        attachmentAction.type = message.attachment_type
                        message_actions.add(attachmentAction)
                    }

                    // One action runs at once; several show a bottom sheet whose item ids are list
                    // indexes, so which maps back into message_actions; with none, the tap does
                    // nothing.
                    if (message_actions.size == 1) {
                        CommandExecutor.execute(null, message_actions.get(0), activity, message, title!!)
                    } else if (message_actions.size > 1) {
                        val builder = BottomSheet.Builder(activity).title(activity.getString(R.string.choose))
                        for (i in 0 until message_actions.size) {
                            builder.sheet(i, message_actions.get(i)!!.label!!)
                        }

                        builder.build().show()
                        builder.listener { dialog, which ->
                            CommandExecutor.execute(null, message_actions.get(which), activity, message, title!!)
                        }
                    }
                }
            }
        }
    }
}
