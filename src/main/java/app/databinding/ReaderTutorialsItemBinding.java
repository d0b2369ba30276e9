/*
 * Holds the text and image views of one tutorial page: a surtitle, a title, a subtitle, a
 * description, an image and an available-articles text. inflate builds
 * R.layout.reader_tutorials_item and passes it to bind. bind finds all six children below the root
 * in a fixed order. The holder is built only if every one is present; otherwise the first missing
 * id is named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ReaderTutorialsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This field uses the id name available_articles, the same as a view in the reader screen.
   * Lookups search only below this item's root, so the two views are told apart by which root they
   * are searched under.
   */
  @NonNull
  public final TextView availableArticles;

  @NonNull
  public final TextView tutorialDescription;

  @NonNull
  public final AppCompatImageView tutorialImage;

  @NonNull
  public final TextView tutorialSubtitle;

  @NonNull
  public final TextView tutorialSurtitle;

  @NonNull
  public final TextView tutorialTitle;

  public ReaderTutorialsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableArticles, @NonNull TextView tutorialDescription,
      @NonNull AppCompatImageView tutorialImage, @NonNull TextView tutorialSubtitle,
      @NonNull TextView tutorialSurtitle, @NonNull TextView tutorialTitle) {
    this.root = rootView;
    this.availableArticles = availableArticles;
    this.tutorialDescription = tutorialDescription;
    this.tutorialImage = tutorialImage;
    this.tutorialSubtitle = tutorialSubtitle;
    this.tutorialSurtitle = tutorialSurtitle;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * inflate is called with false and the view added afterwards, so bind receives the item root.
   * When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ReaderTutorialsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_tutorials_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderTutorialsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The ids are checked in alphabetical order. For example, if both tutorial_title and
    // tutorial_image are absent, the break happens at tutorial_image, which is reported.
    missingId: {
      id = R.id.available_articles;
      TextView availableArticles = ViewBindings.findChildViewById(rootView, id);
      if (availableArticles == null) {
        break missingId;
      }

      id = R.id.tutorial_description;
      TextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      AppCompatImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorial_subtitle;
      TextView tutorialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSubtitle == null) {
        break missingId;
      }

      id = R.id.tutorial_surtitle;
      TextView tutorialSurtitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSurtitle == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // The cast of the root runs after all six lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new ReaderTutorialsItemBinding((ConstraintLayout) rootView, availableArticles,
          tutorialDescription, tutorialImage, tutorialSubtitle, tutorialSurtitle, tutorialTitle);
    }
    // id keeps the value set before the failed lookup, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
