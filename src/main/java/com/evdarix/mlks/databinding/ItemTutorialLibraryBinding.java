/*
 * Holds typed references to the views in the item_tutorial_library layout. inflate creates the
 * tree and passes its root to bind, which resolves eight required children in order, then an
 * optional guideline, and throws naming the first required child it fails to find. This layout has
 * first and second indicators but no third, so the binding has two fewer view fields than the home
 * tutorial binding.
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
 * Field types must agree with the tags in item_tutorial_library; bind's typed locals throw
 * ClassCastException on a mismatch.
 */
public final class ItemTutorialLibraryBinding implements ViewBinding {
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
  public final TextView title;

  /**
   * Null whenever top_guideline is missing from the inflated layout; all other fields are non-null
   * once bind returns.
   */
  @Nullable
  public final Guideline topGuideline;

  public ItemTutorialLibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstIndicator, @NonNull TextView firstIndicatorText,
      @NonNull ImageView frame, @NonNull ImageView imageView, @NonNull TextView secondIndicator,
      @NonNull TextView secondIndicatorText, @NonNull TextView subtitle, @NonNull TextView title,
      @Nullable Guideline topGuideline) {
    this.rootView = rootView;
    this.firstIndicator = firstIndicator;
    this.firstIndicatorText = firstIndicatorText;
    this.frame = frame;
    this.imageView = imageView;
    this.secondIndicator = secondIndicator;
    this.secondIndicatorText = secondIndicatorText;
    this.subtitle = subtitle;
    this.title = title;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot stays false so the returned view is the
    // layout root that bind expects, and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_tutorial_library, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialLibraryBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // Any failed lookup breaks out to the error path, and id still names the view being sought at
    // that moment.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top_guideline);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemTutorialLibraryBinding((ConstraintLayout) rootView, firstIndicator,
          firstIndicatorText, frame, imageView, secondIndicator, secondIndicatorText, subtitle,
          title, topGuideline);
    }
    // Example: with frame missing, id equals R.id.frame, so the message ends with a name such as
    // com.evdarix.mlks:id/frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
