/*
 * Inflates the access screen, styles its one button and wires it to the host's onClickAccess, then
 * hides the host's fake background. A host of another type fails at the cast with a
 * ClassCastException.
 */
package io.eldadex.app.views.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.eldadex.io.future.databinding.FragmentAccessBinding;

import io.eldadex.app.utils.WidgetUtils;
import io.eldadex.app.views.activities.SignUpFlowActivity;

/**
 * The first sign-in screen. Its button moves the flow on to the login the build uses, so the host
 * must be a SignUpFlowActivity.
 */
public class AccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attach false, since the fragment manager adds the returned view to the
        // container itself.
        FragmentAccessBinding binding = FragmentAccessBinding.inflate(inflater, container, false);

        WidgetUtils.addWhiteStrokeStyleToButton(binding.access);
        binding.access.setOnClickListener(v -> ((SignUpFlowActivity) requireActivity()).onClickAccess(v));

        // The access screen draws its own background, so the one the login screens show is hidden.
        ((SignUpFlowActivity) requireActivity()).getFakeBackground().setVisibility(View.GONE);

        return binding.getRoot();
    }
}
