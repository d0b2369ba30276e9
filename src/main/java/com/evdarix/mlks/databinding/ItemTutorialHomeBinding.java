/*
 * Wraps the item_tutorial_home layout, giving callers typed references to its child views instead
 * of repeated lookups. Either inflate overload builds the view tree and passes its root to bind,
 * which finds ten required children in a fixed order, plus an optional guideline, and stops at the
 * first required one it cannot find. Every reference sits in a final field, so one binding always
 * describes the single tree it was built from.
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

/**
 * Each field's declared type must match the tag used in item_tutorial_home, because bind assigns
 * each view it finds to a local of that type and a mismatch throws ClassCastException there.
 */
public final class ItemTutorialHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView firstIndicator;

  @NonNull
  public final TextView firstIndicatorText;

  @NonNull
  public final ImageView frame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView secondIndicator;

  @NonNull
  public final TextView secondIndicatorText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thirdIndicator;

  @NonNull
  public final TextView thirdIndicatorText;

  @NonNull
  public final TextView title;

  /**
   * The only field that may be null: bind stores null when top_guideline is absent, so callers
   * must check it before use.
   */
  @Nullable
  public final Guideline topGuideline;

  public ItemTutorialHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstIndicator, @NonNull TextView firstIndicatorText,
      @NonNull ImageView frame, @NonNull ImageView imageView, @NonNull TextView secondIndicator,
      @NonNull TextView secondIndicatorText, @NonNull TextView subtitle,
      @NonNull ImageView thirdIndicator, @NonNull TextView thirdIndicatorText,
      @NonNull TextView title, @Nullable Guideline topGuideline) {
    this.rootView = rootView;
    this.firstIndicator = firstIndicator;
    this.firstIndicatorText = firstIndicatorText;
    this.frame = frame;
    this.imageView = imageView;
    this.secondIndicator = secondIndicator;
    this.secondIndicatorText = secondIndicatorText;
    this.subtitle = subtitle;
    this.thirdIndicator = thirdIndicator;
    this.thirdIndicatorText = thirdIndicatorText;
    this.title = title;
    this.topGuideline = topGuideline;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is the root of the inflated layout and
   * never the parent passed to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build layout params and
    // returns the layout's own root; with true it would return the parent, and bind's lookups and
    // cast would then act on the wrong view.
    View root = inflater.inflate(R.layout.item_tutorial_home, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialHomeBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // Every failed lookup breaks to the shared error path after the block; id is set just before
    // each search, so after a break it holds the resource that was not found.
    missingId: {
      id = R.id.firstIndicator;
      TextView firstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicator == null) {
        break missingId;
      }

      id = R.id.firstIndicatorText;
      TextView firstIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicatorText == null) {
        break missingId;
      }

      id = R.id.frame;
      ImageView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.secondIndicator;
      TextView secondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicator == null) {
        break missingId;
      }

      id = R.id.secondIndicatorText;
      TextView secondIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicatorText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thirdIndicator;
      ImageView thirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicator == null) {
        break missingId;
      }

      id = R.id.thirdIndicatorText;
      TextView thirdIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicatorText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top_guideline);

      // The cast assumes the layout's root tag is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTutorialHomeBinding((ConstraintLayout) rootView, firstIndicator,
          firstIndicatorText, frame, imageView, secondIndicator, secondIndicatorText, subtitle,
          thirdIndicator, thirdIndicatorText, title, topGuideline);
    }
    // Example: if every view up to subtitle is found but thirdIndicator is absent, id equals
    // R.id.thirdIndicator and getResourceName returns a name of the form package:type/entry, such
    // as com.evdarix.mlks:id/thirdIndicator, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
