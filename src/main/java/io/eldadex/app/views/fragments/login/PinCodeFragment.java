/*
 * Collects a six-digit code in six single-character fields and hands it to the host
 * SignUpFlowActivity. onCreateView builds the view once and calls initialization, which wires the
 * fields through bindCells so that every change re-checks readCells and enables the confirm button
 * only when all six hold a character. pastePinCode spreads a pasted code over the fields and goes
 * through the same change callbacks. The static helpers take the field array as a parameter and
 * keep no state of their own.
 */
package io.eldadex.app.views.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.eldadex.io.future.databinding.FragmentPinCodeBinding;

import io.eldadex.app.utils.WidgetUtils;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.app.views.widgets.MonitoringTextView;

import it.snai.wesnai.R;

/**
 * Entry of the code sent by SMS, one digit per field. The host activity must be a
 * SignUpFlowActivity, which activates the user with the code or sends it again.
 */
public class PinCodeFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the phone number and initialization reads it
     * back for the info text.
     */
    private static final String phoneNumberKey = "phone_number";

    private FragmentPinCodeBinding binding;
    /**
     * The six fields in on-screen order, which sets both the digit order of readCells and the
     * direction focus moves. Null until the first onCreateView, which pastePinCode checks.
     */
    private MonitoringTextView[] cells;

    /**
     * The number travels in the fragment arguments, which the framework restores when it recreates
     * the fragment, so requireArguments in initialization still finds it then.
     */
    public static PinCodeFragment newInstance(String phoneNumber) {
        PinCodeFragment fragment = new PinCodeFragment();
        Bundle args = new Bundle();
        args.putString(phoneNumberKey, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, like the other login screens, so typed
        // digits survive a return to this screen.
        if (binding == null) {
            binding = FragmentPinCodeBinding.inflate(inflater, container, false);
            initialization();
        }
        ((SignUpFlowActivity) requireActivity()).getFakeBackground().setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    private void initialization() {
        cells = new MonitoringTextView[]{binding.psw1, binding.psw2, binding.psw3, binding.psw4, binding.psw5, binding.psw6};
        // The button is enabled only when the joined text has six characters. With five fields
        // filled and one empty, readCells returns five characters and the button stays off; a
        // field holding only a space trims to nothing and counts as empty too.
        bindCells(cells, () -> binding.fab.setEnabled(readCells(cells).length() == cells.length));
        // A code pasted into any field goes through the activity, which hands it back to
        // pastePinCode.
        for (MonitoringTextView cell : cells) {
            cell.setOnPasteListener(text -> ((SignUpFlowActivity) requireActivity()).pastePinCode(text));
        }

        binding.info.setText(getString(R.string.pin_code_info, requireArguments().getString(phoneNumberKey)));

        WidgetUtils.addPrimaryColorStyleToButton(binding.fab);
        binding.fab.setEnabled(false);
        binding.fab.setOnClickListener(v -> {
            SignUpFlowActivity activity = (SignUpFlowActivity) requireActivity();
            activity.showDialog();
            activity.activateUser(readCells(cells));
        });
        // Sends the SMS again and stays on this screen.
        binding.validCode.setOnClickListener(v -> ((SignUpFlowActivity) requireActivity()).requestPinViaSMS(true));
        // Back to the number, to correct it.
        binding.help.setOnClickListener(v -> requireActivity().onBackPressed());
    }

    /**
     * Puts the digits of the pasted text into the fields in order; fields past its length are
     * emptied.
     */
    public void pastePinCode(String pinCode) {
        if (cells == null) return;
        // Non-digits are dropped first, so "12-34 56" becomes "123456". Digits past the sixth are
        // ignored, and "12a3" gives "123", which leaves fields four to six empty.
        String digits = pinCode.replaceAll("\\D", "");
        for (int i = 0; i < cells.length; i++) {
            // Each setText fires the field's watcher, so focus moves forward with every digit set
            // and the button state is re-checked after each one.
            cells[i].setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
        }
    }

    /**
     * Makes each field hold one character. Typing one moves to the next field, and delete in an
     * empty field empties the one before and moves there. onChanged runs after every change.
     */
    static void bindCells(MonitoringTextView[] cells, Runnable onChanged) {
        for (int i = 0; i < cells.length; i++) {
            final MonitoringTextView cell = cells[i];
            final MonitoringTextView previous = i > 0 ? cells[i - 1] : null;
            final MonitoringTextView next = i + 1 < cells.length ? cells[i + 1] : null;
            // setFilters replaces any filters the field had. The filter also applies to setText,
            // so at most one character ever stays in a field.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when the field now holds a character and is not the last;
                    // emptying a field leaves focus where it is.
                    if (s.length() == 1 && next != null) next.requestFocus();
                    onChanged.run();
                }
            });
            cell.setOnKeyListener((v, keyCode, event) -> {
                // Only the key-down of delete counts, so one press clears one field instead of
                // acting on both down and up. In a non-empty field the key falls through to normal
                // deletion, and returning true below keeps the editor from handling it twice.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && cell.length() == 0 && previous != null) {
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Joins the trimmed text of all fields in order. Empty fields add nothing, so gaps close up:
     * fields "1", "", "3" give "13".
     */
    static String readCells(MonitoringTextView[] cells) {
        StringBuilder code = new StringBuilder();
        for (MonitoringTextView cell : cells) {
            code.append(cell.getText().toString().trim());
        }
        return code.toString();
    }

    /**
     * Needs at least one field, since focus goes to the first. Each setText runs the change
     * callback, so a button wired as in initialization is disabled again.
     */
    static void clearCells(MonitoringTextView[] cells) {
        for (MonitoringTextView cell : cells) {
            cell.setText("");
        }
        cells[0].requestFocus();
    }
}
