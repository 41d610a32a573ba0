/*
 * Wraps an inflated fragment_multisign layout so callers get typed references to its buttons,
 * images, text, containers and signature pad instead of looking each one up by id. Both inflate
 * overloads lead into bind. bind resolves every child by id in a fixed order and builds the
 * binding only when all nine are present. A missing child stops the lookup there and raises a
 * NullPointerException naming the resource, so a layout edit that drops or renames an id shows up
 * on first inflation.
 */
package io.eldadex.flowsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.eldadex.flowsdk.R;

public final class FragmentMultisignBinding implements ViewBinding {

    /**
     * The root layout of this binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view reference is set once by the constructor from bind and never reassigned, so
     * it stays tied to the view tree passed to bind.
     */
    public final Button back;

    public final ImageView check;

    public final Button goOn;

    public final ImageView image;

    public final ConstraintLayout leftContainer;

    public final Button readDoc;

    public final TextView signText;

    public final ConstraintLayout signatureContainer;

    public final SignaturePad signaturePad;

    /**
     * Private, so instances come only from bind, which has found all ten views before calling it.
     */
    private FragmentMultisignBinding(@NonNull ConstraintLayout rootView, Button back, ImageView check,
                                     Button goOn, ImageView image, ConstraintLayout leftContainer, Button readDoc,
                                     TextView signText, ConstraintLayout signatureContainer, SignaturePad signaturePad) {
        this.rootView = rootView;
        this.back = back;
        this.check = check;
        this.goOn = goOn;
        this.image = image;
        this.leftContainer = leftContainer;
        this.readDoc = readDoc;
        this.signText = signText;
        this.signatureContainer = signatureContainer;
        this.signaturePad = signaturePad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, typed as ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FragmentMultisignBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMultisignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflation never attaches, so the call returns the layout root itself; attachment happens
        // afterwards, and when attachToParent is true parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_multisign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultisignBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is reassigned before each lookup, so after a break it holds the first absent id; for
        // example, if back and check are found but go_on is absent, the message names go_on.
        missingId: {
            id = R.id.back;
            Button back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.check;
            ImageView check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.go_on;
            Button goOn = ViewBindings.findChildViewById(rootView, id);
            if (goOn == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.left_container;
            ConstraintLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = R.id.read_doc;
            Button readDoc = ViewBindings.findChildViewById(rootView, id);
            if (readDoc == null) {
                break missingId;
            }

            id = R.id.sign_text;
            TextView signText = ViewBindings.findChildViewById(rootView, id);
            if (signText == null) {
                break missingId;
            }

            id = R.id.signature_container;
            ConstraintLayout signatureContainer = ViewBindings.findChildViewById(rootView, id);
            if (signatureContainer == null) {
                break missingId;
            }

            id = R.id.signature_pad;
            SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
            if (signaturePad == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails this cast with
            // ClassCastException instead of the missing-id error.
            return new FragmentMultisignBinding((ConstraintLayout) rootView, back, check, goOn, image,
                    leftContainer, readDoc, signText, signatureContainer, signaturePad);
        }
        // Reached only through a break; getResourceName turns the numeric id into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
