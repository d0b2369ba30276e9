/*
 * Wraps an already inflated view tree that holds bookmark, listen, personalize and share action
 * controls, and gives typed, non-null handles to sixteen of its descendants. The static bind
 * method looks up each descendant by id in a fixed order. It stops at the first one that is
 * absent, and it either returns a fully populated binding or throws. Every field points into the
 * tree passed to bind, and nothing is looked up again later. The object is therefore only
 * meaningful while that tree is in use.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ArticleActionsBinding implements ViewBinding {
  /**
   * The same view that was handed to bind; the lookups search only below it, so an id placed on
   * this view itself would not be found.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout bookmarkConstraint;

  @NonNull
  public final AppCompatImageView bookmarkIcon;

  @NonNull
  public final TextView bookmarkText;

  @NonNull
  public final ConstraintLayout listenConstraint;

  @NonNull
  public final AppCompatImageView listenIcon;

  @NonNull
  public final ProgressBar listenProgressBar;

  @NonNull
  public final TextView listenText;

  @NonNull
  public final ConstraintLayout personalizeBottomButtons;

  @NonNull
  public final ConstraintLayout personalizeConstraint;

  @NonNull
  public final AppCompatImageView personalizeIcon;

  @NonNull
  public final TextView personalizeText;

  @NonNull
  public final View personalizeWidgetBackgroundView;

  @NonNull
  public final ConstraintLayout personalizeWidgetContainer;

  @NonNull
  public final ConstraintLayout shareConstraint;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final TextView shareText;

  public ArticleActionsBinding(@NonNull View rootView,
      @NonNull ConstraintLayout bookmarkConstraint, @NonNull AppCompatImageView bookmarkIcon,
      @NonNull TextView bookmarkText, @NonNull ConstraintLayout listenConstraint,
      @NonNull AppCompatImageView listenIcon, @NonNull ProgressBar listenProgressBar,
      @NonNull TextView listenText, @NonNull ConstraintLayout personalizeBottomButtons,
      @NonNull ConstraintLayout personalizeConstraint, @NonNull AppCompatImageView personalizeIcon,
      @NonNull TextView personalizeText, @NonNull View personalizeWidgetBackgroundView,
      @NonNull ConstraintLayout personalizeWidgetContainer,
      @NonNull ConstraintLayout shareConstraint, @NonNull AppCompatImageView shareIcon,
      @NonNull TextView shareText) {
    this.rootView = rootView;
    this.bookmarkConstraint = bookmarkConstraint;
    this.bookmarkIcon = bookmarkIcon;
    this.bookmarkText = bookmarkText;
    this.listenConstraint = listenConstraint;
    this.listenIcon = listenIcon;
    this.listenProgressBar = listenProgressBar;
    this.listenText = listenText;
    this.personalizeBottomButtons = personalizeBottomButtons;
    this.personalizeConstraint = personalizeConstraint;
    this.personalizeIcon = personalizeIcon;
    this.personalizeText = personalizeText;
    this.personalizeWidgetBackgroundView = personalizeWidgetBackgroundView;
    this.personalizeWidgetContainer = personalizeWidgetContainer;
    this.shareConstraint = shareConstraint;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
  }

  /**
   * Lets generic ViewBinding callers reach the top view without knowing this class.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleActionsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be turned into a readable name.
    int id;
    // Each break missingId leaves this block at once and skips the constructor call, so the first
    // absent view in this order is the one reported; for example, if only share_icon is missing,
    // the fourteen earlier lookups succeed and the error names share_icon.
    missingId: {
      id = R.id.bookmark_constraint;
      // findChildViewById returns null when no descendant has this id; its result is cast to the
      // declared local type here, so a view with this id but another class fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout bookmarkConstraint = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkConstraint == null) {
        break missingId;
      }

      id = R.id.bookmark_icon;
      AppCompatImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.bookmark_text;
      TextView bookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkText == null) {
        break missingId;
      }

      id = R.id.listen_constraint;
      ConstraintLayout listenConstraint = ViewBindings.findChildViewById(rootView, id);
      if (listenConstraint == null) {
        break missingId;
      }

      id = R.id.listen_icon;
      AppCompatImageView listenIcon = ViewBindings.findChildViewById(rootView, id);
      if (listenIcon == null) {
        break missingId;
      }

      id = R.id.listen_progress_bar;
      // Bound as a ProgressBar, so the view under this id must be a ProgressBar or one of its
      // subclasses.
      ProgressBar listenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listenProgressBar == null) {
        break missingId;
      }

      id = R.id.listen_text;
      TextView listenText = ViewBindings.findChildViewById(rootView, id);
      if (listenText == null) {
        break missingId;
      }

      id = R.id.personalize_bottom_buttons;
      ConstraintLayout personalizeBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (personalizeBottomButtons == null) {
        break missingId;
      }

      id = R.id.personalize_constraint;
      ConstraintLayout personalizeConstraint = ViewBindings.findChildViewById(rootView, id);
      if (personalizeConstraint == null) {
        break missingId;
      }

      id = R.id.personalize_icon;
      AppCompatImageView personalizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalizeIcon == null) {
        break missingId;
      }

      id = R.id.personalize_text;
      TextView personalizeText = ViewBindings.findChildViewById(rootView, id);
      if (personalizeText == null) {
        break missingId;
      }

      id = R.id.personalize_widget_background_view;
      // Looked up as a plain View, so any view class satisfies this id.
      View personalizeWidgetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (personalizeWidgetBackgroundView == null) {
        break missingId;
      }

      id = R.id.personalize_widget_container;
      ConstraintLayout personalizeWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalizeWidgetContainer == null) {
        break missingId;
      }

      id = R.id.share_constraint;
      ConstraintLayout shareConstraint = ViewBindings.findChildViewById(rootView, id);
      if (shareConstraint == null) {
        break missingId;
      }

      id = R.id.share_icon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new ArticleActionsBinding(rootView, bookmarkConstraint, bookmarkIcon, bookmarkText,
          listenConstraint, listenIcon, listenProgressBar, listenText, personalizeBottomButtons,
          personalizeConstraint, personalizeIcon, personalizeText, personalizeWidgetBackgroundView,
          personalizeWidgetContainer, shareConstraint, shareIcon, shareText);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message and throws its own not-found exception if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, which nothing in bind catches, so it reaches
    // the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
