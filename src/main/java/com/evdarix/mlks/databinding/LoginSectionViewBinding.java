/*
 * Binds the login_section_view layout to an object holding its ConstraintLayout root and its
 * single title text view. inflate creates the layout, optionally attaches it, then calls bind,
 * which finds the title by id and throws a NullPointerException naming that id if it is absent.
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

@SuppressWarnings("all")
public final class LoginSectionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView loginSectionTitle;

  public LoginSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginSectionTitle) {
    this.rootView = rootView;
    this.loginSectionTitle = loginSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's top view for bind and for the cast below;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_section_title;
      TextView loginSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSectionTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LoginSectionViewBinding((ConstraintLayout) rootView, loginSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
