/*
 * Gives typed access to the views of the item_marketing_offer layout: an AppCompatImageView and
 * two TextViews under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind resolves each child by id and either builds the binding or throws with the resource
 * name of the missing child.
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

public final class ItemMarketingOfferBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemMarketingOfferImage;

  @NonNull
  public final TextView itemMarketingOfferSubtitle;

  @NonNull
  public final TextView itemMarketingOfferTitle;

  public ItemMarketingOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemMarketingOfferImage,
      @NonNull TextView itemMarketingOfferSubtitle, @NonNull TextView itemMarketingOfferTitle) {
    this.rootView = rootView;
    this.itemMarketingOfferImage = itemMarketingOfferImage;
    this.itemMarketingOfferSubtitle = itemMarketingOfferSubtitle;
    this.itemMarketingOfferTitle = itemMarketingOfferTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketingOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_marketing_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingOfferBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.item_marketing_offer_image;
      AppCompatImageView itemMarketingOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (itemMarketingOfferImage == null) {
        break missingId;
      }

      id = R.id.item_marketing_offer_subtitle;
      TextView itemMarketingOfferSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMarketingOfferSubtitle == null) {
        break missingId;
      }

      id = R.id.item_marketing_offer_title;
      TextView itemMarketingOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMarketingOfferTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here rather than a missing-view error.
      return new ItemMarketingOfferBinding((ConstraintLayout) rootView, itemMarketingOfferImage,
          itemMarketingOfferSubtitle, itemMarketingOfferTitle);
    }
    // getResourceName turns the numeric id into a readable resource name, so a missing subtitle is
    // reported with item_marketing_offer_subtitle in the message rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
