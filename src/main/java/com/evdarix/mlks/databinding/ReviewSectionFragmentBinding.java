/*
 * Binds the review_section_fragment layout, rooted at a RelativeLayout, to an object holding a
 * ProgressBar, a CustomTabLayout and a ViewPager. inflate builds the layout, adds it to a parent
 * only on request and calls bind. bind resolves the three children by id in the order progress
 * bar, tab layout, view pager, and returns a binding only when all three are found.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evdarix.mlks.R;
import com.evdarix.mlks.module.kiosk.CustomTabLayout;

@SuppressWarnings("all")
public final class ReviewSectionFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final CustomTabLayout tablayout;

  @NonNull
  public final ViewPager viewpager;

  public ReviewSectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressLoading, @NonNull CustomTabLayout tablayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewSectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the RelativeLayout root instead of the parent,
    // and bind casts that root; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.review_section_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewSectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the first absent view; if both
    // tablayout and viewpager are missing, the message names tablayout.
    missingId: {
      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tablayout;
      CustomTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ReviewSectionFragmentBinding((RelativeLayout) rootView, progressLoading, tablayout,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
