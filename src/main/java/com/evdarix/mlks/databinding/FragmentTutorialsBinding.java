/*
 * Inflates the tutorials layout, or takes an inflated view, and binds the tab strip, skip button
 * and pager under a ConstraintLayout root. bind looks up all three by id in turn and throws on the
 * first one missing, so callers can use every field without null checks.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evdarix.mlks.R;

public final class FragmentTutorialsBinding implements ViewBinding {
    @NonNull
    public final TabLayout intoTabLayout;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button skipButton;
    @NonNull
    public final ViewPager2 viewPager;

    public FragmentTutorialsBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout intoTabLayout, @NonNull Button skipButton, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.intoTabLayout = intoTabLayout;
        this.skipButton = skipButton;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTutorialsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTutorialsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching it and is added to parent only when asked.
        // Attaching with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_tutorials, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTutorialsBinding bind(@NonNull View rootView) {
        // The lookups run tab layout, skip button, then pager. id always holds the most recent
        // one, so a failure reports exactly the view whose lookup returned null.
        int id = R.id.into_tab_layout;
        TabLayout intoTabLayout = ViewBindings.findChildViewById(rootView, id);
        if (intoTabLayout != null) {
            id = R.id.skipButton;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton != null) {
                id = R.id.view_pager;
                ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                    // The root view is cast, not searched for; it must be a ConstraintLayout or
                    // this line throws ClassCastException.
                    return new FragmentTutorialsBinding((ConstraintLayout) rootView, intoTabLayout, skipButton, viewPager);
                }
            }
        }
        // Reached only after a null lookup. The message ends in the full resource name of the
        // missing id, such as com.evdarix.mlks:id/view_pager.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
