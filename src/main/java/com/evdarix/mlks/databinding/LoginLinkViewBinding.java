/*
 * Wraps the login_link_view layout in an object that exposes its root, a button and a description
 * text, each resolved once by id. inflate builds the layout and hands its root to bind, and bind
 * can also be called directly on a view already inflated from that layout. Every field is final
 * and non-null, because bind throws rather than build a partial binding.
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

import com.google.android.material.button.MaterialButton;
import com.evdarix.mlks.R;

@SuppressWarnings("all")
public final class LoginLinkViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton loginLinkButton;

  @NonNull
  public final TextView loginLinkDescription;

  public LoginLinkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton loginLinkButton, @NonNull TextView loginLinkDescription) {
    this.rootView = rootView;
    this.loginLinkButton = loginLinkButton;
    this.loginLinkDescription = loginLinkDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs; the
    // parent only lends layout parameters. Attaching happens afterwards, so attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.login_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLinkViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_link_button;
      MaterialButton loginLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (loginLinkButton == null) {
        break missingId;
      }

      id = R.id.login_link_description;
      TextView loginLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginLinkDescription == null) {
        break missingId;
      }

      return new LoginLinkViewBinding((ConstraintLayout) rootView, loginLinkButton,
          loginLinkDescription);
    }
    // id still holds the lookup that failed, so the message names it, e.g.
    // com.evdarix.mlks:id/login_link_description when only the description is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
