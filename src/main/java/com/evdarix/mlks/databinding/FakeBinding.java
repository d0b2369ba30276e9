/*
 * Gives typed access to the fake layout: a LinearLayout root with one TextView, description1. Both
 * inflate overloads end in bind, which looks that TextView up by id and either returns a binding
 * or throws an error naming the missing id.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

/**
 * A view binding class for the layout {@code fake.xml}.
 *
 */
public final class FakeBinding implements ViewBinding {

  /** The root view of this binding. */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView description1;

  public FakeBinding(@NonNull LinearLayout rootView, @NonNull TextView description1) {
    this.rootView = rootView;
    this.description1 = description1;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which is then added by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the failed lookup break to the error path, with id still holding the
    // missing id.
    missingId: {
      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout; any other type throws ClassCastException.
      return new FakeBinding((LinearLayout) rootView, description1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
