/*
 * Builds a country picker screen in code: a white vertical layout holding a hidden title, a row
 * with a state-selection button, and a sectioned, fast-scrollable list of countries supplied by
 * CountryAdapter. Tapping a row turns the flat list position into a section and row and fetches
 * that country. It then resolves a drawable named after the country's lowercased short name and
 * passes the country code and drawable id to the hosting SignUpFlowActivity, which pops the back
 * stack. The host activity must be a SignUpFlowActivity, or the cast in the click handler throws.
 */
package io.eldadex.app.views.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.eldadex.app.views.activities.SignUpFlowActivity;
import io.eldadex.app.views.adapters.CountryAdapter;
import io.eldadex.app.views.widgets.SectionsListView;
import io.eldadex.flowsdk.utils.Utils;

import it.snai.wesnai.R;

public class ChooseCountryFragment extends Fragment {

    /**
     * Fast-scroll section list; its empty view is swapped in automatically when the adapter has no
     * rows.
     */
    private SectionsListView listView;
    private TextView emptyTextView;
    private CountryAdapter listViewAdapter;
    /**
     * Both search flags are reset in onCreateView, and the scroll listener hides the keyboard only
     * while both are true.
     */
    private boolean searching;
    private boolean searchWas;

    /**
     * The fragment gets an empty argument Bundle, so getArguments() returns non-null.
     */
    public static ChooseCountryFragment newInstance(String param1, String param2) {
        ChooseCountryFragment fragment = new ChooseCountryFragment();
        Bundle args = new Bundle();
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

        // The fragment instance can outlive its view, so the flags are reset each time a new view
        // is built.
        searching = false;
        searchWas = false;

        listViewAdapter = new CountryAdapter(getActivity());

        final LinearLayout linLayout = new LinearLayout(getActivity());
        linLayout.setBackgroundColor(Color.WHITE);
        linLayout.setOrientation(LinearLayout.VERTICAL);

        // The list shows this view when the adapter is empty and hides it otherwise, so it starts
        // INVISIBLE.
        final LinearLayout emptyView = new LinearLayout(getActivity());
        emptyView.setVisibility(View.INVISIBLE);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        linLayout.addView(emptyView);

        // addView has already given the child LinearLayout.LayoutParams, so this cast holds;
        // reading the params before addView would give null.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        emptyView.setLayoutParams(layoutParams);
        // Returning true consumes every touch on the empty view, so taps never fall through to
        // views beneath it.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        emptyTextView = new TextView(getActivity());
        emptyTextView.setTextColor(0xff808080);
        emptyTextView.setTextSize(20);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText("noresult");
        emptyView.addView(new FrameLayout(getActivity()));

        //Choose
        LinearLayout buttonLayout = new LinearLayout(getActivity());
        buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dipToPixels(getActivity(), 56)));
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(getActivity());
        title.setTextColor(0xff808080);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setText("noresult");
        title.setVisibility(View.GONE);

        linLayout.addView(title);

        Button buttonSelectState = new Button(getActivity());
        buttonSelectState.setTextColor(getActivity().getResources().getColor(R.color.bookme_base_color));
        buttonSelectState.setText(getActivity().getResources().getString(R.string.select_state));
        buttonSelectState.setAllCaps(false);
        // Resource id 0 clears the default button background, leaving only the coloured text.
        buttonSelectState.setBackgroundResource(0);
        buttonSelectState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        buttonSelectState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) Utils.dipToPixels(getActivity(), 56)));
        buttonLayout.addView(buttonSelectState);
        linLayout.addView(buttonLayout);

        listView = new SectionsListView(getActivity());
        listView.setEmptyView(emptyView);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(true);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setAdapter(listViewAdapter);
        listView.setBackgroundColor(Color.WHITE);

        listView.setFastScrollAlwaysVisible(true);
        listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);

        linLayout.addView(listView);
        // The list uses MATCH_PARENT height inside the vertical layout so it fills the space left
        // below the button row.
        layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter maps a flat position to a section and a row within it. A negative value
            // means the position is not a country entry, so the tap is ignored.
            int section = listViewAdapter.getCustomSectionForPosition(position);
            int row = listViewAdapter.getPositionInSectionForPosition(position);
            if (row < 0 || section < 0) {
                return;
            }

            CountryAdapter.Country country = listViewAdapter.getItem(section, row);

            if (country != null) {
                // For a short name such as "IT" this looks up "drawable/it". getIdentifier returns
                // 0 when no drawable has that name, and the 0 is passed on unchanged.
                String resName = country.shortname.toLowerCase();
                int resId = getActivity().getResources().getIdentifier("drawable/" + resName, null, getActivity().getPackageName());

                ((SignUpFlowActivity)getActivity()).popBackStackAndSendCountry(country.code, resId);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only finger-driven scrolls (SCROLL_STATE_TOUCH_SCROLL) dismiss the keyboard;
                // flings and idle transitions do not.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && searching && searchWas) {
                    hideKeyboard(getActivity().getCurrentFocus());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While fast scroll is on, each scroll step resets the list selector so a pressed
                // highlight does not stay on rows moving under the finger.
                if (view.isFastScrollEnabled()) {
                    clearDrawableAnimation(view);
                }
            }
        });

        listView.setFastScrollEnabled(true);
        listView.setFastScrollAlwaysVisible(true);

        return linLayout;
    }

    /**
     * Does nothing for a null view or an inactive input method; otherwise hides the keyboard using
     * the view's window token.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
        }
    }

    /**
     * A ListView only has its selector state cleared. Any other view has its background state
     * cleared and then jumps to that state, skipping the transition animation.
     */
    public static void clearDrawableAnimation(View view) {
        if (view == null) {
            return;
        }
        Drawable drawable;
        if (view instanceof ListView) {
            drawable = ((ListView) view).getSelector();
            if (drawable != null) {
                drawable.setState(StateSet.NOTHING);
            }
        } else {
            drawable = view.getBackground();
            if (drawable != null) {
                drawable.setState(StateSet.NOTHING);
                drawable.jumpToCurrentState();
            }
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
