/*
 * Builds the profile screen. onCreateView inflates the binding, reads the logged-in user once, and
 * shows, hides or wires each row according to Utils feature checks and user settings. Taps are
 * routed to CommandExecutor tutorials, to activities, or to ProfilePresenter, which answers
 * through the ProfileView callbacks below for the share URL, logout and account deletion. One
 * CustomProgressDialog is shown before logout or deletion requests and dismissed in those
 * callbacks. Archive tabs fetched through FutureSdk are saved to Realm and rendered as tappable
 * rows.
 */
package io.eldadex.app.views.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import app.eldadex.io.future.databinding.FragmentProfileBinding
import io.eldadex.app.models.ShareResponse
import io.eldadex.app.models.UsersManager
import io.eldadex.app.utils.BiometricsManager
import io.eldadex.app.utils.SigninSessionManager
import io.eldadex.app.utils.TestEnvManager
import io.eldadex.app.utils.Utils
import io.eldadex.app.views.activities.PaymentMethodsActivity
import io.eldadex.app.views.activities.SignUpFlowActivity
import io.eldadex.app.views.interfaces.ProfileView
import io.eldadex.app.views.presenters.ProfilePresenter
import io.eldadex.flowsdk.FutureSdk
import io.eldadex.flowsdk.activities.PoolFolderActivity
import io.eldadex.flowsdk.activities.WebViewActivity
import io.eldadex.flowsdk.commands.CommandExecutor
import io.eldadex.flowsdk.fragments.BaseHomeFragment
import io.eldadex.flowsdk.models.UsersManagement
import io.eldadex.flowsdk.models.entities.ArchiveTabs
import io.eldadex.flowsdk.networking.job.SyncMessagesJob
import io.eldadex.flowsdk.widgets.CustomProgressDialog
import io.realm.Realm
import it.snai.wesnai.R
import kotlin.math.roundToInt

class ProfileFragment : BaseHomeFragment(), ProfileView {
    private lateinit var profilePresenter: ProfilePresenter
    override val LAYOUT_ID: Int = R.layout.fragment_profile

    private lateinit var fragmentActivity: FragmentActivity
    private lateinit var dialog: CustomProgressDialog
    private var _binding: FragmentProfileBinding? = null

    /**
     * _binding is only assigned in onCreateView, so any access before that throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // The user is read once here, and the click listeners below keep this snapshot rather than
        // re-reading it on each tap.
        val user = UsersManagement.getLoginUser()
        profilePresenter = ProfilePresenter(this)
        dialog = CustomProgressDialog(activity, false)

        binding.versionText.text = getString(
            R.string.version,
            "1.18.48".replace("wesnai", "")
        )

        // Must be assigned before the Utils checks and listeners below, which all use it;
        // requireActivity throws if the fragment is not attached.
        fragmentActivity = requireActivity()
        // The share row stays hidden until the presenter reports back through onGotShareUrl.
        if (Utils.hasShareInProfile(fragmentActivity)) {
            profilePresenter.getShareUrl()
        }


        binding.profile.setOnClickListener {
            // A null user, a null config or a blank profile URL all fall back to the profile_edit
            // tutorial instead of opening the web view.
            if (user == null || user.config == null || user.config?.profileUrl.isNullOrBlank()) {
                CommandExecutor.executeTutorial("profile_edit", fragmentActivity)
                return@setOnClickListener
            }
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", user.config?.profileUrl)
            startActivity(intent)
        }

        if (Utils.showContactUsInProfile(fragmentActivity)) {
            binding.contactUs.setOnClickListener {
                CommandExecutor.executeTutorial("contact_us", fragmentActivity)
            }
        } else {
            binding.contactUs.visibility = View.GONE
        }

        // With no logged-in user the reference is filled with an empty string.
        binding.supportRef.text = getString(R.string.support_ref, user?.serverDbId ?: "")

        // The social row is hidden only when a user exists and the setting is false; with a null
        // user it keeps its layout visibility.
        if (user != null && !user.getBooleanSetting("registration.requireSocialConnection")) {
            binding.social.visibility = View.GONE
        }

        setupTestOption(root)

        if (Utils.showPrivacyInProfile(fragmentActivity)) {
            binding.privacy.setOnClickListener {
                CommandExecutor.executeTutorial("privacy", fragmentActivity)
            }
        } else {
            binding.privacy.visibility = View.GONE
        }
        binding.payments.setOnClickListener {
            val intent = Intent(activity, PaymentMethodsActivity::class.java)
            fragmentActivity.startActivity(intent)
        }

        binding.invite.setOnClickListener {
            CommandExecutor.executeTutorial("invite", fragmentActivity)
        }

        binding.logout.setOnClickListener {
            // The progress dialog is shown only when the presenter returns true, and onLogout
            // dismisses it.
            if (profilePresenter.deregisterNotificationsAndLogout()) {
                dialog.show()
            }
        }

        if (!Utils.hasActivatePaymentsInProfile(fragmentActivity)) {
            binding.airshopTitle.visibility = View.GONE
            binding.airshopContainer.visibility = View.GONE
        }

        // Visibility is set in both directions here, after the invite listener was attached above.
        binding.invite.visibility =
            if (Utils.hasActivateInviteInProfile(fragmentActivity)) View.VISIBLE else View.GONE

        // The title stays visible while loading; onArchiveTabLoaded may still hide it if the list
        // comes back empty.
        if (Utils.hasArchiveTabInProfile(fragmentActivity)) {
            FutureSdk.getArchiveTabs(
                { tabs -> onArchiveTabLoaded(tabs) },
                { error -> onArchiveTabError(error) })
        } else {
            binding.archiveTitle.visibility = View.GONE
        }

        binding.deleteAccount.setOnClickListener {
            openAccountDeleteModal()
        }

        initBiometricPinSettings()
        return root
    }

    private fun initBiometricPinSettings() {
        // When no biometrics are available the row keeps its layout visibility and gets no
        // listener.
        val biometricsAvailable = BiometricsManager.getInstance().hasBiometrics(requireContext())
        if (biometricsAvailable) {
            binding.biometricPin.visibility = View.VISIBLE
            binding.biometricPin.setOnClickListener {
                val intent = Intent(requireContext(), SignUpFlowActivity::class.java)
                // The edit-mode extra, set to true, tells SignUpFlowActivity to open for editing
                // the existing PIN setup.
                intent.putExtra(SigninSessionManager.getInstance().editModeKey, true)
                startActivity(intent)
            }
        }
    }

    private fun setupTestOption(root: View) {
        val testEnvAccessible = TestEnvManager.getInstance().testEnvAccessible(requireContext())
        if (testEnvAccessible) {
            val isTest = TestEnvManager.getInstance().isTestEnv(requireContext())
            // The label reflects the current environment, so each tap toggles between entering and
            // leaving the test environment.
            binding.switchEnv.setText(if (isTest) "ESCI DA AMBIENTE DI TEST" else "ENTRA IN AMBIENTE DI TEST")
            binding.switchEnv.setOnClickListener {
                // Taps are ignored while a message sync is running.
                if (SyncMessagesJob.isSyncing)
                    return@setOnClickListener

                TestEnvManager.getInstance().switchEnv(requireContext())
                // After the environment flips, the user is logged out so the next session starts
                // against the other environment; no progress dialog is shown on this path.
                profilePresenter.deregisterNotificationsAndLogout()
            }
            binding.switchEnv.visibility = View.VISIBLE
        }
    }

    private fun openAccountDeleteModal() {
        // On confirmation, a present UsersManager.appUser triggers deletion by serverDbId, and
        // onAccountDeleted then logs out; with no user an error dialog is shown, and its button
        // logs out directly.
        Utils.openConfirmationDialog(
            activity,
            getString(R.string.delete_account_title),
            getString(R.string.delete_account_text),
            getString(R.string.ok)
        ) { dialog, _ ->
            dialog.dismiss()
            val user = UsersManager.appUser
            user?.let {
                // this.dialog is the fragment's progress dialog; the bare name dialog in this
                // lambda is the confirmation dialog parameter.
                this.dialog.show()
                profilePresenter.deleteAccountAndLogout(it.serverDbId)
            } ?: run {
                Utils.openErrorDialog(activity, null) { _, _ ->
                    this.dialog.dismiss()
                    profilePresenter.deregisterNotificationsAndLogout()
                }
            }

        }
    }


    override fun onGotShareUrl(shareResponse: ShareResponse?) {
        binding.share.visibility = View.VISIBLE
        binding.share.setOnClickListener {
            // shareResponse is only dereferenced on tap, so a null response is accepted here and
            // throws at click time.
            ShareCompat.IntentBuilder.from(fragmentActivity)
                .setType("text/plain")
                .setChooserTitle(getString(R.string.share))
                .setText(shareResponse!!.shareUrl)
                .startChooser()
        }
    }

    override fun onErrorShareUrl(t: Throwable?) {
    }

    override fun onLogout() {
        dialog.dismiss()
    }

    override fun onLogoutError(t: Throwable?) {

    }

    override fun onAccountDeleted() {
        dialog.dismiss()
        // Deletion success chains into logout, and onLogout dismisses the progress dialog again.
        profilePresenter.deregisterNotificationsAndLogout()
    }

    override fun onErrorDeleteAccount(t: Throwable?) {
        dialog.dismiss()
    }

    private fun onArchiveTabLoaded(tabs: ArchiveTabs?) {
        // All tabs are upserted in one transaction and the instance is closed afterwards; a null
        // response still opens and commits an empty transaction.
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        tabs?.tabs?.forEach { t ->
            realm.insertOrUpdate(t)
        }
        realm.commitTransaction()
        realm.close()

        // Only an empty list hides the title; a null response or null list continues, adds no rows
        // and leaves the title visible.
        if (tabs?.tabs?.isEmpty() == true) {
            binding.archiveTitle.visibility = View.GONE
            return
        }

        val ctx = requireContext()
        // 10dp is converted to pixels, for example 20 px at a density of 2.0, and used as both the
        // padding and the left margin.
        val padding = Utils.dipToPixels(ctx, 10f).roundToInt()

        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A single LayoutParams instance is shared by every row, so each row gets the same left
        // margin.
        linearLayoutParams.setMargins(padding, 0, 0, 0)
        tabs?.tabs?.forEach { tab ->
            val txtView = TextView(ctx)
            txtView.setPadding(padding, padding, padding, padding)
            txtView.setBackgroundResource(R.drawable.white_back_with_border_bottom)
            txtView.layoutParams = linearLayoutParams
            txtView.text = tab.name
            txtView.id = tab.hashCode()
            binding.archiveContainer.addView(txtView)
            txtView.setOnClickListener {
                val intent = Intent(fragmentActivity, PoolFolderActivity::class.java)
                val extras = Bundle()
                // The tab type, name and attachment category go to PoolFolderActivity, with
                // fromProfile marking where it was opened from.
                extras.putString("tabType", tab.type)
                extras.putString("title", tab.name)
                extras.putBoolean("fromProfile", true)
                extras.putString("attachmentCategory", tab.attachment_category)
                intent.putExtras(extras)
                startActivity(intent)
            }
        }
    }

    private fun onArchiveTabError(throwable: Throwable) {

    }

}
