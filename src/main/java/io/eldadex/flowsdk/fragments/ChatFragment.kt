/*
 * Shows a searchable list of groups in a RecyclerView and, when a group id was supplied, asks the
 * adapter to open that chat. newInstance stores the id in the arguments bundle, onCreate reads it
 * into groupId, and onCreateView builds the adapter and calls openChat before attaching it. Typed
 * search text goes to the adapter's filter, and onResume redraws the whole list.
 */
package io.eldadex.flowsdk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.adapters.GroupsAdapter
import io.eldadex.flowsdk.utilities.Utils

class ChatFragment : BaseHomeFragment(), SearchView.OnQueryTextListener {

    private lateinit var adapter: GroupsAdapter
    var groupId: String? = null

    override val LAYOUT_ID: Int = R.layout.fragment_group_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment has no arguments bundle, so it must be created through
        // newInstance or given arguments some other way.
        groupId = arguments!!.getString(GROUP_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        val rv = view!!.findViewById<RecyclerView>(R.id.list)

        val searchView = view.findViewById<SearchView>(R.id.action_search)
        // Recolors the SearchView's inner text field, for both typed text and hint.
        val textView = searchView.findViewById(R.id.search_src_text) as TextView
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_light))
        textView.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.gray_light))
        searchView.queryHint = getString(R.string.search)
        searchView.setOnQueryTextListener(this)
        val layoutManager = LinearLayoutManager(view.context)

        rv.layoutManager = layoutManager

        adapter = GroupsAdapter(activity).apply {
            setHasStableIds(true)
        }

        // A null id skips openChat and only lists the groups.
        if(groupId != null) {
            adapter.openChat(groupId)
        }

        rv.adapter = adapter

        val context = requireContext()

        if(Utils.hasCustomChatListBg(context)){
            rv.setBackgroundResource(R.drawable.custom_chat_list_bg)
        }

        return view
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on every change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        adapter.filter.filter(newText)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row when the fragment returns to the foreground.
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val GROUP_ID = "GROUP_ID"
        fun newInstance(groupId: String?): ChatFragment {
            val fragment = ChatFragment()
            val bundle = Bundle()
            bundle.putString(GROUP_ID, groupId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
