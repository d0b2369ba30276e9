/*
 * Gives typed access to the article_loader_fragment layout: a ConstraintLayout root with an error
 * button, an error text and a progress bar. Both inflate overloads end in bind, which finds the
 * three children in a fixed order and throws an error naming the first one that is missing.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

/**
 * A view binding class for the layout {@code article_loader_fragment.xml}.
 *
 */
public final class ArticleLoaderFragmentBinding implements ViewBinding {

  /** The root view of this binding. */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button articleLoadingErrorMessageButton;

  @NonNull
  public final TextView articleLoadingErrorMessageTextView;

  @NonNull
  public final ProgressBar articleLoadingProgressBar;

  public ArticleLoaderFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button articleLoadingErrorMessageButton,
      @NonNull TextView articleLoadingErrorMessageTextView,
      @NonNull ProgressBar articleLoadingProgressBar) {
    this.rootView = rootView;
    this.articleLoadingErrorMessageButton = articleLoadingErrorMessageButton;
    this.articleLoadingErrorMessageTextView = articleLoadingErrorMessageTextView;
    this.articleLoadingProgressBar = articleLoadingProgressBar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleLoaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLoaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which is then added by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_loader_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLoaderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id on the first view that
    // was missing. For example, if the text view is absent, the button is found, the progress bar
    // is never checked, and the message names the text view.
    missingId: {
      id = R.id.article_loading_error_message_button;
      Button articleLoadingErrorMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (articleLoadingErrorMessageButton == null) {
        break missingId;
      }

      id = R.id.article_loading_error_message_text_view;
      TextView articleLoadingErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleLoadingErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.article_loading_progress_bar;
      ProgressBar articleLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (articleLoadingProgressBar == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ArticleLoaderFragmentBinding((ConstraintLayout) rootView,
          articleLoadingErrorMessageButton, articleLoadingErrorMessageTextView,
          articleLoadingProgressBar);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
