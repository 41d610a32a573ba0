/*
 * Runs a downloaded multi-step flow as a paged wizard and sends the collected answers when the
 * user finishes. FlowPresenter.getFlow answers through onTutorialGot, which calls initTutorial to
 * build the pager, or through onTutorialError. TutorialPresenter.sendTutorial answers through
 * onTutorialSent or onTutorialSentError. The pager adapter exposes only the steps unlocked so far,
 * so the user cannot swipe past a page that has not passed validation. Answers build up in
 * tutorialResults through setTutorialItem, and the bottom button's label, style and click handler
 * are rebuilt from each step's button settings.
 */
package io.eldadex.flowsdk.activities

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.insets.ProtectionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.R
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.databinding.ActivityTutorialBinding
import io.eldadex.flowsdk.fragments.TutorialFragment
import io.eldadex.flowsdk.managers.ImageManager
import io.eldadex.flowsdk.models.entities.error.FlowSdkError
import io.eldadex.flowsdk.models.entities.flow.Flow
import io.eldadex.flowsdk.models.entities.flow.FlowResponse
import io.eldadex.flowsdk.models.entities.flow.FlowStep
import io.eldadex.flowsdk.presenters.FlowPresenter
import io.eldadex.flowsdk.presenters.TutorialPresenter
import io.eldadex.flowsdk.utilities.Consts
import io.eldadex.flowsdk.utilities.Utils
import io.eldadex.flowsdk.views.FlowView
import io.eldadex.flowsdk.views.TutorialView
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import org.json.JSONException

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class TutorialActivity : BaseSdkActivity<ActivityTutorialBinding>(), TutorialFragment.OnFragmentInteractionListener, FlowView, TutorialView {
    private var mPager: ViewPager? = null
    private var actionBar: ActionBar? = null

    var progress: CustomProgressDialog? = null
        private set

    private var flow: Flow? = null
    private var currentStep: FlowStep? = null

    private var flowPresenter: FlowPresenter? = null
    var tutorialResults: HashMap<String, String?>? = null
        private set

    private var alertDialog: AlertDialog? = null
    private var mPagerAdapter: TutorialPagerAdapter? = null
    /**
     * One-based number of the page on screen, so page index 2 gives 3. continueFlow compares it
     * with the adapter count and also uses it as the index of the next page.
     */
    private var currentPosition = 1

    override fun getViewBinding(inflater: LayoutInflater): ActivityTutorialBinding {
        return ActivityTutorialBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays visible until initTutorial or onTutorialError cancels it, covering the flow
        // download.
        progress = CustomProgressDialog(this, false)
        progress!!.show()

        actionBar = supportActionBar
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.title = ""

        flowPresenter = FlowPresenter(this)
        tutorialResults = HashMap()

        // May be null when the extra is absent. It is passed to getFlow unchanged.
        val id = intent.getStringExtra("flow_id")

        initAlertDialog()

        // Stored before anything is sent, so group_id goes out together with the answers in the
        // same map.
        val groupId = intent.getStringExtra("group_id")
        if (groupId != null) {
            tutorialResults!!["group_id"] = groupId
        }

        flowPresenter!!.getFlow(id)

        KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
            // Hide the page summary while the keyboard is open
            binding.pageSummary.visibility = if (isOpen) View.GONE else View.VISIBLE
        }
    }

    /**
     * Advances only when the current page validates. If the user is on the last unlocked page, the
     * count first grows by one so the next page exists. Then the one-based currentPosition is used
     * as the zero-based index of the next page. Example: on step 2 with count 2, the count becomes
     * 3 and the pager moves to index 2.
     */
    private fun continueFlow() {
        if (mPagerAdapter!!.currentFragment!!.validatePage(true)) {
            if (currentPosition == mPagerAdapter!!.getCount()) {
                mPagerAdapter!!.setMaxPosition(currentPosition + 1)
                // This runs before the page change, on the page that was just validated.
                mPagerAdapter!!.currentFragment!!.compileLabels()
            }
            mPager!!.currentItem = currentPosition
            mPagerAdapter!!.currentFragment!!.compileLabels()
        }
    }

    /**
     * Built once and reused by onBackPressed. Confirming it reports an abort to the SDK callback
     * and closes the activity.
     */
    private fun initAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.sure_exiting_flow))
        builder.setCancelable(true)
        builder.setPositiveButton(getString(R.string.confirm_flow_exit), fun(dialog: DialogInterface, _: Int) {
            dialog.cancel()
            FutureSdk.callback?.onAborted()
            finish()
        })
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        alertDialog = builder.create()
    }

    private fun initTutorial(f: Flow) {
        flow = f
        // Indexing step 0 needs at least one step; an empty steps array throws here.
        currentStep = flow!!.steps[0]

        binding.step.text = getString(R.string.steps, 1, flow!!.steps.size)

        if (flow!!.steps.size == 1) {
            binding.step.visibility = View.GONE
        }

        mPager = binding.pageContainer
        // The adapter starts with a count of 1, so only the first page can be reached until
        // continueFlow unlocks more.
        mPagerAdapter = TutorialPagerAdapter(supportFragmentManager, flow!!.steps, 1, intent.getStringExtra("flow_id")!!)
        mPager!!.adapter = mPagerAdapter
        binding.timeLeft.text = currentStep!!.time
        actionBar!!.title = currentStep!!.title
        // The header image is loaded only when the flow has a non-empty logo; otherwise the header
        // is hidden.
        if (flow!!.logo.isNullOrEmpty()) {
            binding.tutorialHeader.visibility = View.GONE
        } else {
            val glideUrl = ImageManager.prepareOptimizedImageUrl("0/" + flow!!.logo)
            Glide.with(this)
                    .load(glideUrl)
                    .into(binding.tutorialHeaderImage)
        }
        setButtonStyle()
        // Here the first step's button must be non-null, unlike in onPageSelected. An action that
        // matches none of the three constants leaves the button with no click listener.
        if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_CONTINUE) {
            binding.button.setOnClickListener { continueFlow() }
        } else if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_END) {
            binding.button.setOnClickListener {
                if (mPagerAdapter!!.currentFragment!!.validatePage(true)) {
                    progress!!.show()
                    // The activity receives the result as the TutorialView, and the flow's
                    // callback value is passed through.
                    TutorialPresenter(this).sendTutorial(tutorialResults!!, this, flow!!.callback)
                }
            }
        } else if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_CLOSE) {
            binding.button.setOnClickListener {
                FutureSdk.callback?.onCompleted(null)
                finish()
            }
        }

        // Keeps the step counter, title, time and button in line with whichever page is selected,
        // whether by swipe or by continueFlow.
        mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /* Do nothing */ }

            override fun onPageSelected(position: Int) {
                Utils.hideKeyboard(this@TutorialActivity)

                currentStep = flow!!.steps[position]
                // Moving back shrinks the count to the selected page plus one, so later pages are
                // locked again and must be revalidated. Example: going from page 4
                // (currentPosition 4) back to index 1 sets the count to 2.
                if (currentPosition > position) {
                    mPagerAdapter!!.setMaxPosition(position + 1)
                }
                currentPosition = position + 1
                actionBar!!.title = currentStep!!.title
                binding.step.text = getString(R.string.steps, currentPosition, flow!!.steps.size)
                binding.timeLeft.text = currentStep!!.time

                // The result is ignored here, unlike the validatePage(true) calls that gate moving
                // forward.
                mPagerAdapter!!.currentFragment!!.validatePage(false)

                // A step with no button keeps the previous step's label, style and listener.
                if (currentStep!!.button == null) return

                setButtonStyle()
                if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_CONTINUE) {
                    binding.button.setOnClickListener { continueFlow() }
                } else if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_END) {
                    binding.button.setOnClickListener {
                        if (mPagerAdapter!!.currentFragment!!.validatePage(true)) {
                            progress!!.show()
                            TutorialPresenter(this@TutorialActivity).sendTutorial(tutorialResults!!, this@TutorialActivity, flow!!.callback)
                        }
                    }
                } else if (currentStep!!.button!!.action == Consts.FLOW_BUTTON_ACTION_CLOSE) {
                    binding.button.setOnClickListener {
                        FutureSdk.callback?.onCompleted(null)
                        finish()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) { /* Do nothing */ }
        })
        progress!!.cancel()
    }

    /**
     * Any style that matches none of the four constants changes only the label, so the previous
     * step's background and text color stay.
     */
    private fun setButtonStyle() {
        binding.button.text = currentStep!!.button!!.label
        if (currentStep!!.button!!.style == Consts.FLOW_BUTTON_STYLE_PRIMARY) {
            binding.button.background = ContextCompat.getDrawable(this, R.drawable.button_tutorial_end)
            binding.button.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else if (currentStep!!.button!!.style == Consts.FLOW_BUTTON_STYLE_SECONDARY) {
            binding.button.background = ContextCompat.getDrawable(this, R.drawable.button_tutorial_next)
            binding.button.setTextColor(io.eldadex.flowsdk.utils.Utils.getPrimaryColor(this))
        } else if (currentStep!!.button!!.style == Consts.FLOW_BUTTON_STYLE_CTA) {
            binding.button.background = ContextCompat.getDrawable(this, R.drawable.button_blue)
            binding.button.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else if (currentStep!!.button!!.style == Consts.FLOW_BUTTON_STYLE_DESTRUCTIVE) {
            binding.button.background = ContextCompat.getDrawable(this, R.drawable.button_error)
            binding.button.setTextColor(ContextCompat.getColor(this, R.color.white))
        }

    }

    /**
     * Wrapping the base context routes view inflation through ViewPump's interceptors for every
     * view in this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * When disableClose is set, the up arrow is hidden and onBackPressed also ignores back
     * presses.
     */
    override fun onTutorialGot(f: Flow) {
        if (f.disableClose) {
            actionBar!!.setDisplayHomeAsUpEnabled(false)
        } else {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        initTutorial(f)
    }

    override fun onTutorialError(error: FlowSdkError) {
        progress!!.cancel()
        // The error reaches the SDK callback only after the user dismisses the dialog, and the
        // activity then finishes.
        Utils.openDialog(this, getString(R.string.generic_error), error.message, fun(_: DialogInterface, _: Int) {
            FutureSdk.callback?.onError(error)
            finish()
        })
    }

    /**
     * The activity finishes before the follow-up runs. The next flow gets its own activity and the
     * same group_id, or an empty one when this activity got none.
     */
    override fun onTutorialSent(flowResponse: FlowResponse) {
        progress!!.cancel()
        finish()
        when {
            flowResponse.nextFlow != null -> FutureSdk.executeTutorial(flowResponse.nextFlow!!, this, intent.getStringExtra("group_id") ?: "")
            // The follow-up command is given this activity and its progress dialog, even though
            // finish() has already been requested.
            flowResponse.nextAction != null -> CommandExecutor.execute(flowResponse.nextAction!!, this, progress!!)
            else -> FutureSdk.callback?.onCompleted(flowResponse)
        }
    }

    /**
     * The activity stays open after a failed send, so the user can tap the end button again.
     */
    override fun onTutorialSentError(error: FlowSdkError) {
        FutureSdk.callback?.onError(error)
        progress!!.cancel()
        try {
            runOnUiThread { Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show() }
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(this, R.string.action_failed, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Storing a null value keeps the key in the map with a null entry, and that entry is sent with
     * the answers.
     */
    fun setTutorialItem(key: String, value: String?) {
        tutorialResults!![key] = value
    }

    fun getTutorialItem(key: String): String? {
        return tutorialResults!![key]
    }

    override fun getListProtection(): ProtectionLayout = binding.listProtection

    /**
     * Checks run in this order: disableClose blocks back entirely, and alertOnExit set to false
     * aborts at once. Otherwise the confirmation dialog is toggled. Before the flow loads, flow is
     * null, so only the dialog path applies.
     */
    override fun onBackPressed() {
        if (flow != null && flow!!.disableClose) {
            return
        }

        if (flow != null && !flow!!.alertOnExit) {
            FutureSdk.callback?.onAborted()
            finish()
            return
        }

        if (alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        } else {
            alertDialog?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFragmentInteraction(uri: Uri) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar home arrow goes through the same back logic, so disableClose and alertOnExit
        // apply to it as well.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports maxPosition as its count instead of the number of steps, which lets the activity
     * reveal pages one at a time.
     */
    @Suppress("DEPRECATION")
    class TutorialPagerAdapter(fm: FragmentManager, private var flowSteps: Array<out FlowStep>, private var maxPosition: Int, private var flowId: String) : FragmentStatePagerAdapter(fm) {
        var currentFragment: TutorialFragment? = null
            private set

        override fun getCount(): Int {
            return maxPosition
        }

        override fun getItem(position: Int): Fragment {
            // Creates a fresh fragment for the position, with that step and the flow id.
            return TutorialFragment.newInstance(position, flowSteps[position], flowId)
        }

        fun setMaxPosition(maxPosition: Int) {
            this.maxPosition = maxPosition
            // Makes the ViewPager read getCount again, which adds or drops the reachable pages.
            notifyDataSetChanged()
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // Tracks the page the pager treats as current, so the activity can validate it and
            // call compileLabels on it. It is null until the pager first calls this method.
            currentFragment = `object` as TutorialFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }
}
