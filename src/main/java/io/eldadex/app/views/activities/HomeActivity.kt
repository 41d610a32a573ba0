package io.eldadex.app.views.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.insets.ProtectionLayout

import app.eldadex.io.future.databinding.ActivityHomeBinding

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.greysonparrelli.permiso.Permiso

import io.eldadex.app.utils.AppConstants
import io.eldadex.app.utils.SigninSessionManager
import io.eldadex.app.utils.Utils
import io.eldadex.app.views.fragments.home.AgentDashboardFragment
import io.eldadex.app.views.fragments.home.HomeCustomFragment
import io.eldadex.app.views.fragments.home.ProfileFragment
import io.eldadex.app.views.interfaces.DashboardView
import io.eldadex.app.views.presenters.DashboardDataPresenter
import io.eldadex.app.views.presenters.ProfilePresenter
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.fragments.ArchiveFragment
import io.eldadex.flowsdk.fragments.ChatFragment
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.DashboardData
import io.eldadex.flowsdk.models.entities.flow.Multisign
import io.eldadex.flowsdk.presenters.DocumentPresenter
import io.eldadex.flowsdk.presenters.FilePresenter
import io.eldadex.flowsdk.views.DocumentView
import io.eldadex.flowsdk.views.FileView

import it.snai.wesnai.R

import java.io.File

import okhttp3.ResponseBody

import org.json.JSONObject

class HomeActivity : BaseActivity<ActivityHomeBinding>(), DashboardView, FileView,
    DocumentView {
    private var chatGroupId: String? = null
    private var goneToChat: Boolean = false
    private var currentFragmentType: String = ""
    private var dashboardData: DashboardData? = null
    var filename = ""

    enum class HomeFragmentPage {
        FRAGMENT_DASHBOARD,
        FRAGMENT_CHAT,
        FRAGMENT_ARCHIVE,
        FRAGMENT_PROFILE,
        FRAGMENT_HOME_CUSTOM,
    }

    val badgeUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra counts as 0, which hides the badge.
            setChatUnreadBadge(intent?.getIntExtra(AppConstants.chatBadgeUpdateIntentFilterData, 0) ?: 0)
        }
    }

    /**
     * ### Inflate the [ActivityHomeBinding] for this activity.
     * @return [ActivityHomeBinding] return the generated binding
     */
    override fun getViewBinding(inflater: LayoutInflater): ActivityHomeBinding = ActivityHomeBinding.inflate(inflater)

    /**
     * Let this activity rearrange his padding for the status and
     * navigation bars
     * @param insets [Insets] inset to be used for padding
     * @return [Boolean] true if the borders have been handled, false
     * if the default function should take care of that part.
     */
    override fun customInsetsHandling(insets: Insets): Boolean {
        val view = binding.bottomNavigation
        // Only the bottom inset is applied, and the other paddings are kept. Returning true stops
        // the default inset handling.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
        return true
    }

    /**
     * This view has a protection against handle [ProtectionLayout] for
     * status and navigation bar
     * @return [ProtectionLayout] the protection layout
     */
    override fun getListProtection(): ProtectionLayout = binding.listProtection


    /**
     * First we need to check if we have and user being onboarded or
     * not. If we have a user we need to start sync adapter.
     * Then restore the current tab, handle an opened file and setup BottomNavigationView.
     *
     * @param savedInstanceState [Bundle?] state to restore the view
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkUser()) return

        FutureSdk.startSync()
        currentFragmentType = Utils.getDefaultLandingTabPage(this).toString()
        // A saved tab overrides the default landing tab.
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_FRAGMENT)) currentFragmentType = savedInstanceState.getString(CURRENT_FRAGMENT)!!
        // The incoming file is persisted and uploaded only when the activity was opened with a
        // data URI.
        if (intent.data != null) handleFileOpening()
        DashboardDataPresenter(this).getDashboardData()

        io.eldadex.flowsdk.utils.Utils.setActionBar(this@HomeActivity, baseContext, getString(R.string.bottom_navi_3))
        Permiso.getInstance().setActivity(this)
        setupBottomNavigationBar()
        // This is registered last, after the binding and navigation bar exist, because the
        // receiver updates the badge on bottomNavigation. Only broadcasts from this app are
        // delivered.
        registerReceiver(badgeUpdateReceiver, IntentFilter(AppConstants.chatBadgeUpdateIntentFilter), RECEIVER_NOT_EXPORTED)
    }

    /**
     * When the chat tab is the current one we set the action bar again.
     * [Utils.hasNavigationChatIconBicolor] returns info if it is single
     * or bi-colour icons in the menu.
     */
    override fun onResume() {
        super.onResume()
        if (currentFragmentType == HomeFragmentPage.FRAGMENT_CHAT.toString()) io.eldadex.flowsdk.utils.Utils.setActionBar(this@HomeActivity, baseContext, getString(R.string.bottom_navi_3))
        // A null tint list lets the menu icons keep their own colours.
        if (Utils.hasNavigationChatIconBicolor(this)) binding.bottomNavigation.itemIconTintList = null
    }

    /**
     * Destroy all the broadcast receivers as this components should not be alive anymore
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // This also runs when onCreate stopped at checkUser before registering, which is the
            // case the catch covers.
            unregisterReceiver(badgeUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            /** Exception is raised when not receiver is registered. */
        }
    }

    /**
     * Check if user is logged in/sign on.
     * If not we redirect to sign up, without a login user we log out,
     * otherwise start the socket service.
     *
     * @return [Boolean]
     */
    private fun checkUser(): Boolean {
        UsersManagement.getUserFromCache()
        if (!SigninSessionManager.getInstance().checkUser(this)) {
            startActivity(
                Intent(
                    this@HomeActivity,
                    SignUpFlowActivity::class.java
                )
            )
            // Returning false makes onCreate stop before sync, navigation setup and receiver
            // registration.
            return false
        }
        if (UsersManagement.getLoginUser() == null) {
            ProfilePresenter(null).deregisterNotificationsAndLogout()
            return false
        }
        FutureSdk.startSocketService()
        return true
    }

    /**
     * Load a fragment with his tag name with the corresponding label
     * the pageTag is in fact the currentFragmentType, e.g. HomeFragmentPage.FRAGMENT_CHAT.toString()
     */
    private fun loadFragment(pageTag: String, group_id: String?) {
        var label = ""
        var fragment = supportFragmentManager.findFragmentByTag(pageTag)
        // The dashboard is always built as a new instance. Other tabs reuse the fragment found
        // under their tag, and in that case label stays empty.
        if (fragment == null || pageTag == HomeFragmentPage.FRAGMENT_DASHBOARD.toString()) {
            when (pageTag) {
                HomeFragmentPage.FRAGMENT_DASHBOARD.toString() -> {
                    label = getString(R.string.bottom_navi_1)
                    fragment = AgentDashboardFragment()
                }
                HomeFragmentPage.FRAGMENT_HOME_CUSTOM.toString() -> {
                    label = getString(R.string.custom_home_title)
                    fragment = HomeCustomFragment()
                }
                HomeFragmentPage.FRAGMENT_ARCHIVE.toString() -> {
                    label = getString(R.string.bottom_navi_2)
                    fragment = ArchiveFragment()
                }
                HomeFragmentPage.FRAGMENT_CHAT.toString() -> {
                    label = getString(R.string.bottom_navi_3)
                    fragment = ChatFragment.newInstance(group_id)
                }
                HomeFragmentPage.FRAGMENT_PROFILE.toString() -> {
                    label = getString(R.string.bottom_navi_4)
                    fragment = ProfileFragment()
                }
            }
        }

        // pageTag must be one of the HomeFragmentPage names. An unknown tag with no existing
        // fragment leaves fragment null, and this line then throws.
        supportFragmentManager.beginTransaction().replace(
            R.id.frame,
            fragment!!, pageTag
        ).commit()
        binding.appbar.setExpanded(true)

        (binding.frame.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            if(pageTag == HomeFragmentPage.FRAGMENT_HOME_CUSTOM.toString()){
                // The custom home hides the app bar and removes the scrolling behavior, so the
                // frame is no longer laid out below the bar.
                binding.appbar.visibility = View.GONE
                null
            } else {
                binding.appbar.visibility = View.VISIBLE
                AppBarLayout.ScrollingViewBehavior()
            }

        if (!Utils.hasImageInHeader(this)) {
            // When a reused fragment leaves the label empty, only the chat tab gets its title
            // back. Other reused tabs are given an empty action bar title.
            if (label == "" && currentFragmentType == HomeFragmentPage.FRAGMENT_CHAT.toString()) label =
                getString(R.string.bottom_navi_3)
            io.eldadex.flowsdk.utils.Utils.setActionBar(this@HomeActivity, baseContext, label)
        }
    }

    private fun setSelectedNavigationItem() {
        when (currentFragmentType) {
            HomeFragmentPage.FRAGMENT_DASHBOARD.toString() -> binding.bottomNavigation.selectedItemId = R.id.dashboard
            HomeFragmentPage.FRAGMENT_HOME_CUSTOM.toString() -> binding.bottomNavigation.selectedItemId = R.id.homeCustom
            HomeFragmentPage.FRAGMENT_ARCHIVE.toString() -> binding.bottomNavigation.selectedItemId = R.id.archive
            HomeFragmentPage.FRAGMENT_CHAT.toString() -> binding.bottomNavigation.selectedItemId = R.id.chat
            HomeFragmentPage.FRAGMENT_PROFILE.toString() -> binding.bottomNavigation.selectedItemId = R.id.profile
        }
    }

    private fun setChatUnreadBadge(messageCount: Int){
        // The badge is created on the first call and reused afterwards.
        val chatTab: BadgeDrawable? = binding.bottomNavigation.getOrCreateBadge(R.id.chat)
        // A count of 0 hides the badge. Any other value, including a negative one, shows it.
        chatTab?.isVisible = messageCount != 0
        chatTab?.number = messageCount
    }

    /**
     * This function gets called after on resume.
     * Opens the chat when an agent invitation group id was passed,
     * otherwise reloads the dashboard data.
     */
    override fun onPostResume() {
        super.onPostResume()
        // The extra is read again on every resume. It is removed once it has been used, so later
        // resumes read null and do not reopen the chat.
        chatGroupId = intent.getStringExtra("agent_invitation_group_id")

        if (chatGroupId != null && !goneToChat) {
            intent.removeExtra("agent_invitation_group_id")
            goneToChat = true
            currentFragmentType = HomeFragmentPage.FRAGMENT_CHAT.toString()
            // Setting selectedItemId fires the navigation listener, which loads the chat with
            // chatGroupId. The listener then clears goneToChat and chatGroupId.
            binding.bottomNavigation.selectedItemId = R.id.chat
        } else if (currentFragmentType != "") {
            progressDialog.show()
            DashboardDataPresenter(this).getDashboardData()
        }
    }

    /**
     * Show progess dialog when we have result from TUTORIAL.
     *
     * @param requestCode [Int] request code used to filter the result
     * @param resultCode [Int] result code of the activity
     * @param data [Intent?] returned data
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == io.eldadex.flowsdk.utils.Utils.TUTORIAL_REQUEST) progressDialog.show()
    }

    /**
     * Error exception thrown from dashboard.
     *
     * @param t [Throwable] error throwable
     */
    override fun onDashboardDataError(t: Throwable?) {
        progressDialog.dismiss()
        t!!.printStackTrace()
    }

    /**
     * We get the dashboard data for the logged in user. [dashboardData]
     *
     * @param data [DashboardData] data used for the dashboard view
     */
    override fun onDashboardDataLoaded(data: DashboardData) {
        progressDialog.dismiss()
        dashboardData = data
        // Selecting the item fires the navigation listener, so the current tab's fragment is
        // loaded again after every dashboard load. A type that matches no tab selects nothing.
        setSelectedNavigationItem()
    }

    /**
     * ### Save the current fragment type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(CURRENT_FRAGMENT, currentFragmentType)
        super.onSaveInstanceState(outState)
    }

    /**
     * Handle open action, get the file URI and upload the file with the [FilePresenter].
     */
    private fun handleFileOpening() {
        val file = io.eldadex.flowsdk.utilities.Utils.persistIncomingFile(intent.data!!, contentResolver, cacheDir)
        // The file name is the last path segment, so a URI ending in /docs/report.pdf gives
        // "report.pdf". A URI with no path segments throws here.
        filename = intent.data!!.pathSegments.last()
        // filename must be set before the upload, because onFileUploaded reads it for fileName and
        // title.
        FilePresenter(this).fileUpload(file, "")
    }

    /**
     * Load the fragment of the item pressed on the navigation bar.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { menuItem ->
        when (menuItem.itemId) {
            R.id.dashboard -> {
                loadFragment(HomeFragmentPage.FRAGMENT_DASHBOARD.toString(), null)
                currentFragmentType = HomeFragmentPage.FRAGMENT_DASHBOARD.toString()
                return@OnNavigationItemSelectedListener true
            }
            R.id.homeCustom -> {
                loadFragment(HomeFragmentPage.FRAGMENT_HOME_CUSTOM.toString(), null)
                currentFragmentType = HomeFragmentPage.FRAGMENT_HOME_CUSTOM.toString()
                return@OnNavigationItemSelectedListener true
            }
            R.id.archive -> {
                loadFragment(HomeFragmentPage.FRAGMENT_ARCHIVE.toString(), null)
                currentFragmentType = HomeFragmentPage.FRAGMENT_ARCHIVE.toString()
                return@OnNavigationItemSelectedListener true
            }
            R.id.chat -> {
                loadFragment(HomeFragmentPage.FRAGMENT_CHAT.toString(), chatGroupId)
                currentFragmentType = HomeFragmentPage.FRAGMENT_CHAT.toString()
                // The group id is used once. Later chat selections open without a group, and a new
                // invitation extra can open the chat again.
                goneToChat = false
                chatGroupId = null
                return@OnNavigationItemSelectedListener true
            }
            R.id.profile -> {
                loadFragment(HomeFragmentPage.FRAGMENT_PROFILE.toString(), null)
                currentFragmentType = HomeFragmentPage.FRAGMENT_PROFILE.toString()
                return@OnNavigationItemSelectedListener true
            }
        }
        // Returning false for an unknown item leaves it unselected.
        false
    }

    /**
     * Setup the bottom navigation bar, when the document press a button
     * on the navigation bar.
     */
    private fun setupBottomNavigationBar() {
        binding.bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        if (Utils.hasCustomHome(this)) {
            // The custom home item is made visible and enabled only when hasCustomHome is true.
            binding.bottomNavigation.menu.findItem(R.id.homeCustom)?.apply {
                isVisible = true
                isEnabled = true
            }
        }
    }

    /**
     * File has been uploaded with success.
     *
     * @param response [String] JSON response with hash and mime of the uploaded file
     * @param isImage Unused
     */
    override fun onFileUploaded(
        response: String?,
        isImage: Boolean?
    ) {
        val multisign = Multisign()
        try {
            // Fields are filled in order, so a response without "mime" still has hash and fileName
            // set, but mimeType and title stay unset. Registration below runs even when parsing
            // failed.
            val jObject = JSONObject(response!!)
            multisign.hash = jObject.getString("hash")
            multisign.fileName = filename
            multisign.mimeType = jObject.getString("mime")
            multisign.title = filename
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        DocumentPresenter(this).registerDocument(multisign)
    }

    /**
     * Handle any errors when uploading the file. If it is on error
     * we open in a dialog information for an error.
     *
     * @param t [Throwable] error thrown when an error occured
     */
    override fun onFileUploadedError(t: Throwable?) {
        t?.printStackTrace()
        io.eldadex.flowsdk.utils.Utils.openDialog(
            this,
            getString(R.string.error_uploading_file),
            getString(R.string.document_imported_details)
        ) { it: DialogInterface, _: Int ->
            it.dismiss()
        }
    }

    /**
     * Document has been uploaded with success. Show information in
     * an Dialog.
     *
     * @param body [ResponseBody] body content of the responce when document
     * is registered with success.
     */
    override fun onDocumentUploaded(body: ResponseBody?) {
        io.eldadex.flowsdk.utils.Utils.openDialog(
            this,
            getString(R.string.document_imported),
            getString(R.string.document_imported_details)
        ) { it: DialogInterface, _: Int ->
            it.dismiss()
        }
    }

    /**
     * Show an error dialog when an error occurred trying to upload document.
     *
     * @param t [Throwable] The error resulted from the exception
     */
    override fun onDocumentUploadError(t: Throwable?) {
        t?.printStackTrace()
        io.eldadex.flowsdk.utils.Utils.openDialog(
            this,
            getString(R.string.error_uploading_file),
            getString(R.string.document_imported_details)
        ) { it: DialogInterface, _: Int ->
            it.dismiss()
        }
    }

    override fun onDocumentError(t: Throwable?) {}
    override fun onDocumentGot(multisign: Multisign?) {}
    override fun onFileDownloaded(f: File, mime: String, timestamp: String?) {}
    override fun onFileDownloadedError(t: Throwable?) {}

    /**
     * This is the bundle key used both for saving and for restoring the current tab.
     */
    val CURRENT_FRAGMENT = "current_fragment"
}
