/*
 * Gives typed access to the item_offer_subsription layout, whose FrameLayout root holds a
 * LinearLayout and five TextViews. inflate creates the tree and passes its root to bind. bind
 * resolves all six children by id and either builds the binding or throws naming the first one
 * missing. Unlike the ConstraintLayout-rooted bindings beside it, getRoot returns a FrameLayout.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class ItemOfferSubsriptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView subscriptionIncludedTitles;

  @NonNull
  public final LinearLayout subscriptionLinear;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final TextView subscriptionRenewableText;

  @NonNull
  public final TextView subscriptionSubscribeButton;

  @NonNull
  public final TextView subscriptionTitle;

  public ItemOfferSubsriptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView subscriptionIncludedTitles, @NonNull LinearLayout subscriptionLinear,
      @NonNull TextView subscriptionPrice, @NonNull TextView subscriptionRenewableText,
      @NonNull TextView subscriptionSubscribeButton, @NonNull TextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionIncludedTitles = subscriptionIncludedTitles;
    this.subscriptionLinear = subscriptionLinear;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionRenewableText = subscriptionRenewableText;
    this.subscriptionSubscribeButton = subscriptionSubscribeButton;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferSubsriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferSubsriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offer_subsription, parent, false);
    if (attachToParent) {
      // Attaching after inflation makes the returned root the item itself, not the parent; parent
      // must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferSubsriptionBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Six lookups run in the order shown. For example, if both subscription_price and
    // subscription_title are absent, the block breaks at subscription_price and only that name
    // appears in the message.
    missingId: {
      id = R.id.subscription_included_titles;
      TextView subscriptionIncludedTitles = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIncludedTitles == null) {
        break missingId;
      }

      id = R.id.subscription_linear;
      LinearLayout subscriptionLinear = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLinear == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      id = R.id.subscription_renewable_text;
      TextView subscriptionRenewableText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRenewableText == null) {
        break missingId;
      }

      id = R.id.subscription_subscribe_button;
      TextView subscriptionSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSubscribeButton == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; a ConstraintLayout or any other
      // root throws ClassCastException here.
      return new ItemOfferSubsriptionBinding((FrameLayout) rootView, subscriptionIncludedTitles,
          subscriptionLinear, subscriptionPrice, subscriptionRenewableText,
          subscriptionSubscribeButton, subscriptionTitle);
    }
    // id is still set to the failed lookup, so getResourceName reports that child's resource name
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
