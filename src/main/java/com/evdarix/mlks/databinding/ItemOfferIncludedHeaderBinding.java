/*
 * Gives typed access to the item_offer_included_header layout, whose ConstraintLayout root holds a
 * single TextView, subscriptionTitle. inflate builds the tree and passes its root to bind, which
 * looks up that one child and either wraps it with the root or throws naming it.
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

public final class ItemOfferIncludedHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView subscriptionTitle;

  public ItemOfferIncludedHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferIncludedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferIncludedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offer_included_header, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflating keeps it as the returned view; this call needs
      // parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferIncludedHeaderBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // With a single required child the labeled block has one exit, so a thrown error always names
    // subscription_title.
    missingId: {
      id = R.id.subscription_title;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      return new ItemOfferIncludedHeaderBinding((ConstraintLayout) rootView, subscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
