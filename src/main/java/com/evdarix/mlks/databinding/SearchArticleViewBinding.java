/*
 * Binds the search article screen, whose layout is inflated into a caller-supplied container that
 * itself becomes the binding's root. It exposes the results RecyclerView, the progress and
 * no-result views, the suggestion area, and the refresh, new-search and floating buttons. inflate
 * adds the layout's views to parent and then binds parent; bind can also be used on a container
 * that already holds these views. Either way all ten children must be present, or a
 * NullPointerException naming the first missing one is thrown.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdarix.mlks.R;
import com.evdarix.mlks.core.ui.search.views.FlowLayout;

public final class SearchArticleViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout buttonNewSearch;

  @NonNull
  public final RelativeLayout buttonRefresh;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final FlowLayout layoutSuggestions;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewArticles;

  @NonNull
  public final TextView textViewNoResult;

  @NonNull
  public final LinearLayout viewNoResults;

  @NonNull
  public final LinearLayout viewPbConnection;

  @NonNull
  public final LinearLayout viewSuggestions;

  public SearchArticleViewBinding(@NonNull View rootView,
      @NonNull RelativeLayout buttonNewSearch, @NonNull RelativeLayout buttonRefresh,
      @NonNull FloatingActionButton floatingButton, @NonNull FlowLayout layoutSuggestions,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewArticles,
      @NonNull TextView textViewNoResult, @NonNull LinearLayout viewNoResults,
      @NonNull LinearLayout viewPbConnection, @NonNull LinearLayout viewSuggestions) {
    this.rootView = rootView;
    this.buttonNewSearch = buttonNewSearch;
    this.buttonRefresh = buttonRefresh;
    this.floatingButton = floatingButton;
    this.layoutSuggestions = layoutSuggestions;
    this.progressBar = progressBar;
    this.recyclerViewArticles = recyclerViewArticles;
    this.textViewNoResult = textViewNoResult;
    this.viewNoResults = viewNoResults;
    this.viewPbConnection = viewPbConnection;
    this.viewSuggestions = viewSuggestions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchArticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time. This explicit check makes a null parent fail
    // immediately, with a NullPointerException naming the argument, instead of deeper inside
    // binding.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so no separate attach step
    // follows and this layout cannot be inflated here without a container.
    inflater.inflate(R.layout.search_article_view, parent);
    // Binding parent rather than the inflated result means lookups run over the container's
    // children. If parent already held other views with the same ids, the first match found is the
    // one bound.
    return bind(parent);
  }

  @NonNull
  public static SearchArticleViewBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in field order. The first one to return null breaks out with id still
    // holding its resource id, so the later children are not searched.
    missingId: {
      id = R.id.buttonNewSearch;
      RelativeLayout buttonNewSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewSearch == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      RelativeLayout buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.floatingButton;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.layoutSuggestions;
      FlowLayout layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewArticles;
      RecyclerView recyclerViewArticles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewArticles == null) {
        break missingId;
      }

      id = R.id.textViewNoResult;
      TextView textViewNoResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoResult == null) {
        break missingId;
      }

      id = R.id.viewNoResults;
      LinearLayout viewNoResults = ViewBindings.findChildViewById(rootView, id);
      if (viewNoResults == null) {
        break missingId;
      }

      id = R.id.viewPbConnection;
      LinearLayout viewPbConnection = ViewBindings.findChildViewById(rootView, id);
      if (viewPbConnection == null) {
        break missingId;
      }

      id = R.id.viewSuggestions;
      LinearLayout viewSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (viewSuggestions == null) {
        break missingId;
      }

      // Unlike the bindings with their own layout root, rootView is passed through uncast, so any
      // View is accepted as root, such as the container passed to inflate.
      return new SearchArticleViewBinding(rootView, buttonNewSearch, buttonRefresh, floatingButton,
          layoutSuggestions, progressBar, recyclerViewArticles, textViewNoResult, viewNoResults,
          viewPbConnection, viewSuggestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
