/*
 * Builds the code screen once per fragment instance and reuses it when its view is created again.
 * The six cells feed one string. submit reads and clears them, then hands the code to the host to
 * check, or keeps it as the first entry. On the second entry, it compares the two and hands a
 * matching code to the host to create. On a device with the fingerprint switched on, checking
 * starts with the prompt, whose success hands in the code stored on the device.
 */
package io.eldadex.app.views.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.eldadex.io.future.databinding.FragmentBiometricsBinding;

import com.afollestad.materialdialogs.MaterialDialog;

import io.eldadex.app.models.UsersManager;
import io.eldadex.app.utils.BiometricsManager;
import io.eldadex.app.utils.SigninSessionManager;
import io.eldadex.app.utils.WidgetUtils;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.app.views.presenters.ProfilePresenter;
import io.eldadex.app.views.widgets.MonitoringTextView;

import it.snai.wesnai.R;

/**
 * The six-digit security code. With isConfigKey true the code is created: typed, then typed again
 * to confirm it. Otherwise it is checked, by typing it or with the fingerprint, which stands for
 * the code stored at creation. The host activity must be a SignUpFlowActivity.
 */
public class BiometricsFragment extends Fragment {

    public static final String isConfigKey = "isConfig";

    private FragmentBiometricsBinding binding;
    private MonitoringTextView[] cells;
    private boolean isConfig;
    /**
     * While creating, the code typed first, waiting for its confirmation.
     */
    private String firstCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding outlives a destroyed view, so coming back to this screen keeps the same
        // views and their state, and initialization runs only once.
        if (binding == null) {
            binding = FragmentBiometricsBinding.inflate(inflater, container, false);
            initialization();
        }
        ((SignUpFlowActivity) requireActivity()).getFakeBackground().setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    private void initialization() {
        BiometricsManager biometricsManager = BiometricsManager.Companion.getInstance();
        // Read once, so the arguments fix the mode for this fragment's life.
        isConfig = requireArguments().getBoolean(isConfigKey);
        // Edit mode is a change of code started from the profile: it can be closed, and there is
        // no logout.
        boolean editMode = requireArguments().getBoolean(SigninSessionManager.Companion.getInstance().getEditModeKey());

        cells = new MonitoringTextView[]{binding.psw1, binding.psw2, binding.psw3, binding.psw4, binding.psw5, binding.psw6};
        // The button is enabled only when all six cells hold a character: five digits give a
        // length of 5, not 6, and keep it disabled.
        PinCodeFragment.bindCells(cells, () -> binding.fab.setEnabled(PinCodeFragment.readCells(cells).length() == cells.length));
        WidgetUtils.addPrimaryColorStyleToButton(binding.fab);
        // Starts disabled, as the cells start empty.
        binding.fab.setEnabled(false);
        binding.fab.setOnClickListener(v -> submit());
        binding.pinTitle.setText(isConfig ? R.string.pin_create_title : R.string.pin_check_title);

        // The fingerprint can be switched on or off while creating the code, where the device
        // has one.
        if (isConfig && biometricsManager.isBiometricsAvailable(requireContext())) {
            binding.biometricsConfigLayout.setVisibility(View.VISIBLE);
            // The switch shows the stored choice, and each change is written at once, before the
            // code is confirmed.
            binding.biometricsSwitch.setChecked(biometricsManager.hasBiometricsPrefsActive(requireContext()));
            binding.biometricsSwitch.setOnCheckedChangeListener((button, checked) ->
                    biometricsManager.setBiometricsPrefsActive(requireContext(), checked));
        } else {
            binding.biometricsConfigLayout.setVisibility(View.GONE);
        }

        binding.close.setVisibility(editMode ? View.VISIBLE : View.GONE);
        binding.close.setOnClickListener(v -> ((SignUpFlowActivity) requireActivity()).completeEdit());
        // A forgotten code cannot be recovered: signing in again leads to creating a new one.
        binding.forgotPin.setVisibility(isConfig ? View.GONE : View.VISIBLE);
        binding.forgotPin.setOnClickListener(v -> logout());
        // The logout button appears only when checking outside edit mode; forgotPin offers the
        // same logout while checking.
        binding.logoutButton.setVisibility(isConfig || editMode ? View.GONE : View.VISIBLE);
        binding.logoutButton.setOnClickListener(v -> logout());

        if (!isConfig && biometricsManager.isBiometricsAvailable(requireContext())
                && biometricsManager.hasBiometricsPrefsActive(requireContext())) {
            // Posted so the prompt's own fragment is added after this screen's transaction.
            binding.getRoot().post(this::authenticate);
        }
    }

    private void submit() {
        String code = PinCodeFragment.readCells(cells);
        // Cleared right away, so every entry, the confirmation included, starts from empty cells.
        PinCodeFragment.clearCells(cells);
        SignUpFlowActivity activity = (SignUpFlowActivity) requireActivity();
        if (!isConfig) {
            activity.showDialog();
            activity.checkBiometricsCode(code);
        } else if (firstCode == null) {
            // First entry while creating: the code is kept, and the title asks for the same code
            // again.
            firstCode = code;
            binding.pinTitle.setText(R.string.pin_confirm_title);
        } else {
            // Either way a further attempt starts again from the first code.
            boolean confirmed = firstCode.equals(code);
            firstCode = null;
            binding.pinTitle.setText(R.string.pin_create_title);
            if (confirmed) {
                activity.showDialog();
                activity.createBiometricsCode(code);
            } else {
                new MaterialDialog.Builder(activity)
                        .title(R.string.attention)
                        .content(R.string.pin_mismatch)
                        .positiveText(R.string.ok)
                        .show();
            }
        }
    }

    private void authenticate() {
        // The call was posted, so the fragment may be gone by the time it runs, and requireContext
        // would then throw.
        if (!isAdded()) return;
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setNegativeButtonText(getString(R.string.cancel))
                .build();
        // The main executor runs the callbacks on the main thread, where the host's dialog can be
        // shown. Failure and cancel are not overridden, so the cells stay there to type in.
        new BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                String code;
                try {
                    code = UsersManager.Companion.getUserPinCode(requireContext());
                } catch (Exception e) {
                    // No code stored on this device: it has to be typed.
                    return;
                }
                SignUpFlowActivity activity = (SignUpFlowActivity) requireActivity();
                activity.showDialog();
                activity.checkBiometricsCode(code);
            }
        }).authenticate(promptInfo);
    }

    /**
     * Starts the flow again from the access screen once the logout restarts the app. Nothing
     * happens while messages are syncing.
     */
    private void logout() {
        if (new ProfilePresenter(null).deregisterNotificationsAndLogout()) {
            // The reset and the dialog follow only a logout that went ahead, and the dialog then
            // stays up until the restart.
            SigninSessionManager.Companion.getInstance().reset();
            ((SignUpFlowActivity) requireActivity()).showDialog();
        }
    }
}
