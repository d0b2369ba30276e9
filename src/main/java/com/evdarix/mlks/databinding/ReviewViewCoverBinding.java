/*
 * Binds the review_view_cover layout to an object exposing its ConstraintLayout root and six
 * children: two Guidelines, a background ImageView, date and title TextViews, and a plain View.
 * inflate creates the layout, optionally attaches it, and passes the root to bind. bind searches
 * for the six ids in a fixed sequence and either builds the binding with all of them or throws a
 * NullPointerException naming the first one it could not find.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

@SuppressWarnings("all")
public final class ReviewViewCoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLogoBottom;

  @NonNull
  public final Guideline guidelineLogoRight;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewTitle;

  /**
   * This field is typed only as View, so any view class with the id viewAlphaBlack satisfies bind.
   */
  @NonNull
  public final View viewAlphaBlack;

  public ReviewViewCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLogoBottom, @NonNull Guideline guidelineLogoRight,
      @NonNull ImageView imageViewBackground, @NonNull TextView textViewDate,
      @NonNull TextView textViewTitle, @NonNull View viewAlphaBlack) {
    this.rootView = rootView;
    this.guidelineLogoBottom = guidelineLogoBottom;
    this.guidelineLogoRight = guidelineLogoRight;
    this.imageViewBackground = imageViewBackground;
    this.textViewDate = textViewDate;
    this.textViewTitle = textViewTitle;
    this.viewAlphaBlack = viewAlphaBlack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewViewCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewViewCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent.
    // Attaching happens below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.review_view_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewViewCoverBinding bind(@NonNull View rootView) {
    int id;
    // Guidelines are looked up like any other child, so a layout without either guideline fails
    // bind even though a Guideline draws nothing.
    missingId: {
      id = R.id.guidelineLogoBottom;
      Guideline guidelineLogoBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLogoBottom == null) {
        break missingId;
      }

      id = R.id.guidelineLogoRight;
      Guideline guidelineLogoRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLogoRight == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewAlphaBlack;
      View viewAlphaBlack = ViewBindings.findChildViewById(rootView, id);
      if (viewAlphaBlack == null) {
        break missingId;
      }

      // This line is reached only when all six lookups returned non-null; the cast then requires
      // the root to be a ConstraintLayout.
      return new ReviewViewCoverBinding((ConstraintLayout) rootView, guidelineLogoBottom,
          guidelineLogoRight, imageViewBackground, textViewDate, textViewTitle, viewAlphaBlack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
