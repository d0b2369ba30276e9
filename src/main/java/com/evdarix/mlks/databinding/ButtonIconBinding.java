/*
 * Binds the button_icon layout, which is inflated straight into the caller's parent; that parent
 * then serves as the binding's root. Only one inflate form exists, and it needs a non-null parent.
 * bind finds the image view inside that root or throws an error naming its id.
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

/**
 * A view binding class for the layout {@code button_icon.xml}, inflated into a given parent.
 *
 */
public final class ButtonIconBinding implements ViewBinding {

  /** The root view of this binding. */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageView;

  public ButtonIconBinding(@NonNull View rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check gives an early error that names
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout to it, so the returned
    // view is not needed.
    inflater.inflate(R.layout.button_icon, parent);
    // The parent, not an inflated root, is what gets searched and stored.
    return bind(parent);
  }

  @NonNull
  public static ButtonIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root keeps the plain View type with no cast, since any parent type can be passed.
      return new ButtonIconBinding(rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
