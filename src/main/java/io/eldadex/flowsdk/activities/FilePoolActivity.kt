/*
 * Shows a pool's files in a ListView and loads them page by page: loadPage asks PoolPresenter for
 * the files older than the last row, and the presenter answers through the PoolView callbacks
 * onPoolLoaded or onPoolError. The loading and lastPage flags are shared by the scroll listener,
 * loadPage and both callbacks. They allow one request at a time and stop paging after an empty
 * page or an error. Row taps either return the file to the caller or open it through
 * DocumentPresenter.
 */
package io.eldadex.flowsdk.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.insets.ProtectionLayout
import androidx.viewbinding.ViewBinding

import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.models.entities.Pool
import io.eldadex.flowsdk.models.entities.PoolFileValue
import io.eldadex.flowsdk.presenters.DocumentPresenter
import io.eldadex.flowsdk.presenters.PoolPresenter
import io.eldadex.flowsdk.views.PoolView

import java.text.DateFormat
import java.util.Date

/**
 * The files of one pool (extra "poolId", "0" being the user's own; "title"), newest first, a page
 * at a time as the list reaches its end, until a page comes back empty. A tap opens the file, or,
 * with extra "fromChat", returns its hash, filename and mime as the result.
 */
class FilePoolActivity : BaseSdkActivity<ViewBinding>(), PoolView {

    private lateinit var presenter: PoolPresenter
    private lateinit var adapter: ArrayAdapter<PoolFileValue>
    /**
     * Falls back to "0" when the extra is missing.
     */
    private var poolId: String = "0"
    private var loading = false
    /**
     * Once set it stays set for this activity, so no further page is requested.
     */
    private var lastPage = false

    override fun getViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.activity_file_pool, null)
        return ViewBinding { root }
    }

    /**
     * The layout's root must be a ProtectionLayout, or this cast fails.
     */
    override fun getListProtection(): ProtectionLayout = binding.root as ProtectionLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poolId = intent.getStringExtra("poolId") ?: "0"
        val fromChat = intent.getBooleanExtra("fromChat", false)
        findViewById<TextView>(R.id.pool_title)!!.text = intent.getStringExtra("title")
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }

        // super.getView fills text1 from the item's toString; both lines are then overwritten
        // below.
        adapter = object : ArrayAdapter<PoolFileValue>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val file = getItem(position)!!
                row.findViewById<TextView>(android.R.id.text1)!!.text = when {
                    file.title.isNotBlank() -> file.title
                    file.file_name.isNotBlank() -> file.file_name
                    else -> getString(R.string.untitled_document)
                }
                // created must be a decimal millisecond count; any other value leaves the second
                // line empty.
                row.findViewById<TextView>(android.R.id.text2)!!.text =
                    file.created.toLongOrNull()?.let { DateFormat.getDateTimeInstance().format(Date(it)) } ?: ""
                return row
            }
        }
        val list = findViewById<ListView>(R.id.files)!!
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            val file = adapter.getItem(position)!!
            if (fromChat) {
                setResult(RESULT_OK, Intent()
                    .putExtra("hash", file.hash)
                    .putExtra("filename", file.file_name)
                    .putExtra("mime", file.mime_type))
                finish()
            } else {
                DocumentPresenter(null).getDocument(file._id, this, progressDialog)
            }
        }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Loads when the last row becomes visible. With 20 rows, 14 as the first visible
                // and 6 visible, 14 + 6 >= 20 asks for the next page. The count check keeps an
                // empty list from triggering it, since onCreate requests the first page itself.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) loadPage()
            }
        })

        presenter = PoolPresenter(this)
        loadPage()
    }

    /**
     * Asks for the files created before the oldest one shown (before now for the first page).
     */
    private fun loadPage() {
        if (loading || lastPage) return
        loading = true
        // The list is newest first, so the last row is the oldest and its created value is the
        // cursor; the first page starts from the current time in milliseconds.
        val before = if (adapter.isEmpty) System.currentTimeMillis().toString() else adapter.getItem(adapter.count - 1)!!.created
        presenter.getPool(poolId, before)
    }

    override fun onPoolLoaded(pool: Pool) {
        loading = false
        // Rows without a value are dropped, so a page holding only such rows also counts as the
        // last.
        val files = pool.rows.mapNotNull { it.value }
        if (files.isEmpty()) lastPage = true
        // Appended after the rows already shown, matching the cursor taken from the last row.
        adapter.addAll(files)
    }

    override fun onPoolError(err: Throwable) {
        loading = false
        // An error ends paging as well, so further scrolling does not retry.
        lastPage = true
        err.printStackTrace()
        Toast.makeText(this, R.string.generic_error, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        presenter.unbind()
        super.onDestroy()
    }
}
