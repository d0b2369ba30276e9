/*
 * Gives typed access to the item_search_title layout: a TextView and a separator View under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind. bind finds
 * kc_title_text and then viewSeparator, returning a binding or throwing with the first missing
 * name.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class ItemSearchTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView kcTitleText;

  /**
   * Declared as a plain View, so the lookup in bind accepts any view type under that id and fails
   * only when the id is absent.
   */
  @NonNull
  public final View viewSeparator;

  public ItemSearchTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView kcTitleText, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.kcTitleText = kcTitleText;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_title, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; inflating unattached first means the
      // returned root is the item itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTitleBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // If kc_title_text is missing, the block breaks before viewSeparator is looked up, so the
    // separator is never reported in the same error.
    missingId: {
      id = R.id.kc_title_text;
      TextView kcTitleText = ViewBindings.findChildViewById(rootView, id);
      if (kcTitleText == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new ItemSearchTitleBinding((ConstraintLayout) rootView, kcTitleText, viewSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
