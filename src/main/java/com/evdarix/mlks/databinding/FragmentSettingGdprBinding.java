/*
 * Inflates the GDPR consent settings layout, or takes an inflated view, and binds its views into
 * typed final fields for the screen's code to read and wire up. Most of the views come in four
 * sections: ads, analytics, crash and functioning. Each section is bound as a description, a
 * Group, a switch and a title, alongside the accept-all and save buttons, two exemption texts and
 * a header. Both inflate overloads funnel into bind, which checks 21 child ids one after another
 * and refuses to build a binding unless every one resolves. The root scroll view fills both
 * rootView and gdprRecycler.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentSettingGdprBinding implements ViewBinding {
    /**
     * Uses the same R.id constant as GdprSettingButtonsBinding. Lookups only search beneath the
     * given root, so the shared id causes no clash between the two layouts.
     */
    @NonNull
    public final TextView acceptAllButton;
    @NonNull
    public final TextView gdprAdsDescription;
    /**
     * A ConstraintLayout Group applies visibility and elevation to the views it references. It is
     * not their parent, so views of a section are still found directly under the root.
     */
    @NonNull
    public final Group gdprAdsGroup;
    @NonNull
    public final SwitchCompat gdprAdsSwitch;
    @NonNull
    public final TextView gdprAdsTitle;
    @NonNull
    public final TextView gdprAnalyticsDescription;
    @NonNull
    public final Group gdprAnalyticsGroup;
    @NonNull
    public final SwitchCompat gdprAnalyticsSwitch;
    @NonNull
    public final TextView gdprAnalyticsTitle;
    @NonNull
    public final TextView gdprCrashDescription;
    @NonNull
    public final Group gdprCrashGroup;
    @NonNull
    public final SwitchCompat gdprCrashSwitch;
    @NonNull
    public final TextView gdprCrashTitle;
    /**
     * gdprExemptCookie and gdprExemptLearnMore are the only texts bound outside the four sections.
     * bind requires them like every other field.
     */
    @NonNull
    public final TextView gdprExemptCookie;
    @NonNull
    public final TextView gdprExemptLearnMore;
    @NonNull
    public final TextView gdprFunctioningDescription;
    @NonNull
    public final Group gdprFunctioningGroup;
    @NonNull
    public final SwitchCompat gdprFunctioningSwitch;
    @NonNull
    public final TextView gdprFunctioningTitle;
    @NonNull
    public final TextView gdprHeaderDescription;
    /**
     * bind sets this to the same object as rootView, so scrolling or resizing through either field
     * acts on one view.
     */
    @NonNull
    public final NestedScrollView gdprRecycler;
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final TextView saveButton;

    public FragmentSettingGdprBinding(@NonNull NestedScrollView rootView, @NonNull TextView acceptAllButton, @NonNull TextView gdprAdsDescription, @NonNull Group gdprAdsGroup, @NonNull SwitchCompat gdprAdsSwitch, @NonNull TextView gdprAdsTitle, @NonNull TextView gdprAnalyticsDescription, @NonNull Group gdprAnalyticsGroup, @NonNull SwitchCompat gdprAnalyticsSwitch, @NonNull TextView gdprAnalyticsTitle, @NonNull TextView gdprCrashDescription, @NonNull Group gdprCrashGroup, @NonNull SwitchCompat gdprCrashSwitch, @NonNull TextView gdprCrashTitle, @NonNull TextView gdprExemptCookie, @NonNull TextView gdprExemptLearnMore, @NonNull TextView gdprFunctioningDescription, @NonNull Group gdprFunctioningGroup, @NonNull SwitchCompat gdprFunctioningSwitch, @NonNull TextView gdprFunctioningTitle, @NonNull TextView gdprHeaderDescription, @NonNull NestedScrollView gdprRecycler, @NonNull TextView saveButton) {
        this.rootView = rootView;
        this.acceptAllButton = acceptAllButton;
        this.gdprAdsDescription = gdprAdsDescription;
        this.gdprAdsGroup = gdprAdsGroup;
        this.gdprAdsSwitch = gdprAdsSwitch;
        this.gdprAdsTitle = gdprAdsTitle;
        this.gdprAnalyticsDescription = gdprAnalyticsDescription;
        this.gdprAnalyticsGroup = gdprAnalyticsGroup;
        this.gdprAnalyticsSwitch = gdprAnalyticsSwitch;
        this.gdprAnalyticsTitle = gdprAnalyticsTitle;
        this.gdprCrashDescription = gdprCrashDescription;
        this.gdprCrashGroup = gdprCrashGroup;
        this.gdprCrashSwitch = gdprCrashSwitch;
        this.gdprCrashTitle = gdprCrashTitle;
        this.gdprExemptCookie = gdprExemptCookie;
        this.gdprExemptLearnMore = gdprExemptLearnMore;
        this.gdprFunctioningDescription = gdprFunctioningDescription;
        this.gdprFunctioningGroup = gdprFunctioningGroup;
        this.gdprFunctioningSwitch = gdprFunctioningSwitch;
        this.gdprFunctioningTitle = gdprFunctioningTitle;
        this.gdprHeaderDescription = gdprHeaderDescription;
        this.gdprRecycler = gdprRecycler;
        this.saveButton = saveButton;
    }

    /**
     * Returns the scroll view that inflate created or that bind received, narrowed from View to
     * NestedScrollView for callers.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSettingGdprBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container until someone adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingGdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and attaches by hand afterwards, so bind sees the new root
        // itself and not parent. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_setting_gdpr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingGdprBinding bind(@NonNull View rootView) {
        // Lookups run in the alphabetical order of the field names, not layout order. When several
        // views are missing, only the first in that order is reported.
        int id = R.id.accept_all_button;
        TextView acceptAllButton = ViewBindings.findChildViewById(rootView, id);
        if (acceptAllButton != null) {
            id = R.id.gdpr_ads_description;
            TextView gdprAdsDescription = ViewBindings.findChildViewById(rootView, id);
            if (gdprAdsDescription != null) {
                id = R.id.gdpr_ads_group;
                // A null result here means the layout has no Group with this id, and the chain
                // stops before any switch of the ads section is looked up.
                Group gdprAdsGroup = ViewBindings.findChildViewById(rootView, id);
                if (gdprAdsGroup != null) {
                    id = R.id.gdpr_ads_switch;
                    SwitchCompat gdprAdsSwitch = ViewBindings.findChildViewById(rootView, id);
                    if (gdprAdsSwitch != null) {
                        id = R.id.gdpr_ads_title;
                        TextView gdprAdsTitle = ViewBindings.findChildViewById(rootView, id);
                        if (gdprAdsTitle != null) {
                            id = R.id.gdpr_analytics_description;
                            TextView gdprAnalyticsDescription = ViewBindings.findChildViewById(rootView, id);
                            if (gdprAnalyticsDescription != null) {
                                id = R.id.gdpr_analytics_group;
                                Group gdprAnalyticsGroup = ViewBindings.findChildViewById(rootView, id);
                                if (gdprAnalyticsGroup != null) {
                                    id = R.id.gdpr_analytics_switch;
                                    SwitchCompat gdprAnalyticsSwitch = ViewBindings.findChildViewById(rootView, id);
                                    // Example: if both gdpr_analytics_switch and save_button are
                                    // absent, the chain stops at this check. id still holds
                                    // R.id.gdpr_analytics_switch, and only that name appears in
                                    // the exception.
                                    if (gdprAnalyticsSwitch != null) {
                                        id = R.id.gdpr_analytics_title;
                                        TextView gdprAnalyticsTitle = ViewBindings.findChildViewById(rootView, id);
                                        if (gdprAnalyticsTitle != null) {
                                            id = R.id.gdpr_crash_description;
                                            TextView gdprCrashDescription = ViewBindings.findChildViewById(rootView, id);
                                            if (gdprCrashDescription != null) {
                                                id = R.id.gdpr_crash_group;
                                                Group gdprCrashGroup = ViewBindings.findChildViewById(rootView, id);
                                                if (gdprCrashGroup != null) {
                                                    id = R.id.gdpr_crash_switch;
                                                    SwitchCompat gdprCrashSwitch = ViewBindings.findChildViewById(rootView, id);
                                                    if (gdprCrashSwitch != null) {
                                                        id = R.id.gdpr_crash_title;
                                                        TextView gdprCrashTitle = ViewBindings.findChildViewById(rootView, id);
                                                        if (gdprCrashTitle != null) {
                                                            id = R.id.gdpr_exempt_cookie;
                                                            TextView gdprExemptCookie = ViewBindings.findChildViewById(rootView, id);
                                                            // The two exemption texts are checked between the
                                                            // crash and functioning sections, purely because of
                                                            // the alphabetical order.
                                                            if (gdprExemptCookie != null) {
                                                                id = R.id.gdpr_exempt_learn_more;
                                                                TextView gdprExemptLearnMore = ViewBindings.findChildViewById(rootView, id);
                                                                if (gdprExemptLearnMore != null) {
                                                                    id = R.id.gdpr_functioning_description;
                                                                    TextView gdprFunctioningDescription = ViewBindings.findChildViewById(rootView, id);
                                                                    if (gdprFunctioningDescription != null) {
                                                                        id = R.id.gdpr_functioning_group;
                                                                        Group gdprFunctioningGroup = ViewBindings.findChildViewById(rootView, id);
                                                                        if (gdprFunctioningGroup != null) {
                                                                            id = R.id.gdpr_functioning_switch;
                                                                            SwitchCompat gdprFunctioningSwitch = ViewBindings.findChildViewById(rootView, id);
                                                                            if (gdprFunctioningSwitch != null) {
                                                                                id = R.id.gdpr_functioning_title;
                                                                                TextView gdprFunctioningTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                if (gdprFunctioningTitle != null) {
                                                                                    id = R.id.gdpr_header_description;
                                                                                    TextView gdprHeaderDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (gdprHeaderDescription != null) {
                                                                                        // gdprRecycler comes from casting the root, not from
                                                                                        // a search, so a layout whose root is not a
                                                                                        // NestedScrollView throws ClassCastException here.
                                                                                        NestedScrollView gdprRecycler = (NestedScrollView) rootView;
                                                                                        id = R.id.save_button;
                                                                                        TextView saveButton = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (saveButton != null) {
                                                                                            // The cast root goes in as both the first argument
                                                                                            // (rootView) and the twenty-second (gdprRecycler),
                                                                                            // so the two fields are one object.
                                                                                            return new FragmentSettingGdprBinding(gdprRecycler, acceptAllButton, gdprAdsDescription, gdprAdsGroup, gdprAdsSwitch, gdprAdsTitle, gdprAnalyticsDescription, gdprAnalyticsGroup, gdprAnalyticsSwitch, gdprAnalyticsTitle, gdprCrashDescription, gdprCrashGroup, gdprCrashSwitch, gdprCrashTitle, gdprExemptCookie, gdprExemptLearnMore, gdprFunctioningDescription, gdprFunctioningGroup, gdprFunctioningSwitch, gdprFunctioningTitle, gdprHeaderDescription, gdprRecycler, saveButton);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the 21 lookups returned null. The message carries the full
        // resource name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
