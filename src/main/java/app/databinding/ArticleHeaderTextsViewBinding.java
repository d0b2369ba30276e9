/*
 * Gives typed access to the text block of an article header: title, subtitle, surtitle, rubric
 * with its layout, a time icon with a time-and-author line, an invisible author text, and two
 * ConstraintLayout helpers. Unlike the other header bindings, inflate adds the layout's views
 * straight into a caller-supplied parent and binds that parent. The parent itself therefore
 * becomes the binding's root. bind can also be called on any view that already contains these ids,
 * and fails with a NullPointerException naming the first id that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ArticleHeaderTextsViewBinding implements ViewBinding {
  /**
   * Typed as plain View because inflate passes in whatever parent it was given, so no particular
   * layout class can be assumed for the root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView authorTextInvisible;

  @NonNull
  public final TextView rubric;

  @NonNull
  public final LinearLayoutCompat rubricLayout;

  /**
   * Barrier and Group are ConstraintLayout helpers rather than drawn content. A Barrier takes its
   * position from the outermost edge of the views it references. A Group applies visibility
   * changes to every view it references at once.
   */
  @NonNull
  public final Barrier rubricSurtitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView surtitle;

  @NonNull
  public final Group timeAndAuthorGroup;

  @NonNull
  public final TextView timeAndAuthorText;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView title;

  public ArticleHeaderTextsViewBinding(@NonNull View rootView,
      @NonNull TextView authorTextInvisible, @NonNull TextView rubric,
      @NonNull LinearLayoutCompat rubricLayout, @NonNull Barrier rubricSurtitle,
      @NonNull TextView subtitle, @NonNull TextView surtitle, @NonNull Group timeAndAuthorGroup,
      @NonNull TextView timeAndAuthorText, @NonNull ImageView timeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.authorTextInvisible = authorTextInvisible;
    this.rubric = rubric;
    this.rubricLayout = rubricLayout;
    this.rubricSurtitle = rubricSurtitle;
    this.subtitle = subtitle;
    this.surtitle = surtitle;
    this.timeAndAuthorGroup = timeAndAuthorGroup;
    this.timeAndAuthorText = timeAndAuthorText;
    this.timeIcon = timeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the inflated views to parent, and the result is discarded.
   * bind is then run on parent, so the lookups search under parent and parent becomes rootView.
   * Calling this twice on the same parent adds the views twice.
   */
  @NonNull
  public static ArticleHeaderTextsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check turns a null parent into a
    // NullPointerException with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.or_article_header_texts_view, parent);
    return bind(parent);
  }

  /**
   * Ten ids are checked in the order written, and the first absent one ends the search. For
   * example, with both subtitle and title missing, only article_header_subtitle is reported. No
   * cast is applied to the root here, so any view type is accepted.
   */
  @NonNull
  public static ArticleHeaderTextsViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.article_header_author_text_invisible;
      TextView authorTextInvisible = ViewBindings.findChildViewById(rootView, id);
      if (authorTextInvisible == null) {
        break missingId;
      }

      id = R.id.article_header_rubric;
      TextView rubric = ViewBindings.findChildViewById(rootView, id);
      if (rubric == null) {
        break missingId;
      }

      id = R.id.article_header_rubric_layout;
      LinearLayoutCompat rubricLayout = ViewBindings.findChildViewById(rootView, id);
      if (rubricLayout == null) {
        break missingId;
      }

      id = R.id.article_header_rubric_surtitle;
      Barrier rubricSurtitle = ViewBindings.findChildViewById(rootView, id);
      if (rubricSurtitle == null) {
        break missingId;
      }

      id = R.id.article_header_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.article_header_surtitle;
      TextView surtitle = ViewBindings.findChildViewById(rootView, id);
      if (surtitle == null) {
        break missingId;
      }

      id = R.id.article_header_time_and_author_group;
      Group timeAndAuthorGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeAndAuthorGroup == null) {
        break missingId;
      }

      id = R.id.article_header_time_and_author_text;
      TextView timeAndAuthorText = ViewBindings.findChildViewById(rootView, id);
      if (timeAndAuthorText == null) {
        break missingId;
      }

      id = R.id.article_header_time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.article_header_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ArticleHeaderTextsViewBinding(rootView, authorTextInvisible, rubric, rubricLayout,
          rubricSurtitle, subtitle, surtitle, timeAndAuthorGroup, timeAndAuthorText, timeIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
