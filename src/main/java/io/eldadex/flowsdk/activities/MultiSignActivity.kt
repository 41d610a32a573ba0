/*
 * Runs a multi-step signing flow and returns one hash per signature step to the caller. onCreate
 * shows a progress dialog and asks MultisignPresenter for the item whose id comes from the intent
 * extra. The presenter answers through onMultisignGot or onMultisignError, and both dismiss that
 * dialog. On success, a ViewPager with swiping blocked shows one MultisignFragment per Sign. The
 * fragments then move through the steps by calling onBackClicked and onNextClicked, which rely on
 * multisign having been set first.
 */
package io.eldadex.flowsdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.core.view.insets.ProtectionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.greysonparrelli.permiso.Permiso
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.databinding.ActivityMultisignBinding
import io.eldadex.flowsdk.fragments.multisign.MultisignFragment
import io.eldadex.flowsdk.models.entities.flow.Multisign
import io.eldadex.flowsdk.models.entities.flow.Sign
import io.eldadex.flowsdk.presenters.DocumentPresenter
import io.eldadex.flowsdk.presenters.MultisignPresenter
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utils.Utils
import io.eldadex.flowsdk.views.DocumentView
import io.eldadex.flowsdk.views.MultisignView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import okhttp3.ResponseBody

class MultiSignActivity : BaseSdkActivity<ActivityMultisignBinding>(),
        MultisignView, MultisignFragment.OnFragmentInteractionListener, DocumentView {

    /**
     * Wraps the base context with ViewPump so that views inflated in this activity pass through
     * its interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    private var actionBar: ActionBar? = null

    /**
     * Assigned only in onMultisignGot. onNextClicked and onReadDocClicked throw
     * UninitializedPropertyAccessException if a callback reaches them before that.
     */
    private lateinit var multisign: Multisign
    private var fileId: String? = null
    private var mPager: ViewPager? = null
    private var mPagerAdapter: MultisignPagerAdapter? = null
    private var progress: CustomProgressDialog? = null
    /**
     * Grows by one "hash," entry each time a step is confirmed. Backing up to an earlier page does
     * not remove entries already added.
     */
    private var result = ""

    /**
     * No result is set before finishing, so the caller receives the default RESULT_CANCELED.
     */
    override fun onMultisignError(t: Throwable?) {
        progress!!.dismiss()
        finish()
    }

    override fun onMultisignGot(m: Multisign?) {
        progress!!.dismiss()
        // If the presenter returns null, the dialog still closes, but no pager is built and the
        // screen stays empty.
        if (m != null) {
            multisign = m
            actionBar!!.setTitle(m.title)

            mPager = findViewById(R.id.page_container)
            // Swiping is disabled; pages change only through the fragment callbacks
            mPager!!.setOnTouchListener { _, _ -> true }

            // m.id!! throws if the item has no id. signs sets both the page count and each
            // fragment's total.
            mPagerAdapter = MultisignPagerAdapter(
                supportFragmentManager,
                m.signs,
                m.id!!
            )
            mPager!!.adapter = mPagerAdapter
        }
    }

    /**
     * The first page finishes without a result. Any other page moves back one step without
     * animation.
     */
    override fun onBackClicked(position: Int) {
        if (position != 0)
            mPager!!.setCurrentItem(position - 1, false)
        else
            finish()
    }

    /**
     * Example with two signs: "a" at position 0 moves to page 1, then "b" at position 1 is the
     * last step. The caller receives "a,b," in the "hash" extra, trailing comma included.
     */
    override fun onNextClicked(hash: String, position: Int) {
        result += "$hash,"
        if (position < multisign.signs.size - 1)
            mPager!!.setCurrentItem(position + 1, false)
        else {
            val intent = Intent()
            intent.putExtra("hash", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The callbacks of this new DocumentPresenter all go to this activity, and most of them are
     * empty there.
     */
    override fun onReadDocClicked() {
        val presenter = DocumentPresenter(this)

        presenter.getDocument(multisign.hash, this, CustomProgressDialog(this, false))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDocumentGot(multisign: Multisign?) {}

    override fun onDocumentError(t: Throwable?) {}

    override fun getViewBinding(inflater: LayoutInflater) = ActivityMultisignBinding.inflate(inflater)


    /**
     * Creates fragments lazily by position. As a state adapter, it can destroy off-screen pages
     * and keep only their saved state.
     */
    class MultisignPagerAdapter(
        fm: FragmentManager,
        private var signs: Array<Sign>,
        private var docId: String
    ) : FragmentStatePagerAdapter(fm) {

        var currentFragment: MultisignFragment? = null
            private set

        override fun getCount(): Int {
            return signs.size
        }

        override fun getItem(position: Int): Fragment {
            return MultisignFragment.newInstance(position, signs[position], signs.size, docId)
        }

        // Records the page the pager currently shows. The cast throws if the pager ever hosts a
        // different fragment type.
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            currentFragment = obj as MultisignFragment
            super.setPrimaryItem(container, position, obj)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setActionBar(this, baseContext)

        actionBar = supportActionBar
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setDisplayShowHomeEnabled(true)

        progress = CustomProgressDialog(this, false)

        Permiso.getInstance().setActivity(this)

        progress!!.show()

        val presenter = MultisignPresenter(this)

        fileId = intent.getStringExtra(Consts.ITEM_OPTION_FILE)
        // Rejects both a missing id and one made only of whitespace.
        if (fileId == null || fileId!!.isBlank()) {
            finish()
        }

        presenter.getMultisign(fileId)

    }

    override fun onDocumentUploaded(b: ResponseBody?) {
    }

    override fun onDocumentUploadError(t: Throwable?) {
    }
}
