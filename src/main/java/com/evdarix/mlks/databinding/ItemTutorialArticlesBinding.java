/*
 * Gives typed access to the item_tutorial_articles layout: under a ConstraintLayout root sit three
 * ImageViews, seven TextViews and an optional Guideline. inflate creates the tree and passes its
 * root to bind. bind resolves ten required children in a fixed order and then looks up the
 * guideline without checking it. A missing required child ends binding with an error naming it,
 * while a missing guideline just leaves topGuideline null.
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

public final class ItemTutorialArticlesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * firstIndicator is an ImageView while secondIndicator and thirdIndicator are TextViews, so code
   * that updates the three indicators cannot treat them alike.
   */
  @NonNull
  public final ImageView firstIndicator;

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
  public final TextView thirdIndicator;

  @NonNull
  public final TextView thirdIndicatorText;

  @NonNull
  public final TextView title;

  /**
   * Nullable because bind does not require it: it is null whenever the inflated layout has no view
   * with the top_guideline id.
   */
  @Nullable
  public final Guideline topGuideline;

  public ItemTutorialArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIndicator, @NonNull TextView firstIndicatorText,
      @NonNull ImageView frame, @NonNull ImageView imageView,
      @NonNull TextView secondIndicator, @NonNull TextView secondIndicatorText,
      @NonNull TextView subtitle, @NonNull TextView thirdIndicator,
      @NonNull TextView thirdIndicatorText, @NonNull TextView title,
      @Nullable Guideline topGuideline) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tutorial_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialArticlesBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Required children are checked in the order listed. For example, with frame and title both
    // absent, the block breaks at frame and the message names only frame.
    missingId: {
      id = R.id.firstIndicator;
      ImageView firstIndicator = ViewBindings.findChildViewById(rootView, id);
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
      TextView thirdIndicator = ViewBindings.findChildViewById(rootView, id);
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

      // This lookup sits outside the missing-id checks and does not assign id, so a null guideline
      // never triggers the error and is passed on as null.
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top_guideline);

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // before the binding is built.
      return new ItemTutorialArticlesBinding((ConstraintLayout) rootView, firstIndicator,
          firstIndicatorText, frame, imageView, secondIndicator, secondIndicatorText, subtitle,
          thirdIndicator, thirdIndicatorText, title, topGuideline);
    }
    // Reached only through a break, with id holding the first required child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
