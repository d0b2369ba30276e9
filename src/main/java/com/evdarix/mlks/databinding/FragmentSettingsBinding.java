/*
 * Inflates the main settings layout, or takes an inflated view, and binds its three switches into
 * final fields under a LinearLayoutCompat root. bind looks the switches up by id in a fixed order
 * and throws naming the first missing one, so a returned binding never holds a null switch.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    public final SwitchCompat faceCropSwitch;
    @NonNull
    public final SwitchCompat oneReaderSwitch;
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final SwitchCompat textToSpeechSwitch;

    public FragmentSettingsBinding(@NonNull LinearLayoutCompat rootView, @NonNull SwitchCompat faceCropSwitch, @NonNull SwitchCompat oneReaderSwitch, @NonNull SwitchCompat textToSpeechSwitch) {
        this.rootView = rootView;
        this.faceCropSwitch = faceCropSwitch;
        this.oneReaderSwitch = oneReaderSwitch;
        this.textToSpeechSwitch = textToSpeechSwitch;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent used only for layout params. The manual addView below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a null result it names the switch that was
        // not found.
        int id = R.id.faceCropSwitch;
        SwitchCompat faceCropSwitch = ViewBindings.findChildViewById(rootView, id);
        if (faceCropSwitch != null) {
            id = R.id.oneReaderSwitch;
            SwitchCompat oneReaderSwitch = ViewBindings.findChildViewById(rootView, id);
            if (oneReaderSwitch != null) {
                id = R.id.textToSpeechSwitch;
                SwitchCompat textToSpeechSwitch = ViewBindings.findChildViewById(rootView, id);
                if (textToSpeechSwitch != null) {
                    // Casting the root assumes the layout's top view is a LinearLayoutCompat; any
                    // other root type throws ClassCastException here instead of the missing-view
                    // error.
                    return new FragmentSettingsBinding((LinearLayoutCompat) rootView, faceCropSwitch, oneReaderSwitch, textToSpeechSwitch);
                }
            }
        }
        // Only a null lookup reaches this line. For example, with textToSpeechSwitch absent, the
        // message ends in the resource name for that id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
