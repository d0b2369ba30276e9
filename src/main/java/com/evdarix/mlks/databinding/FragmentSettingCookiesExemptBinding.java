/*
 * Inflates the cookies-exempt settings layout, or takes an already inflated view, and exposes its
 * views as typed final fields. Both inflate overloads end in bind. bind looks up each required
 * child by id in a fixed order and throws as soon as one is missing, so any instance it returns
 * has every looked-up field non-null. The root scroll view is stored twice, as rootView and as
 * gdprRecycler, because bind passes the same cast root for both.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentSettingCookiesExemptBinding implements ViewBinding {
    @NonNull
    public final TextView cookiesExemptFunctioningDescription;
    @NonNull
    public final SwitchCompat cookiesExemptFunctioningSwitch;
    @NonNull
    public final TextView cookiesExemptFunctioningTitle;
    @NonNull
    public final TextView cookiesExemptHeaderDescription;
    /**
     * Not found by a child lookup: bind fills it with the same NestedScrollView object as
     * rootView, so both fields always refer to one view.
     */
    @NonNull
    public final NestedScrollView gdprRecycler;
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final TextView saveButton;

    public FragmentSettingCookiesExemptBinding(@NonNull NestedScrollView rootView, @NonNull TextView cookiesExemptFunctioningDescription, @NonNull SwitchCompat cookiesExemptFunctioningSwitch, @NonNull TextView cookiesExemptFunctioningTitle, @NonNull TextView cookiesExemptHeaderDescription, @NonNull NestedScrollView gdprRecycler, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.cookiesExemptFunctioningDescription = cookiesExemptFunctioningDescription;
        this.cookiesExemptFunctioningSwitch = cookiesExemptFunctioningSwitch;
        this.cookiesExemptFunctioningTitle = cookiesExemptFunctioningTitle;
        this.cookiesExemptHeaderDescription = cookiesExemptHeaderDescription;
        this.gdprRecycler = gdprRecycler;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSettingCookiesExemptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingCookiesExemptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent without adding the view. The view is added below only on request, and then parent
        // must be non-null or addView fails with NullPointerException.
        View root = inflater.inflate(R.layout.fragment_setting_cookies_exempt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingCookiesExemptBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When a lookup returns null, id still holds the one
        // that failed, so the exception at the end can name it.
        int id = R.id.cookies_exempt_functioning_description;
        TextView cookiesExemptFunctioningDescription = ViewBindings.findChildViewById(rootView, id);
        if (cookiesExemptFunctioningDescription != null) {
            id = R.id.cookies_exempt_functioning_switch;
            SwitchCompat cookiesExemptFunctioningSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cookiesExemptFunctioningSwitch != null) {
                id = R.id.cookies_exempt_functioning_title;
                TextView cookiesExemptFunctioningTitle = ViewBindings.findChildViewById(rootView, id);
                if (cookiesExemptFunctioningTitle != null) {
                    id = R.id.cookies_exempt_header_description;
                    TextView cookiesExemptHeaderDescription = ViewBindings.findChildViewById(rootView, id);
                    if (cookiesExemptHeaderDescription != null) {
                        // The root is cast, not searched for. A root that is not a
                        // NestedScrollView fails here with ClassCastException rather than with the
                        // missing-view message.
                        NestedScrollView gdprRecycler = (NestedScrollView) rootView;
                        id = R.id.save_button;
                        TextView saveButton = ViewBindings.findChildViewById(rootView, id);
                        if (saveButton != null) {
                            return new FragmentSettingCookiesExemptBinding(gdprRecycler, cookiesExemptFunctioningDescription, cookiesExemptFunctioningSwitch, cookiesExemptFunctioningTitle, cookiesExemptHeaderDescription, gdprRecycler, saveButton);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName gives the full
        // package:type/entry form, so a missing save button is reported ending in
        // com.evdarix.mlks:id/save_button.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
