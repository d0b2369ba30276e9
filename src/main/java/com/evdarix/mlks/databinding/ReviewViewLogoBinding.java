/*
 * Binds the review_view_logo layout, inflated straight into a caller's parent, to an object
 * exposing that parent as root plus a View backgroundLogo and an ImageView logo. inflate requires
 * a parent, adds the layout's views to it and binds against the parent itself.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

@SuppressWarnings("all")
public final class ReviewViewLogoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View backgroundLogo;

  @NonNull
  public final ImageView logo;

  public ReviewViewLogoBinding(@NonNull View rootView, @NonNull View backgroundLogo,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.backgroundLogo = backgroundLogo;
    this.logo = logo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewViewLogoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then searches parent, so rootView is
    // the caller's container rather than a view of this layout's own.
    inflater.inflate(R.layout.review_view_logo, parent);
    return bind(parent);
  }

  @NonNull
  public static ReviewViewLogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundLogo;
      View backgroundLogo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No cast is needed here, since the root is whatever View was passed in.
      return new ReviewViewLogoBinding(rootView, backgroundLogo, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
