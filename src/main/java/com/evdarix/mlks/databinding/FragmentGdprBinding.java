/*
 * Binds the views of the fragment_gdpr layout to typed final fields so callers reach them without
 * their own id lookups. Either inflate overload builds the view tree and then hands its root to
 * bind, which finds five children by id and passes them with the root to the constructor. bind can
 * also wrap a tree inflated elsewhere. A layout lacking any of the five ids fails at once with a
 * NullPointerException that names the id, so an instance built by bind never holds a null field.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentGdprBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptAllButton;

  @NonNull
  public final TextView configureButton;

  @NonNull
  public final LinearLayout continueWithoutAccepting;

  @NonNull
  public final ConstraintLayout gdprContainer;

  @NonNull
  public final TextView gdprTitle;

  public FragmentGdprBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acceptAllButton, @NonNull TextView configureButton,
      @NonNull LinearLayout continueWithoutAccepting, @NonNull ConstraintLayout gdprContainer,
      @NonNull TextView gdprTitle) {
    this.rootView = rootView;
    this.acceptAllButton = acceptAllButton;
    this.configureButton = configureButton;
    this.continueWithoutAccepting = continueWithoutAccepting;
    this.gdprContainer = gdprContainer;
    this.gdprTitle = gdprTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGdprBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root here. Attaching is done
    // separately below, so bind always receives the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGdprBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id to report.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first child missing in
    // lookup order. If both configure_button and gdpr_title were absent, the message would name
    // configure_button, and the later lookups would never run.
    missingId: {
      id = R.id.accept_all_button;
      TextView acceptAllButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptAllButton == null) {
        break missingId;
      }

      id = R.id.configure_button;
      TextView configureButton = ViewBindings.findChildViewById(rootView, id);
      if (configureButton == null) {
        break missingId;
      }

      id = R.id.continue_without_accepting;
      LinearLayout continueWithoutAccepting = ViewBindings.findChildViewById(rootView, id);
      if (continueWithoutAccepting == null) {
        break missingId;
      }

      id = R.id.gdpr_container;
      ConstraintLayout gdprContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdprContainer == null) {
        break missingId;
      }

      id = R.id.gdpr_title;
      TextView gdprTitle = ViewBindings.findChildViewById(rootView, id);
      if (gdprTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type ends in
      // a ClassCastException instead of the missing-view error.
      return new FragmentGdprBinding((ConstraintLayout) rootView, acceptAllButton, configureButton,
          continueWithoutAccepting, gdprContainer, gdprTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
