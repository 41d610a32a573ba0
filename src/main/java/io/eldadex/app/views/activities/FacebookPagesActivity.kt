/*
 * Lists the Facebook pages received in the launching intent and hands the tapped one back to the
 * caller. The activity reads the "pages" extra and gives its data list to the nested adapter. When
 * a row is clicked, the adapter puts that page under "chosen_page", sets RESULT_OK on the activity
 * and finishes it. Back presses do nothing, so tapping a row is how this screen sets a result and
 * closes.
 */
package io.eldadex.app.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.eldadex.flowsdk.models.entities.social.facebook.FacebookPage
import io.eldadex.flowsdk.models.entities.social.facebook.FacebookPages
import it.snai.wesnai.R

class FacebookPagesActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var adapter: FbPagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_pages)

        // Requires a theme that provides an action bar; otherwise the non-null assertion throws.
        this.supportActionBar!!.title = getString(R.string.choose_fb_page_title);

        viewManager = LinearLayoutManager(this)
        // Starts empty; the real list arrives through updateList once the intent extra is read.
        adapter = FbPagesAdapter(ArrayList(), this)

        recyclerView = findViewById<RecyclerView>(R.id.pages).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            this.adapter = adapter
        }

        // attach the pages adapter
        recyclerView.adapter = adapter

        // The cast throws if the extra is missing or holds another type.
        val pages = intent.getSerializableExtra("pages") as FacebookPages
        adapter.updateList(pages.data)
    }

    /**
     * Not calling super keeps the back press from finishing the activity.
     */
    override fun onBackPressed() {
        // Prevent back navigation by doing nothing here
    }

    /**
     * Keeps the hosting activity so a row click can set its result and close it.
     */
    class FbPagesAdapter(private var pages: ArrayList<FacebookPage>, private val activity: Activity) :
            RecyclerView.Adapter<FbPagesAdapter.ViewHolder>() {

        class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var name = view.findViewById<TextView>(R.id.page_name)
        }

        /**
         * Swaps in the given list by reference and redraws every row.
         */
        fun updateList(pgs : ArrayList<FacebookPage>) {
            pages = pgs
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fb_pages_list_element, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val current = pages[position]
            holder.name.text = current.name
            // Each bind installs a fresh listener that captures this row's page, so a recycled
            // view reports the page it currently shows.
            holder.view.setOnClickListener {
                val returnIntent = Intent()
                returnIntent.putExtra("chosen_page", current)
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
            }
        }

        override fun getItemCount(): Int {
            return pages.size
        }
    }
}
