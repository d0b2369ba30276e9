/*
 * Binds the item_tutorial_reader layout to typed view fields. inflate builds the tree and hands
 * its root to bind, which looks up twelve required children in field order, then the optional top
 * guideline, and throws for the first required child it does not find. Unlike the other tutorial
 * bindings, the first and second indicators are ImageViews while the third and fourth are
 * TextViews, and the layout adds a fourth indicator with its text.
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
 * Each field type must match the corresponding tag in item_tutorial_reader; bind assigns each
 * lookup result to a typed local, so a differing tag throws ClassCastException in bind.
 */
public final class ItemTutorialReaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * An ImageView here, while thirdIndicator and fourthIndicator are TextViews; layout edits must
   * keep these types, or bind fails.
   */
  @NonNull
  public final ImageView firstIndicator;

  @NonNull
  public final TextView firstIndicatorText;

  @NonNull
  public final TextView fourthIndicator;

  @NonNull
  public final TextView fourthIndicatorText;

  @NonNull
  public final ImageView frame;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView secondIndicator;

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
   * Null when top_guideline is absent from the layout; every other field is non-null after bind
   * returns.
   */
  @Nullable
  public final Guideline topGuideline;

  public ItemTutorialReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIndicator, @NonNull TextView firstIndicatorText,
      @NonNull TextView fourthIndicator, @NonNull TextView fourthIndicatorText,
      @NonNull ImageView frame, @NonNull ImageView imageView, @NonNull ImageView secondIndicator,
      @NonNull TextView secondIndicatorText, @NonNull TextView subtitle,
      @NonNull TextView thirdIndicator, @NonNull TextView thirdIndicatorText,
      @NonNull TextView title, @Nullable Guideline topGuideline) {
    this.rootView = rootView;
    this.firstIndicator = firstIndicator;
    this.firstIndicatorText = firstIndicatorText;
    this.fourthIndicator = fourthIndicator;
    this.fourthIndicatorText = fourthIndicatorText;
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
  public static ItemTutorialReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no layout params from a container at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root that bind needs; the
    // parent only supplies layout params, and attaching is a separate step.
    View root = inflater.inflate(R.layout.item_tutorial_reader, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialReaderBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // Each null result breaks to the shared error path, where id still holds the resource that was
    // being looked up.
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

      // The lookups follow field order, not the order of the indicators, so fourthIndicator is
      // checked before frame; if both are missing, the error names fourthIndicator.
      id = R.id.fourthIndicator;
      TextView fourthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fourthIndicator == null) {
        break missingId;
      }

      id = R.id.fourthIndicatorText;
      TextView fourthIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (fourthIndicatorText == null) {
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
      ImageView secondIndicator = ViewBindings.findChildViewById(rootView, id);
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

      // Optional: not present in every layout variant.
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top_guideline);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemTutorialReaderBinding((ConstraintLayout) rootView, firstIndicator,
          firstIndicatorText, fourthIndicator, fourthIndicatorText, frame, imageView,
          secondIndicator, secondIndicatorText, subtitle, thirdIndicator, thirdIndicatorText, title,
          topGuideline);
    }
    // Example: if everything up to secondIndicator is found but secondIndicatorText is not, id
    // equals R.id.secondIndicatorText and the message ends with a name such as
    // com.evdarix.mlks:id/secondIndicatorText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
