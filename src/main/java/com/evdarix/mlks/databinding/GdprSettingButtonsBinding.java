/*
 * Inflates the two-button GDPR settings layout, or takes an inflated view, and binds accept-all
 * and save under a ConstraintLayout root. bind checks both ids and throws naming the first missing
 * one, so both fields are always set on a returned binding.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class GdprSettingButtonsBinding implements ViewBinding {
    @NonNull
    public final TextView acceptAllButton;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView saveButton;

    public GdprSettingButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptAllButton, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.acceptAllButton = acceptAllButton;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GdprSettingButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GdprSettingButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches manually afterwards, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.gdpr_setting_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GdprSettingButtonsBinding bind(@NonNull View rootView) {
        // These R.id constants are the same ones FragmentSettingGdprBinding looks up. The search
        // here stays within this layout's root.
        int id = R.id.accept_all_button;
        TextView acceptAllButton = ViewBindings.findChildViewById(rootView, id);
        if (acceptAllButton != null) {
            id = R.id.save_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton != null) {
                // The cast requires a ConstraintLayout root; any other root type fails with
                // ClassCastException.
                return new GdprSettingButtonsBinding((ConstraintLayout) rootView, acceptAllButton, saveButton);
            }
        }
        // Only a null lookup gets here. id names the failed view, accept_all_button being checked
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
