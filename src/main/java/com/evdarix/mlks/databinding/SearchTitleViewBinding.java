/*
 * Binds the title search results view, which is inflated into a caller-supplied container that
 * then serves as the binding's root. It exposes the RecyclerView, the message TextView, the
 * no-results container and the new-search button. inflate appends the layout to parent and binds
 * parent. bind needs all four children and otherwise throws a NullPointerException naming the
 * first missing id.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class SearchTitleViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout buttonNewSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout viewNoResults;

  public SearchTitleViewBinding(@NonNull View rootView, @NonNull RelativeLayout buttonNewSearch,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView,
      @NonNull LinearLayout viewNoResults) {
    this.rootView = rootView;
    this.buttonNewSearch = buttonNewSearch;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.viewNoResults = viewNoResults;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time; this test makes a null parent fail at
    // once with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_title_view, parent);
    // parent, not the inflated view, is bound. The children are therefore searched among the
    // container's children, and rootView refers to the container itself.
    return bind(parent);
  }

  @NonNull
  public static SearchTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If buttonNewSearch is absent, the block is left here with id set to it, and the other
      // three lookups never run.
      id = R.id.buttonNewSearch;
      RelativeLayout buttonNewSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewNoResults;
      LinearLayout viewNoResults = ViewBindings.findChildViewById(rootView, id);
      if (viewNoResults == null) {
        break missingId;
      }

      return new SearchTitleViewBinding(rootView, buttonNewSearch, recyclerView, textView,
          viewNoResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
