/*
 * Email and password login screen whose layout is inflated once and reused; each later
 * onCreateView returns the same view with typed text and listeners intact. Each call also
 * refreshes the info text with the coloured app name and shows the host's fake background. Login
 * starts from the next button or any editor action on the password field. performLogin checks only
 * that both fields are non-empty, then stores the trimmed API code, shows the host's progress
 * dialog and hands the credentials to SignUpFlowActivity.performEmailLogin. The host must be a
 * SignUpFlowActivity, and the three edit texts must be CustomMaterialEditText.
 */
package io.eldadex.app.views.fragments.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.eldadex.app.utils.TestEnvManager;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.app.views.widgets.materialdesign.CustomMaterialEditText;
import io.eldadex.flowsdk.utils.Utils;

import it.snai.wesnai.R;

public class EmailLoginFragment extends Fragment {

    private EditText emailTextView;
    private EditText passwordTextView;
    private EditText apiCode;
    private Button fab;
    private TextView info;
    private ImageView passwordImage;
    /**
     * Email and password start empty, so the emptiness check in performLogin still works if
     * reading the fields throws.
     */
    private String email = "";
    private String password = "";
    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean isPasswordVisible = false;
    /**
     * Holds the most recent error dialog so its Ok button can dismiss it; each new error
     * overwrites it.
     */
    private Dialog parametersFormatError = null;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and listener wiring happen only on the first call; later calls reuse the
        // cached view.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_email_login, container, false);
            initialization();
        }

        // Runs on every onCreateView. The string resource is formatted with the coloured app name
        // and then parsed as HTML.
        TextView info2 = rootView.findViewById(R.id.info2);
        info2.setText(Html.fromHtml(getActivity().getString(R.string.start_credentials, Utils.getColoredAppName(getActivity()))));

        ((SignUpFlowActivity)getActivity()).getFakeBackground().setVisibility(View.VISIBLE);

        return rootView;
    }

    private void initialization() {
        emailTextView = rootView.findViewById(R.id.email);
        passwordTextView = rootView.findViewById(R.id.password);
        passwordImage = rootView.findViewById(R.id.password_visible);
        apiCode = rootView.findViewById(R.id.api_code);
        info = rootView.findViewById(R.id.info);

        // The API code field is hidden when a built-in api_code string is non-empty or the test
        // environment is detected, so the user cannot edit it.
        if(!getActivity().getString(R.string.api_code).isEmpty() || TestEnvManager.Companion.getInstance().isTestEnv(getContext())) {
            apiCode.setVisibility(View.GONE);
        }

        ((CustomMaterialEditText) emailTextView).setHasFakeFocus(true);
        ((CustomMaterialEditText) passwordTextView).setHasFakeFocus(true);
        ((CustomMaterialEditText) apiCode).setHasFakeFocus(true);

        // Any editor action on the password field starts login. Returning false leaves the event
        // unconsumed, so default handling still runs.
        passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                performLogin();
                return false;
            }
        });

        // When the password is visible, PasswordTransformationMethod masks it again; otherwise
        // HideReturnsTransformationMethod shows plain text. The flag is flipped only after the
        // icon is swapped.
        passwordImage.setOnClickListener(v -> {
            if (isPasswordVisible) {
                passwordTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordImage.setImageResource(R.drawable.visible);
            } else {
                passwordTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordImage.setImageResource(R.drawable.not_visible);
            }

            isPasswordVisible = !isPasswordVisible;
        });

        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            performLogin();
        });
        fab.setOnTouchListener((v, event) -> {
            // A pointer outside the measured button bounds restores the accent colour, even before
            // the action is checked.
            if((event.getX() < 0 || event.getY() < 0 || event.getX() > fab.getMeasuredWidth() || event.getY() > fab.getMeasuredHeight())) {
                fab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fab.setTextColor(Color.WHITE);
                    // On press the button turns white and grows from 1.0 to 1.07 scale; on release
                    // it shrinks back and turns accent again.
                    scaleView(fab, 1.0f, 1.07f);
                    break;

                case MotionEvent.ACTION_UP:
                    scaleView(fab, 1.07f, 1.0f);
                    fab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    break;

                case MotionEvent.ACTION_CANCEL:
                    fab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            }
            // Returning false keeps the event unconsumed, so the click listener still fires
            // performLogin.
            return false;
        });

        fab.setText(getActivity().getResources().getString(R.string.next));

        // Because initialization runs once per cached view, the invalid-token dialog appears at
        // most once per inflation.
        checkToken();
    }

    private void performLogin() {
        // If reading the fields throws, the previous email and password values are kept.
        try {
            email = emailTextView.getText().toString();
            password = passwordTextView.getText().toString();
        } catch (Exception e) {

        }

        String errorMsg = null;
        // A missing email or password opens the error dialog; no format check is done beyond
        // emptiness.
        if (password.isEmpty() || email.isEmpty()) {
            errorMsg = getActivity().getResources().getString(R.string.insert_credentials);
        }

        if (errorMsg != null) {
            openErrorModal(errorMsg);
        } else {
            // The API code is trimmed before it is stored, so "  abc " is saved as "abc".
            io.eldadex.app.utils.Utils.Companion.setApiCode(getActivity(), apiCode.getText().toString().trim());
            ((SignUpFlowActivity) getActivity()).getProgressDialog().show();
            ((SignUpFlowActivity) getActivity()).performEmailLogin(email, password);
        }
    }

    private void openErrorModal(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
        builder.title(requireActivity().getResources().getString(R.string.attention));
        builder.content(message);
        builder.cancelable(true);
        builder.positiveText("Ok");
        builder.onPositive((dialog, which) -> {
            if (parametersFormatError != null) {
                parametersFormatError.dismiss();
            }
        });
        parametersFormatError = builder.show();
    }

    /**
     * Scales around the view's centre (0.5, 0.5 relative to itself) over 200 ms. The overshoot
     * interpolator briefly passes the end scale before settling.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(200);
        v.startAnimation(anim);
    }

    private void checkToken() {
        // The launching intent's "invalid_token" extra defaults to false, so no dialog appears
        // when the extra is absent.
        if (isInvalidToken()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getActivity().getResources().getString(R.string.warning));
            builder.content(getString(R.string.invalid_token_message));
            builder.positiveText("Ok");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    materialDialog.dismiss();
                }
            });
            builder.cancelable(true);
            builder.show();
        }
    }

    private boolean isInvalidToken() {
        return getActivity()
                .getIntent()
                .getBooleanExtra("invalid_token", false);
    }
}
