/*
 * Binds the login_fragment layout, whose LinearLayout root holds one required RecyclerView.
 * inflate builds the tree and passes the root to bind, which throws, naming the list's id, if the
 * list is absent.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountFragmentRecyclerView;

  public LoginFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountFragmentRecyclerView) {
    this.rootView = rootView;
    this.accountFragmentRecyclerView = accountFragmentRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, a break here always leaves id set to
    // account_fragment_recycler_view.
    missingId: {
      id = R.id.account_fragment_recycler_view;
      RecyclerView accountFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountFragmentRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new LoginFragmentBinding((LinearLayout) rootView, accountFragmentRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
