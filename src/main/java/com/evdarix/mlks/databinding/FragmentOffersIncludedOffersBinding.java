/*
 * Wraps the fragment_offers_included_offers layout, a ConstraintLayout root holding one
 * RecyclerView, in a typed holder. inflate builds the tree detached and passes its root to bind.
 * bind looks up included_titles_recycler and either returns the holder or throws a
 * NullPointerException naming that id.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class FragmentOffersIncludedOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView includedTitlesRecycler;

  public FragmentOffersIncludedOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView includedTitlesRecycler) {
    this.rootView = rootView;
    this.includedTitlesRecycler = includedTitlesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersIncludedOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root keeps no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersIncludedOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_offers_included_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersIncludedOffersBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id to report.
    int id;
    missingId: {
      id = R.id.included_titles_recycler;
      RecyclerView includedTitlesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (includedTitlesRecycler == null) {
        break missingId;
      }

      // The root cast means a root that is not a ConstraintLayout fails with ClassCastException,
      // not the missing-view error.
      return new FragmentOffersIncludedOffersBinding((ConstraintLayout) rootView,
          includedTitlesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
