/*
 * Gives the offers screen typed access to sixteen views of the fragment_offers layout under a
 * ConstraintLayout root. These are image views, text views for the main subscription, two
 * RecyclerViews, the legal buttons, a progress FrameLayout, a KSButtonPrimary, and the layout
 * helpers Barrier, Guideline and Group. Inflating goes through the three-argument inflate, which
 * keeps the tree detached until it optionally adds it to a parent, and then calls bind. bind
 * resolves each child by id one after another and builds the instance only when all sixteen are
 * found; otherwise it throws a NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;
import com.evdarix.mlks.core.ui.form.KSButtonPrimary;

public final class FragmentOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier, Guideline and Group are ConstraintLayout helper views. They are bound like the
   * others, so the layout must give each one its id or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView blurredBackImageView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageCover;

  @NonNull
  public final KSButtonPrimary mainSubscribeButton;

  @NonNull
  public final TextView mainSubscriptionAutoRenewable;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group mainSubscriptionGroupIds;

  @NonNull
  public final TextView mainSubscriptionIncludedTitles;

  @NonNull
  public final TextView mainSubscriptionPrice;

  @NonNull
  public final TextView mainSubscriptionTitle;

  @NonNull
  public final RecyclerView marketingOfferRecycler;

  @NonNull
  public final LinearLayout offersLegalButtonGroup;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final RecyclerView subscriptionRecycler;

  @NonNull
  public final TextView termsButton;

  /**
   * Only assigns fields and performs no checks, so a caller using it directly must pass non-null
   * views itself.
   */
  public FragmentOffersBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView blurredBackImageView, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageCover, @NonNull KSButtonPrimary mainSubscribeButton,
      @NonNull TextView mainSubscriptionAutoRenewable, @NonNull Group mainSubscriptionGroupIds,
      @NonNull TextView mainSubscriptionIncludedTitles, @NonNull TextView mainSubscriptionPrice,
      @NonNull TextView mainSubscriptionTitle, @NonNull RecyclerView marketingOfferRecycler,
      @NonNull LinearLayout offersLegalButtonGroup, @NonNull TextView privacyButton,
      @NonNull FrameLayout progressLayout, @NonNull RecyclerView subscriptionRecycler,
      @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blurredBackImageView = blurredBackImageView;
    this.guideline = guideline;
    this.imageCover = imageCover;
    this.mainSubscribeButton = mainSubscribeButton;
    this.mainSubscriptionAutoRenewable = mainSubscriptionAutoRenewable;
    this.mainSubscriptionGroupIds = mainSubscriptionGroupIds;
    this.mainSubscriptionIncludedTitles = mainSubscriptionIncludedTitles;
    this.mainSubscriptionPrice = mainSubscriptionPrice;
    this.mainSubscriptionTitle = mainSubscriptionTitle;
    this.marketingOfferRecycler = marketingOfferRecycler;
    this.offersLegalButtonGroup = offersLegalButtonGroup;
    this.privacyButton = privacyButton;
    this.progressLayout = progressLayout;
    this.subscriptionRecycler = subscriptionRecycler;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given; the parent only supplies layout
    // params. The explicit addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id to report.
    int id;
    // The labelled block lets any failed lookup skip straight to the error code after it. Because
    // id is set before each lookup, a break reports the first absent view in this order. With both
    // imageCover and terms_button absent, the message names imageCover, since lookups stop at the
    // fourth id.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.blurred_back_image_view;
      AppCompatImageView blurredBackImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurredBackImageView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageCover;
      AppCompatImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.main_subscribe_button;
      // The generic lookup casts to the declared local type. A view that has this id but is not a
      // KSButtonPrimary therefore throws ClassCastException here rather than being reported as
      // missing.
      KSButtonPrimary mainSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscribeButton == null) {
        break missingId;
      }

      id = R.id.main_subscription_auto_renewable;
      TextView mainSubscriptionAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscriptionAutoRenewable == null) {
        break missingId;
      }

      id = R.id.main_subscription_group_ids;
      Group mainSubscriptionGroupIds = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscriptionGroupIds == null) {
        break missingId;
      }

      id = R.id.main_subscription_included_titles;
      TextView mainSubscriptionIncludedTitles = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscriptionIncludedTitles == null) {
        break missingId;
      }

      id = R.id.main_subscription_price;
      TextView mainSubscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscriptionPrice == null) {
        break missingId;
      }

      id = R.id.main_subscription_title;
      TextView mainSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.marketing_offer_recycler;
      RecyclerView marketingOfferRecycler = ViewBindings.findChildViewById(rootView, id);
      if (marketingOfferRecycler == null) {
        break missingId;
      }

      id = R.id.offers_legal_button_group;
      LinearLayout offersLegalButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (offersLegalButtonGroup == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.subscription_recycler;
      RecyclerView subscriptionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRecycler == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field name.
      // Many parameters share the TextView type, so swapping two would still compile. The root
      // cast assumes fragment_offers has a ConstraintLayout at its top.
      return new FragmentOffersBinding((ConstraintLayout) rootView, barrier, blurredBackImageView,
          guideline, imageCover, mainSubscribeButton, mainSubscriptionAutoRenewable,
          mainSubscriptionGroupIds, mainSubscriptionIncludedTitles, mainSubscriptionPrice,
          mainSubscriptionTitle, marketingOfferRecycler, offersLegalButtonGroup, privacyButton,
          progressLayout, subscriptionRecycler, termsButton);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message, of the
    // form package:id/terms_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
