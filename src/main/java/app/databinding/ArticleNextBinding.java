/*
 * Binds the views of a header row that shows an article title, a cover image, a next label and
 * button, a separator and a reading-time group. bind looks up eight children below the root in a
 * fixed order and builds the holder only if all of them exist. The first absent id is turned into
 * its resource name and thrown in a NullPointerException. The root ConstraintLayout is used twice,
 * as root and as headerLayout, so both fields point at the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrTextView;

public final class ArticleNextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final OrTextView articleTitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final OrTextView next;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final View nextSeparator;

  /**
   * This field holds the same object as root, because bind passes the root view for both, so a
   * change made through one shows through the other.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final Group readingTimeGroup;

  @NonNull
  public final AppCompatImageView readingTimeImage;

  @NonNull
  public final OrTextView readingTimeText;

  /**
   * rootView and headerLayout are separate parameters, but bind passes the same view for both.
   */
  public ArticleNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrTextView articleTitle, @NonNull ImageView coverImage, @NonNull OrTextView next,
      @NonNull AppCompatImageView nextButton, @NonNull View nextSeparator,
      @NonNull ConstraintLayout headerLayout, @NonNull Group readingTimeGroup,
      @NonNull AppCompatImageView readingTimeImage, @NonNull OrTextView readingTimeText) {
    this.root = rootView;
    this.articleTitle = articleTitle;
    this.coverImage = coverImage;
    this.next = next;
    this.nextButton = nextButton;
    this.nextSeparator = nextSeparator;
    this.headerLayout = headerLayout;
    this.readingTimeGroup = readingTimeGroup;
    this.readingTimeImage = readingTimeImage;
    this.readingTimeText = readingTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleNextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order decides which id is reported. If both next_button and reading_time_text are
    // absent, the break happens at next_button and only that name appears in the message.
    missingId: {
      id = R.id.articleTitle;
      OrTextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.next;
      OrTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_separator;
      View nextSeparator = ViewBindings.findChildViewById(rootView, id);
      if (nextSeparator == null) {
        break missingId;
      }

      // The header is not looked up by id: the root itself is cast. This throws ClassCastException
      // if the root is not a ConstraintLayout, even though the earlier child lookups have already
      // succeeded.
      ConstraintLayout headerLayout = (ConstraintLayout) rootView;

      id = R.id.readingTimeGroup;
      // A Group is matched by id like any other child, so the layout must give it the
      // readingTimeGroup id below the root.
      Group readingTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeGroup == null) {
        break missingId;
      }

      id = R.id.reading_time_image;
      AppCompatImageView readingTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeImage == null) {
        break missingId;
      }

      id = R.id.reading_time_text;
      OrTextView readingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeText == null) {
        break missingId;
      }

      return new ArticleNextBinding(headerLayout, articleTitle, coverImage, next, nextButton,
          nextSeparator, headerLayout, readingTimeGroup, readingTimeImage, readingTimeText);
    }
    // This line is reached only through a break, while id still holds the id that failed.
    // getResourceName turns that id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
