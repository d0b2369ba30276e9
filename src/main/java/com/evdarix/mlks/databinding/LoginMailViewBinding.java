/*
 * Gives typed access to the eight views of the login_mail_view layout: a title and a description,
 * two text input layouts with their email and password edit texts, and reset-password and submit
 * buttons. inflate creates the layout without attaching it, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each view by id in a fixed sequence and either returns a
 * fully populated binding or throws, so a caller never holds a binding with a null field.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evdarix.mlks.R;

@SuppressWarnings("all")
public final class LoginMailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView accountLoginDescription;

  @NonNull
  public final TextInputLayout accountLoginIdInputLayout;

  @NonNull
  public final TextInputLayout accountLoginPasswordInputLayout;

  @NonNull
  public final TextView accountLoginTitle;

  @NonNull
  public final TextInputEditText loginMailEmailEditText;

  @NonNull
  public final TextInputEditText loginMailPasswordEditText;

  @NonNull
  public final MaterialButton loginMailResetPasswordButton;

  @NonNull
  public final MaterialButton loginMailSubmitButton;

  public LoginMailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountLoginDescription,
      @NonNull TextInputLayout accountLoginIdInputLayout,
      @NonNull TextInputLayout accountLoginPasswordInputLayout,
      @NonNull TextView accountLoginTitle, @NonNull TextInputEditText loginMailEmailEditText,
      @NonNull TextInputEditText loginMailPasswordEditText,
      @NonNull MaterialButton loginMailResetPasswordButton,
      @NonNull MaterialButton loginMailSubmitButton) {
    this.rootView = rootView;
    this.accountLoginDescription = accountLoginDescription;
    this.accountLoginIdInputLayout = accountLoginIdInputLayout;
    this.accountLoginPasswordInputLayout = accountLoginPasswordInputLayout;
    this.accountLoginTitle = accountLoginTitle;
    this.loginMailEmailEditText = loginMailEmailEditText;
    this.loginMailPasswordEditText = loginMailPasswordEditText;
    this.loginMailResetPasswordButton = loginMailResetPasswordButton;
    this.loginMailSubmitButton = loginMailSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent, so the root gets no layout parameters from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static LoginMailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root itself instead of the parent,
    // and that root is what bind must receive. When attachToParent is true the view is added to
    // the parent here, and then parent must not be null.
    View root = inflater.inflate(R.layout.login_mail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMailViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block, id holds the
    // first missing view; the order of lookups decides which id is reported if several are absent.
    missingId: {
      id = R.id.account_login_description;
      TextView accountLoginDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginDescription == null) {
        break missingId;
      }

      id = R.id.account_login_id_input_layout;
      TextInputLayout accountLoginIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginIdInputLayout == null) {
        break missingId;
      }

      id = R.id.account_login_password_input_layout;
      TextInputLayout accountLoginPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.account_login_title;
      TextView accountLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginTitle == null) {
        break missingId;
      }

      id = R.id.login_mail_email_edit_text;
      TextInputEditText loginMailEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginMailEmailEditText == null) {
        break missingId;
      }

      id = R.id.login_mail_password_edit_text;
      TextInputEditText loginMailPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginMailPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_mail_reset_password_button;
      MaterialButton loginMailResetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMailResetPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_mail_submit_button;
      MaterialButton loginMailSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMailSubmitButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind on a root of any other type throws
      // ClassCastException after all lookups succeed.
      return new LoginMailViewBinding((ConstraintLayout) rootView, accountLoginDescription,
          accountLoginIdInputLayout, accountLoginPasswordInputLayout, accountLoginTitle,
          loginMailEmailEditText, loginMailPasswordEditText, loginMailResetPasswordButton,
          loginMailSubmitButton);
    }
    // getResourceName gives the full package:type/entry form, e.g.
    // com.evdarix.mlks:id/login_mail_submit_button if only the submit button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
