/*
 * Wraps one search result row, a ConstraintLayout with each of its ten children as a final typed
 * field: a cover image, title, article title, page and date text, a highlights container, a
 * download button with its label, and two separator views. inflate creates the row from its layout
 * and passes it to bind. bind resolves all ten children in a fixed order and calls the constructor
 * only if every one is present. The fields are set once and never reassigned, so a binding can be
 * kept and reused without further lookups.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;
import com.evdarix.mlks.module.kiosk.title.views.DownloadButtonView;

public final class SearchArticleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DownloadButtonView buttonDownload;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final LinearLayout linearHighlights;

  @NonNull
  public final TextView textArticlePage;

  @NonNull
  public final TextView textArticleTitle;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final View viewSeparatorEnd;

  public SearchArticleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DownloadButtonView buttonDownload, @NonNull ImageView imageCover,
      @NonNull LinearLayout linearHighlights, @NonNull TextView textArticlePage,
      @NonNull TextView textArticleTitle, @NonNull TextView textDate, @NonNull TextView textDownload,
      @NonNull TextView textTitle, @NonNull View viewSeparator, @NonNull View viewSeparatorEnd) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.imageCover = imageCover;
    this.linearHighlights = linearHighlights;
    this.textArticlePage = textArticlePage;
    this.textArticleTitle = textArticleTitle;
    this.textDate = textDate;
    this.textDownload = textDownload;
    this.textTitle = textTitle;
    this.viewSeparator = viewSeparator;
    this.viewSeparatorEnd = viewSeparatorEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout parameters. The explicit
    // addView below does the attaching, and that call needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.search_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchArticleItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any missing child into one exit path. Each failed lookup breaks out,
    // skipping the remaining lookups and the constructor, and control falls to the exception after
    // the block.
    missingId: {
      id = R.id.buttonDownload;
      // The lookup result is assigned to the declared type. A view with this id that is not a
      // DownloadButtonView therefore fails here with ClassCastException rather than returning
      // null.
      DownloadButtonView buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.linearHighlights;
      LinearLayout linearHighlights = ViewBindings.findChildViewById(rootView, id);
      if (linearHighlights == null) {
        break missingId;
      }

      id = R.id.textArticlePage;
      TextView textArticlePage = ViewBindings.findChildViewById(rootView, id);
      if (textArticlePage == null) {
        break missingId;
      }

      id = R.id.textArticleTitle;
      TextView textArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textArticleTitle == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDownload;
      TextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewSeparatorEnd;
      View viewSeparatorEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorEnd == null) {
        break missingId;
      }

      // The root itself is cast, so bind accepts only a view tree whose root is a
      // ConstraintLayout. Any other root type throws ClassCastException, even after all children
      // were found.
      return new SearchArticleItemBinding((ConstraintLayout) rootView, buttonDownload, imageCover,
          linearHighlights, textArticlePage, textArticleTitle, textDate, textDownload, textTitle,
          viewSeparator, viewSeparatorEnd);
    }
    // getResourceName yields the package, type and entry name of the first missing id. A row
    // lacking its date view, for example, reports that id by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
