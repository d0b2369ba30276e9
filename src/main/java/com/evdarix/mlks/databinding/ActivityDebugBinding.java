/*
 * Gives typed access to the activity_debug layout: a ConstraintLayout root holding one
 * FragmentContainerView. Both inflate overloads end in bind, which looks the container up by id
 * and either returns a binding or throws an error naming the missing id.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

/**
 * A view binding class for the layout {@code activity_debug.xml}.
 *
 */
public final class ActivityDebugBinding implements ViewBinding {

  /** The root view of this binding. */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentContentDebug;

  public ActivityDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentContentDebug) {
    this.rootView = rootView;
    this.navHostFragmentContentDebug = navHostFragmentContentDebug;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which is then added by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break to the error path, with id still holding the id
    // that was missing.
    missingId: {
      id = R.id.nav_host_fragment_content_debug;
      FragmentContainerView navHostFragmentContentDebug = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentDebug == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityDebugBinding((ConstraintLayout) rootView, navHostFragmentContentDebug);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
