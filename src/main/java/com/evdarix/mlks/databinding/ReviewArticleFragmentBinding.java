/*
 * Binds the review_article_fragment layout, whose root is a ScrollView, to an object exposing that
 * root and a FrameLayout found by the id descriptionContainer. inflate creates the layout,
 * optionally attaches it to a parent and passes it to bind. bind looks up the container and throws
 * a NullPointerException with the resource name when it is not found.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

@SuppressWarnings("all")
public final class ReviewArticleFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout descriptionContainer;

  public ReviewArticleFragmentBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout descriptionContainer) {
    this.rootView = rootView;
    this.descriptionContainer = descriptionContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewArticleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ScrollView root itself rather than the parent,
    // so the cast in bind holds; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.review_article_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewArticleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.descriptionContainer;
      FrameLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      return new ReviewArticleFragmentBinding((ScrollView) rootView, descriptionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
