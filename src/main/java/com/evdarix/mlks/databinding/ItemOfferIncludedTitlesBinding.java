/*
 * Gives typed access to the item_offer_included_titles layout: an AppCompatImageView named
 * imageCover and a TextView named versionTitle under a ConstraintLayout root. inflate produces the
 * view tree and delegates to bind. bind checks imageCover before versionTitle and either builds
 * the binding or throws with the name of the first missing one.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class ItemOfferIncludedTitlesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageCover;

  @NonNull
  public final TextView versionTitle;

  public ItemOfferIncludedTitlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageCover, @NonNull TextView versionTitle) {
    this.rootView = rootView;
    this.imageCover = imageCover;
    this.versionTitle = versionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferIncludedTitlesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with no parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferIncludedTitlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offer_included_titles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferIncludedTitlesBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // If both children are absent the error names imageCover, because that lookup runs first and
      // breaks out before versionTitle is tried.
      id = R.id.imageCover;
      AppCompatImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.versionTitle;
      TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      // The binding holds the same root that was passed in, cast to ConstraintLayout, so getRoot
      // returns the very view that was bound.
      return new ItemOfferIncludedTitlesBinding((ConstraintLayout) rootView, imageCover,
          versionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
