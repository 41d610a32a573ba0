/*
 * Collects the user's phone number for sign-up: an international prefix field with a country flag,
 * a number field, an optional API code field, and two ways to continue. The country data comes
 * from the countries.txt asset and from string-array resources, and is loaded once, when the view
 * is first inflated. A text watcher on the prefix looks up the country for the typed code, sets
 * the flag and records the lookup result in countryState. The next button, or the keyboard's
 * Enter/Done, saves the API code and asks the hosting SignUpFlowActivity to send a PIN by SMS. The
 * valid-code link instead stores the number and goes straight to PIN entry.
 */
package io.eldadex.app.views.fragments.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.greysonparrelli.permiso.Permiso;

import io.eldadex.app.utils.SigninSessionManager;
import io.eldadex.app.utils.TestEnvManager;
import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.app.views.widgets.materialdesign.CustomMaterialEditText;
import io.eldadex.flowsdk.utils.Utils;

import it.snai.wesnai.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TelephoneNumberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TelephoneNumberFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both argument keys are written only by newInstance; nothing in this class reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Prefix chosen from the country selection screen, already starting with "+" (see setPrefix).
     * While it is non-empty, the prefix watcher forces the prefix field back to this value.
     */
    private String prefixString;
    private EditText telephone;
    private EditText prefix;
    private EditText apiCode;
    private ImageView flag;
    private Button fab;
    private TextView info;

    /**
     * Root view, inflated once and kept, so that returning to this fragment reuses the same
     * widgets instead of running initialization again.
     */
    private View v;

    private Runnable updateProgress;
    private String mobile;
    private String nameString;
    private String surnameString;
    private String[] recourseList;
    private TextView validCode;

    private OnFragmentInteractionListener mListener;

    /**
     * Set only inside the READ_PHONE_STATE permission callback; null until that callback has run.
     */
    private String mPhoneNumber = null;
    /**
     * Numeric codes scanned by getCountryZipCode; every call appends to this list again.
     */
    private ArrayList<String> numericCodes = new ArrayList<>();

    private ProgressBar smsProgress;
    private Dialog dialog;
    private ArrayList<String> humanReadableCountryCodes = new ArrayList<>();
    private String[] countryCodes;
    private String[] formattedCountryCodes;
    /**
     * Holds the latest "insert the phone number first" dialog, so that its Ok button can dismiss
     * it.
     */
    private Dialog emtpyTelephone = null;

    private boolean smsArrived = false;
    private int imagePath;

    private ArrayList<String> countriesArray = new ArrayList<>();
    /**
     * Country name to "+code". codesMap below is the reverse map, and it is the one used for the
     * prefix lookup.
     */
    private HashMap<String, String> countriesMap = new HashMap<>();
    private HashMap<String, String> codesMap = new HashMap<>();

    /**
     * Re-entry guard for the prefix watcher, which calls setText on its own field and so fires
     * itself again.
     */
    private boolean ignoreOnTextChange = false;
    private boolean ignoreSelection = false;

    //0 = Country found for the prefix
    //1 = Empty prefix
    //2 = Unknown prefix
    private int countryState = 0;

    /**
     * "+code" to drawable base name. It is filled from the same asset line as codesMap, so any key
     * found in codesMap is also found here.
     */
    private HashMap<String, String> mappedDrawablesNames = new HashMap<>();

    public TelephoneNumberFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     *
     * @return A new instance of fragment TelephoneNumberFragment.
     */
    public static TelephoneNumberFragment newInstance(String param1, String param2) {
        // Both strings are stored in the argument bundle, so they are restored along with the
        // fragment.
        TelephoneNumberFragment fragment = new TelephoneNumberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // onCreateView can run again for the same instance, for example after the fragment returns
        // from the back stack. Inflating and initializing only once keeps the loaded maps and the
        // listeners from being duplicated.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_telephone_number, container, false);
            initialization();
        }

        // Now set the intro text
        TextView info = (TextView) v.findViewById(R.id.info2);
        // The intro text is rebuilt on every view creation. The formatted string embeds the app
        // name colored by Utils and is parsed as HTML.
        String infoText = requireActivity().getString(R.string.start_telephone_number,
                Utils.getColoredAppName(requireContext()));
        info.setText(Html.fromHtml(infoText));

        //Check the prefix
        if (prefixString != null && !prefixString.equals("")) {
            prefix.setText(this.prefixString);
            flag.setImageResource(imagePath);
        }

        //Show the fake background of the hosting activity
        SignUpFlowActivity signUpFlowActivity = (SignUpFlowActivity) requireActivity();
        // The cast assumes the host is always a SignUpFlowActivity, and so do the other activity
        // casts in this class.
        signUpFlowActivity.getFakeBackground().setVisibility(View.VISIBLE);

        return v;
    }

    private void initialization() {
        //------Introducing Countries Management--------------
        HashMap<String, String> drawablesHashMap = new HashMap<>();

        // Each asset line is split on ";" into code, drawable name and country name. For example
        // "44;gb;United Kingdom" maps "+44" to "United Kingdom" and "+44" to "gb". A line with
        // fewer than three fields throws inside the loop, so reading stops there and only the
        // entries before it are kept.
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getResources().getAssets().open("countries.txt")));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                String[] datas = mLine.split(";");
                countriesArray.add(0, datas[2]);
                countriesMap.put(datas[2], "+" + datas[0]);
                codesMap.put("+" + datas[0], datas[2]);
                drawablesHashMap.put(datas[1], datas[2]);
                mappedDrawablesNames.put("+" + datas[0], datas[1]);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Inserting at index 0 reverses the file order; this sort then puts the names in natural
        // String order, in which uppercase sorts before lowercase.
        Collections.sort(countriesArray, new Comparator<String>() {
            @Override
            public int compare (String o1, String o2){
                return o1.compareTo(o2);
            }
        });

        countryCodes = getAllCountryZipCode();
        formattedCountryCodes = getAllFormattedCountryZipCode();

        // Each comma in a formatted entry becomes a space, so "a,b" becomes "a b".
        for (int i = 0; i < formattedCountryCodes.length; i++) {
            humanReadableCountryCodes.add(formattedCountryCodes[i].replace(",", " "));
        }

        telephone = (EditText) v.findViewById(R.id.telephone);
        apiCode = (EditText) v.findViewById(R.id.api_code);
        prefix = (EditText) v.findViewById(R.id.prefix);
        validCode = (TextView) v.findViewById(R.id.validCode);
        flag = (ImageView) v.findViewById(R.id.flag);
        info = (TextView) v.findViewById(R.id.info);

        // The API code field is hidden when a non-empty api_code string resource exists or the
        // test environment is active. In both cases the value later read from the hidden field is
        // still passed to setApiCode.
        if (!this.getString(R.string.api_code).isEmpty()
                || TestEnvManager.Companion.getInstance().isTestEnv(requireContext())) {
            apiCode.setVisibility(View.GONE);
        }
        ((CustomMaterialEditText) prefix).setHasFakeFocus(true);
        ((CustomMaterialEditText) telephone).setHasFakeFocus(true);
        ((CustomMaterialEditText) apiCode).setHasFakeFocus(true);

        // Because && binds tighter than ||, this fires on any Enter key event, or on
        // IME_ACTION_DONE with or without an event. Returning false leaves the action unconsumed,
        // so the default handling still runs.
        telephone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Either field being empty shows the warning and stops here. The path below
                    // matches the next button's click handler step for step.
                    if (prefix.getText().toString().equals("")|| telephone.getText().toString().equals("")) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
                        builder.title(getString(R.string.attention));
                        builder.content(getString(R.string.insert_phone_before));
                        builder.cancelable(true);
                        builder.positiveText("Ok");
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if(emtpyTelephone != null) emtpyTelephone.dismiss();
                            }
                        });
                        emtpyTelephone = builder.show();
                    } else {
                        io.eldadex.app.utils.Utils.Companion.setApiCode(requireContext(), apiCode.getText().toString().trim());
                        mobile = prefix.getText().toString() + telephone.getText().toString();

                        if(telephone.getText() != null) {
                            performSignUpWithSMS(prefix.getText().toString() + telephone.getText().toString());
                        }

                        if(dialog!=null) dialog.dismiss();

                    }
                }
                return handled;
            }
        });


        // Link text for entering an already received code
        validCode.setText(Html.fromHtml(getString(R.string.valid_code,
                Utils.getColoredString(requireContext(), getString(R.string.insert_here)))));

        // init is captured once, when the listener is created. Restoring it on up or cancel
        // removes only the underline added on down. Returning false lets the click listener below
        // still receive the tap.
        validCode.setOnTouchListener(new View.OnTouchListener() {
            int init = validCode.getPaintFlags();
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        validCode.setPaintFlags(validCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case MotionEvent.ACTION_UP:
                        validCode.setPaintFlags(init);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        validCode.setPaintFlags(init);
                        break;
                }
                return false;
            }
        });


        prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignUpFlowActivity) requireActivity()).addSelectCountryFragment();
            }
        });
        // The cast requires the drawable to be a bitmap. The icon is scaled to a 20dp square
        // before it is set as the prefix field's left icon.
        Bitmap phoneIcon = ((BitmapDrawable) AppCompatResources.
                getDrawable(requireContext(), R.drawable.yellow_telefono)).getBitmap();

        int height = (int)(Utils.dipToPixels(requireContext(),20));
        int width =(int)(Utils.dipToPixels(requireContext(),20));
        Bitmap resizedPhoneIcon = Bitmap.createScaledBitmap(phoneIcon, width, height, false);
        ((CustomMaterialEditText) prefix).setIconLeft(resizedPhoneIcon);
        prefix.requestFocus();

        prefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The first call sets the flag and then calls setText, which runs this method
                // again at once. That nested call sees the flag, clears it and returns. So each
                // edit is looked up exactly once, and the flag is false again afterwards.
                if(ignoreOnTextChange) {
                    ignoreOnTextChange = false;
                    return;
                } else {
                    ignoreOnTextChange = true;
                }
                // A non-empty prefixString overrides whatever was typed. With prefixString "+44",
                // typing "+4" still leaves "+44" in the field.
                String text = (prefixString != null && !prefixString.equals("")) ? prefixString : prefix.getText().toString();
                prefix.setText(text);
                if(text.length() == 0) {
                    flag.setImageBitmap(null);
                    countryState = 1;
                } else {
                    // The lookup needs the exact "+code" key. "44" without the plus finds nothing,
                    // so the flag is cleared and countryState becomes 2.
                    String countryFounded = codesMap.get(text);
                    if(countryFounded != null) {
                        if(countriesArray.indexOf(countryFounded) != -1) {
                            ignoreSelection = true;
                            try {
                                // The drawable is resolved by name at runtime: the mapped name is
                                // lowercased and looked up in this package's drawable resources.
                                flag.setImageResource(requireActivity().getResources()
                                        .getIdentifier(mappedDrawablesNames.get(text).toLowerCase(), "drawable",
                                                requireActivity().getPackageName()));
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            telephone.requestFocus();
                            countryState = 0;
                        } else {
                            flag.setImageBitmap(null);
                            countryState = 2;
                        }
                    } else {
                        flag.setImageBitmap(null);
                        countryState = 2;
                    }
                    // The cursor goes to the end because setText moves the cursor.
                    prefix.setSelection(prefix.getText().length());
                }
            }
        });

        // With no chosen prefix, the SIM country code is used. The setText below fires the
        // watcher, which does the "+code" lookup and sets the flag. The containsKey check here
        // uses the code without the plus.
        if(prefixString == null){
            String mPrefix = getCountryZipCode();
            prefix.setText("+"+mPrefix);
            if(codesMap.containsKey(mPrefix)) {
                flag.setImageResource(requireActivity().getResources()
                        .getIdentifier("drawable/" + mappedDrawablesNames.get("+" + mPrefix).toLowerCase(),
                                                null,requireActivity().getPackageName()));
            }
        } else {
            // setText fires the watcher, which replaces the text with prefixString, so the text
            // read on the next line is prefixString itself. The lookup below then repeats the
            // watcher's branches using the "type/name" form of getIdentifier.
            prefix.setText("+"+prefixString);
            String text =prefix.getText().toString();
            prefix.setText(text);
            if(text.length() == 0) {
                flag.setImageBitmap(null);
                countryState = 1;
            } else {
                String countryFounded = codesMap.get(text);
                if(countryFounded != null) {
                    if(countriesArray.indexOf(countryFounded) != -1) {
                        ignoreSelection = true;
                        flag.setImageResource(requireActivity().getResources()
                                .getIdentifier("drawable/"
                                                + mappedDrawablesNames.get(text).toLowerCase(),
                                        null,requireActivity().getPackageName()));
                        telephone.requestFocus();
                        countryState = 0;
                    } else {
                        countryState = 2;
                        flag.setImageBitmap(null);
                    }
                } else {
                    flag.setImageBitmap(null);
                    countryState = 2;
                }
                prefix.setSelection(prefix.getText().length());
            }
        }

        // The prefill below uses whatever mPhoneNumber holds once this call returns. The SIM
        // country code is removed from it, so "+441234" with code "44" becomes "1234".
        retrieveTelephoneNumber();
        if (mPhoneNumber != null && !mPhoneNumber.equals("")) {
            telephone.setText(mPhoneNumber.replace("+"+getCountryZipCode(), ""));
        }

        fab = (Button) v.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefix.getText().toString().equals("") || telephone.getText().toString().equals("")) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
                    builder.title(requireActivity().getResources().getString(R.string.attention));
                    builder.content(requireActivity().getResources().getString(R.string.insert_phone_before));
                    builder.cancelable(true);
                    builder.positiveText("Ok");
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if(emtpyTelephone != null) emtpyTelephone.dismiss();
                        }
                    });
                    emtpyTelephone = builder.show();
                } else {
                    io.eldadex.app.utils.Utils.Companion.setApiCode(requireContext(), apiCode.getText().toString().trim());
                    mobile = prefix.getText().toString() + telephone.getText().toString();

                    if(telephone.getText() != null) {
                        performSignUpWithSMS(prefix.getText().toString() + telephone.getText().toString());
                    }

                    if(dialog!=null) dialog.dismiss();
                }
            }
        });
        // A touch that moves outside the button's measured bounds restores the accent text color.
        // Down turns the text white and grows the button to 107%, and up shrinks it back.
        // Returning false keeps the click listener working.
        fab.setOnTouchListener((v, event) -> {
            if (event.getX() < 0 || event.getY() < 0
                    || event.getX() > fab.getMeasuredWidth()
                    || event.getY() > fab.getMeasuredHeight()) {
                fab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fab.setTextColor(Color.WHITE);
                    scaleView(fab, 1, (float) 1.07);
                    break;
                case MotionEvent.ACTION_UP:
                    scaleView(fab, (float) 1.07, 1);
                    fab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                    break;
                case MotionEvent.ACTION_CANCEL:
                    fab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                    break;
            }
            return false;
        });
        fab.setText(this.getString(R.string.next));

        /**************Signin with pin code button **********/
        validCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefix.getText().toString().equals("") || telephone.getText().toString().equals("")) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
                    builder.title(requireActivity().getResources().getString(R.string.attention));
                    builder.content(requireActivity().getResources().getString(R.string.insert_phone_before));
                    builder.cancelable(true);
                    builder.positiveText("Ok");
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Here dialog is the callback parameter, the dialog whose Ok was
                            // pressed, not the dialog field.
                            if(dialog != null) dialog.dismiss();
                        }
                    });
                    emtpyTelephone = builder.show();
                } else {
                    // The API code and the full number are saved as on the other paths. This one
                    // then calls onPinRequested(false) on the activity, and does not go through
                    // performSignUpWithSMS or requestPinViaSMS.
                    io.eldadex.app.utils.Utils.Companion.setApiCode(requireContext(), apiCode.getText().toString().trim());
                    SigninSessionManager.Companion.getInstance()
                            .setTelephoneNumber(prefix.getText().toString() + telephone.getText().toString());
                    ((SignUpFlowActivity) requireActivity()).onPinRequested(false);
                }
            }
        });

        // The token check runs last and only on the first initialization, so the warning appears
        // at most once per fragment instance.
        checkToken();
    }


    /*******************************************************
     * get Phone number
     *******************************************************/

    public void retrieveTelephoneNumber(){

        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {
                if (resultSet.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)){
                    try {
                        TelephonyManager tMgr = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        mPhoneNumber = tMgr.getLine1Number();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                // The rationale is acknowledged at once, so the request continues without any
                // explanation screen.
                callback.onRationaleProvided();
            }
        }, Manifest.permission.READ_PHONE_STATE);

    }



    /**
     * Scales both axes from startScaleFrom to endScaleFrom around the view's center over 200 ms,
     * with an overshoot. setFillAfter keeps the final scale, which is why the touch handler scales
     * back from 1.07 to 1 on release.
     */
    public void scaleView(View v, float startScaleFrom, float endScaleFrom){
        Animation anim = new ScaleAnimation(
                startScaleFrom, endScaleFrom,
                startScaleFrom, endScaleFrom,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(200);
        v.startAnimation(anim);
    }

    /**
     * The warning shows only when the activity was started with the "invalid_token" extra set to
     * true; a missing extra counts as false.
     */
    private void checkToken(){
        if(isInvalidToken()){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
            builder.title(requireActivity().getResources().getString(R.string.warning));
            builder.content(this.getString(R.string.invalid_token_message));
            builder.positiveText("Ok");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.cancelable(true);
            builder.show();
        }
    }

    private boolean isInvalidToken(){
        return requireActivity().getIntent().getBooleanExtra("invalid_token", false);
    }


    /**
     * The signup proceeds whether or not READ_SMS is granted. Every result shows the activity's
     * dialog, stores the number in SigninSessionManager and then calls requestPinViaSMS(false), in
     * that order.
     */
    private void performSignUpWithSMS(String userTelephoneNumber) {
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {
                boolean permissionOk = resultSet.isPermissionGranted(Manifest.permission.READ_SMS);
                ((SignUpFlowActivity) requireActivity()).showDialog();
                SigninSessionManager.Companion.getInstance()
                        .setTelephoneNumber(userTelephoneNumber);
                ((SignUpFlowActivity) requireActivity()).requestPinViaSMS(false);
            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                // The rationale is acknowledged at once here as well, so the system prompt follows
                // without an explanation screen.
                callback.onRationaleProvided();
            }
        }, Manifest.permission.READ_SMS);
    }


    /*
       Forwards an interaction to the listener, if one is set
     */
    public void onButtonPressed(Uri uri) {
        // Nothing is done when no listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The SIM country ISO is uppercased and compared against the second field of each "code,ISO"
     * entry in CountryCodes. For SIM ISO "gb" and an entry "44,GB", it returns "44" without a
     * plus. It returns "" when no entry matches.
     */
    public String getCountryZipCode() {
        String CountryISO = ((TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        String CountryZipCode = "";
        String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            numericCodes.add(g[0]);
            // Only the ISO field is trimmed before comparing. The code field is returned as it is
            // in the resource, and is also added to numericCodes.
            if (g[1].trim().equals(CountryISO.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    public String[] getAllFormattedCountryZipCode() {
        return this.getResources().getStringArray(R.array.FormattedCountryCodes);
    }

    public String[] getAllCountryZipCode() {
        return this.getResources().getStringArray(R.array.CountryCodes);
    }

    /**
     * Callback for interaction events coming from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The plus is added here, so callers pass bare digits: "44" is stored as "+44". flagNamePath
     * is a drawable resource id, applied by onCreateView together with the prefix.
     */
    public void setPrefix(String prefix, int flagNamePath) {
        this.prefixString = "+"+prefix;
        this.imagePath = flagNamePath;
    }

}
