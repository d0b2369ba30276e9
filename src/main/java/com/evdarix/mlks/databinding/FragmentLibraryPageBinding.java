/*
 * Holds typed references to the fragment_library_page views: a text view, a Spinner, a
 * ConstraintLayout container and a RecyclerView, plus the root. The inflate path builds the tree
 * detached, optionally adds it to a parent, and passes the root to bind. bind resolves all four
 * children by id in a fixed order and only then calls the constructor. If any one is absent, bind
 * stops at that id and throws a NullPointerException carrying its resource name, so the
 * constructor never receives a null from this path.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentLibraryPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentLibraryPageEmpty;

  @NonNull
  public final Spinner fragmentLibraryPageFilterButton;

  @NonNull
  public final ConstraintLayout fragmentLibraryPageFilterButtonContainer;

  @NonNull
  public final RecyclerView fragmentLibraryPageIssues;

  public FragmentLibraryPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentLibraryPageEmpty, @NonNull Spinner fragmentLibraryPageFilterButton,
      @NonNull ConstraintLayout fragmentLibraryPageFilterButtonContainer,
      @NonNull RecyclerView fragmentLibraryPageIssues) {
    this.rootView = rootView;
    this.fragmentLibraryPageEmpty = fragmentLibraryPageEmpty;
    this.fragmentLibraryPageFilterButton = fragmentLibraryPageFilterButton;
    this.fragmentLibraryPageFilterButtonContainer = fragmentLibraryPageFilterButtonContainer;
    this.fragmentLibraryPageIssues = fragmentLibraryPageIssues;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is inflated without parent layout params, and the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take its layout params from parent without being
    // added to it, so bind is handed this root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_library_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryPageBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id to report.
    int id;
    // id is overwritten before every lookup, and breaking out leaves it at the child that failed.
    // For example, a layout lacking only the spinner reports fragment_library_page_filter_button,
    // after the empty-text check has already passed.
    missingId: {
      id = R.id.fragment_library_page_empty;
      TextView fragmentLibraryPageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryPageEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_library_page_filter_button;
      Spinner fragmentLibraryPageFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryPageFilterButton == null) {
        break missingId;
      }

      id = R.id.fragment_library_page_filter_button_container;
      ConstraintLayout fragmentLibraryPageFilterButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryPageFilterButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_library_page_issues;
      RecyclerView fragmentLibraryPageIssues = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLibraryPageIssues == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; the four children are passed in the same
      // order as the constructor's parameters.
      return new FragmentLibraryPageBinding((ConstraintLayout) rootView,
          fragmentLibraryPageEmpty, fragmentLibraryPageFilterButton,
          fragmentLibraryPageFilterButtonContainer, fragmentLibraryPageIssues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
