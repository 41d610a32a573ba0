/*
 * Shows a searchable, multi-select list of contacts and returns the picks to the caller. onCreate
 * reads the intent extras (URL, selection cap, preselected ids, source flag), shows the progress
 * dialog and either reads the device's phone records or asks the presenter, which holds this
 * activity as its view, for the remote list. Both sources build Contact objects and pass them to
 * setupAdapter, which wires a ContactsAdapter into the RecyclerView. Search text goes through the
 * adapter's filter, and the done item joins the selected contacts into the selected_ids result
 * extra.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.view.insets.ProtectionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.ivbaranov.mli.MaterialLetterIcon

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityContactsBinding
import io.eldadex.flowsdk.models.entities.contacts.ContactResponse
import io.eldadex.flowsdk.presenters.ContactsPresenter
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.views.ContactsView
import io.eldadex.flowsdk.widgets.CustomProgressDialog

class ContactsActivity : BaseSdkActivity<ActivityContactsBinding>(), ContactsView, SearchView.OnQueryTextListener {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: ContactsAdapter
    private var recyclerView: RecyclerView? = null
    private lateinit var progress: CustomProgressDialog
    /**
     * A value of -1 means no cap; the adapter only enforces the cap when it is above zero, so 0
     * also means no cap.
     */
    private var maxNum = -1
    /**
     * Comma-separated ids, or names for the address book, to preselect; set in onCreate before
     * either load splits it.
     */
    private lateinit var selectedIds: String
    /**
     * Decides the result format in onOptionsItemSelected: full records for the address book, ids
     * only otherwise.
     */
    private var fromAddressBook: Boolean = false

    /**
     * Mutable row model shared by the adapter's full and filtered lists; numbers holds
     * whitespace-free numbers joined by semicolons.
     */
    class Contact(
            var id: String = "",
            var text: String = "",
            var numbers: String = "",
            var email: String? = "",
            var selected: Boolean = false) {

        init {
            // Whitespace is stripped so "333 123" and "333123" count as the same number in
            // checkAddNumber.
            numbers = numbers.replace("\\s".toRegex(), "")
        }

        /**
         * Example: with numbers "123;456", "45 6" becomes "456" and is already present, so nothing
         * changes; "789" gives "123;456;789".
         */
        fun checkAddNumber(phoneNumber: String) {
            val number = phoneNumber.replace("\\s".toRegex(), "")
            when {
                numbers.isBlank() -> numbers = number
                !numbers.split(";").contains(number) -> numbers += ";$number"
            }
        }

        /**
         * Example: id "7", text "Ann Lee", email null, numbers "1;2" gives "7|Ann Lee|null|1;2",
         * or just "7" when onlyId is true.
         */
        fun toString(onlyId: Boolean) : String {
            return if (onlyId) {
                id
            } else {
                id + "|" + text + "|" + email + "|" + numbers
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityContactsBinding {
        return ActivityContactsBinding.inflate(layoutInflater)
    }

    override fun getListProtection(): ProtectionLayout {
        return binding.listProtection
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Filter runs performFiltering on a worker thread and publishResults on the main thread,
        // so the list updates asynchronously.
        viewAdapter.filter.filter(newText)
        return true
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling; filtering already
     * happens on each change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onContactsLoaded(contactResponse : ContactResponse) {
        try {
            progress.dismiss()
            val contacts = ArrayList<Contact>()

            // Preselection here compares against the server user id.
            val selected = selectedIds.split(",")

            contactResponse?.rows?.forEach{ row ->
                val item = Contact()
                // A missing user or id throws here; the catch below then reports the error. A
                // missing first or last name is left out.
                item.text = "${row.user!!.firstname ?: ""} ${row.user!!.lastname ?: ""}".trim()
                // When firstname is null or empty, the joined text is replaced by user.name, so a
                // lone lastname is not shown.
                if(row.user!!.firstname.isNullOrEmpty()) {
                    item.text = "${row.user!!.name}"
                }
                item.id = row.user!!.id!!
                if (selected.contains(item.id)) {
                    item.selected = true
                }
                contacts.add(item)
            }
            setupAdapter(contacts)

        } catch (ex:Exception) {
            // Any failure while building the list ends in the same error dialog as a failed
            // request.
            onContactsError(ex)
        }
    }

    /**
     * Closing the dialog finishes the activity without calling setResult, so the caller receives a
     * cancelled result.
     */
    override fun onContactsError(t: Throwable) {
        t?.printStackTrace()
        progress.dismiss()
        Utils.openDialog(this, getString(R.string.error), getString(R.string.generic_error)) { dialogInterface, i ->
            dialogInterface.dismiss()
            this@ContactsActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val actionbar = supportActionBar!!
        actionbar.setHomeButtonEnabled(true)
        actionbar.setDisplayHomeAsUpEnabled(true)
        actionbar.setDisplayShowHomeEnabled(true)
        actionbar.title = getString(R.string.contacts)
        progress = CustomProgressDialog(this, false)
        val presenter = ContactsPresenter(this)
        progress.show()

        // source de link per recuperare i contatti
        val customUrl = if (intent.hasExtra("custom_url")) intent.getStringExtra("custom_url") ?: "" else ""
        try {
            // A missing or non-numeric max_length throws and falls back to -1; "5" gives a cap of
            // five.
            maxNum = intent.getStringExtra("max_length")!!.toInt()
        } catch (ex: Exception) {
            maxNum = -1
        }
        selectedIds = if (intent.hasExtra(Consts.ITEM_SELECTED_CONTACTS)) {
            intent.getStringExtra(Consts.ITEM_SELECTED_CONTACTS)!!
        } else ""
        // The flag is read again with a false default, so a missing extra selects the remote path.
        if(intent.hasExtra("fromLocalAddressBook") && intent.getBooleanExtra("fromLocalAddressBook", false)){
            fromAddressBook = true
            loadContactsFromAddressBook()
        } else {
            presenter.getContactsList(customUrl)
        }
    }

    /**
     * The query yields one row per phone number, ordered by display name; rows are grouped by name
     * in a LinkedHashMap, which keeps that order and merges extra numbers into the first contact.
     * Each row runs its own email query and keeps only the first address found.
     */
    private fun loadContactsFromAddressBook() {
        val contacts = LinkedHashMap<String, Contact>()
        val cr = contentResolver
        val phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
        val selected =  selectedIds.split(",")
        if (phones != null) {
            while (phones.moveToNext()) {
                val id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                val name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                val email = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(contactId), null)?.use { if (it.moveToFirst()) it.getString(0) else null }

                val contact = contacts[name]
                if (contact == null) {
                    // In this path preselection matches the display name, not the id.
                    val item = Contact(id, name, phoneNumber, email, selected.contains(name))
                    contacts.put(name, item)
                } else {
                    contact.checkAddNumber(phoneNumber)
                    contacts.put(name, contact)
                }
            }
            phones.close()
        }
        setupAdapter(ArrayList(contacts.values))
        // The dialog is dismissed only after the adapter is in place, since the whole load runs
        // inside this call.
        progress.dismiss()
    }

    /**
     * Each call builds a new adapter, so the filter's full list and the deselect handler refer to
     * this list.
     */
    private fun setupAdapter(contacts: ArrayList<Contact>) {
        viewManager = LinearLayoutManager(this)
        viewAdapter = ContactsAdapter(contacts, this, maxNum)

        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = viewManager
        recyclerView.adapter = viewAdapter
        this.recyclerView = recyclerView

        val deselectAll = findViewById<ImageView>(R.id.deselect)
        deselectAll.setOnClickListener {
            // items is the adapter's current list, which after a search is the filtered subset, so
            // only those contacts are cleared.
            val list = viewAdapter.items
            list.forEach { it.selected = false }
            viewAdapter.updateList(list)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contacts_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = getString(R.string.search)
        searchView.setOnQueryTextListener(this)

        // Example: on a 1080-pixel-wide screen with a 168-pixel action item width, the search
        // field may grow to 912 pixels.
        searchView.maxWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.action_item_width)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        if (searchItem != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.done_contacts -> {
            // Only the adapter's current list is scanned, so with a search active just the shown
            // selected contacts are returned.
            val list = viewAdapter.items
            var selected = ""
            list.forEach {
                if (it.selected) {
                    if (selected.isNotBlank()) {
                        selected += ","
                    }
                    // Example: server ids give "12,40"; address book contacts give full records
                    // such as "7|Ann Lee|null|1;2" joined by commas.
                    selected += it.toString(!fromAddressBook)
                }
            }
            val data = Intent()
            data.putExtra("selected_ids", selected)
            setResult(Activity.RESULT_OK, data)
            finish()
            true
        }
        R.id.action_search -> {
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * contacts is the list on screen, while allContacts keeps the list given at construction; both
     * hold the same Contact objects, so a toggle in a filtered view also changes the full list.
     */
    class ContactsAdapter(var contacts: ArrayList<Contact>,
                          private val activity: Activity,
                          private val maxNum: Int) : RecyclerView.Adapter<ContactsAdapter.ViewHolder>(), Filterable {

        class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var name: TextView = view.findViewById(R.id.contact_name)
            var selected_icon: ImageView = view.findViewById(R.id.selected)
            var letterIcon: MaterialLetterIcon = view.findViewById(R.id.letter_icon)
        }

        private var allContacts = contacts
        private var contactsFilter: ContactsFilter? = null

        inner class ContactsFilter : Filter() {
            /**
             * Matching is a case-insensitive substring test on text: "an" matches both "Ann" and
             * "Joanna". An empty query returns the full list itself, not a copy.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val myResults = FilterResults()
                // If there's nothing to filtering on, return the original data for your list
                if (constraint != null && constraint.isNotEmpty()) {
                    val list: ArrayList<Contact> = ArrayList()
                    for (contact in allContacts) {
                        if (contact.text.contains(constraint, true)) {
                            list.add(contact)
                        }
                    }
                    myResults.count = list.size
                    myResults.values = list
                    return myResults
                } else {
                    myResults.count = allContacts.size
                    myResults.values = allContacts
                    return myResults
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // values is always an ArrayList of Contact, since performFiltering sets it on both
                // branches.
                updateList(results?.values as ArrayList<Contact>)
            }
        }

        override fun getFilter(): Filter {
            // Created lazily and reused, so successive queries share one Filter instance.
            if (contactsFilter == null) {
                contactsFilter = ContactsFilter()
            }
            return contactsFilter!!
        }

        override fun getItemCount(): Int {
            return contacts.size
        }

        val items: ArrayList<Contact>
            get() = contacts

        /**
         * The list reference is swapped, not copied, so changes to the passed list show up in the
         * adapter.
         */
        fun updateList(newContacts: ArrayList<Contact>) {
            contacts = newContacts
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = contacts[position]
            holder.name.text = item.text
            if (item.selected) {
                holder.selected_icon.visibility = View.VISIBLE
            } else {
                holder.selected_icon.visibility = View.GONE
            }
            // The listener captures the item and position at bind time; notifyItemChanged rebinds
            // only that row.
            holder.itemView.setOnClickListener {
                // The cap is checked only when selecting, so deselecting always works even at the
                // limit. It counts the selections in all contacts, not only the shown ones.
                if (!item.selected && this.maxNum > 0) {
                    val selectedElements = ArrayList(allContacts.filter { it.selected })
                    // Example: with a cap of 3 and three contacts already selected, tapping an
                    // unselected one shows the toast and changes nothing.
                    if (selectedElements.size == this.maxNum) {
                        Toast.makeText(activity, R.string.max_picker_length, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                item.selected = !item.selected
                this.notifyItemChanged(position)
            }
            try {
                // Any exception from setLetter is swallowed so the rest of the binding still runs.
                holder.letterIcon.setLetter(item.text)
            } catch (ignored: Exception) {
            }
            // The shape color is requested from Utils on every bind, so it is set anew each time a
            // row is reused.
            holder.letterIcon.setShapeColor(Utils.getMatColor(activity))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_element, parent, false)
            return ViewHolder(item)
        }
    }
}
