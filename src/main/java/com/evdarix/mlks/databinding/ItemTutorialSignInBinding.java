/*
 * Gives typed access to the three views of the item_tutorial_sign_in layout. inflate creates the
 * tree and passes its root to bind, which finds the views in order and throws, naming the first
 * one that is absent. Unlike the other tutorial bindings, this layout has no optional views, so
 * every field is non-null.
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

public final class ItemTutorialSignInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView signInButton;

  @NonNull
  public final TextView signInSurtitle;

  @NonNull
  public final TextView title;

  public ItemTutorialSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView signInButton, @NonNull TextView signInSurtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.signInSurtitle = signInSurtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root rather than the parent; attaching,
    // when asked, is done below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tutorial_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialSignInBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported below.
    int id;
    // A null lookup breaks here with id still set to the view that was sought.
    missingId: {
      id = R.id.signInButton;
      TextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signInSurtitle;
      TextView signInSurtitle = ViewBindings.findChildViewById(rootView, id);
      if (signInSurtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root tag is not a ConstraintLayout.
      return new ItemTutorialSignInBinding((ConstraintLayout) rootView, signInButton,
          signInSurtitle, title);
    }
    // Example: if signInButton is found but signInSurtitle is not, the message ends with a name
    // such as com.evdarix.mlks:id/signInSurtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
