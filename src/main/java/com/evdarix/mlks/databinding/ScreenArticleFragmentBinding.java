/*
 * Binds the screen_article_fragment layout to an object holding its ConstraintLayout root and a
 * CustomWebView. inflate creates the layout without attaching it, adds it to a parent if asked and
 * calls bind, which finds the web view by id and throws a NullPointerException naming that id when
 * it is absent.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;
import com.evdarix.mlks.module.feed.article.CustomWebView;

@SuppressWarnings("all")
public final class ScreenArticleFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomWebView screenArticleFragmentWebview;

  public ScreenArticleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomWebView screenArticleFragmentWebview) {
    this.rootView = rootView;
    this.screenArticleFragmentWebview = screenArticleFragmentWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenArticleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root, not the parent, so bind
    // receives the view it casts; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.screen_article_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenArticleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.screen_article_fragment_webview;
      CustomWebView screenArticleFragmentWebview = ViewBindings.findChildViewById(rootView, id);
      if (screenArticleFragmentWebview == null) {
        break missingId;
      }

      return new ScreenArticleFragmentBinding((ConstraintLayout) rootView,
          screenArticleFragmentWebview);
    }
    // For a missing web view the message ends with
    // com.evdarix.mlks:id/screen_article_fragment_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
