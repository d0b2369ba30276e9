/*
 * Binds four descendants of an inflated view tree, two separators and the increase and decrease
 * line spacing images, into final fields. The bind method looks each one up by id and throws with
 * the resource name of the first one that is missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class LineSpacingPersonalizeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The field name differs from its id, articles_personalize_line_spacing_bottom_separator, so
   * searching the code for one name will not turn up the other.
   */
  @NonNull
  public final View articlesBottomSeparator;

  @NonNull
  public final AppCompatImageView decreaseLineSpacingImage;

  @NonNull
  public final AppCompatImageView increaseLineSpacingImage;

  @NonNull
  public final View lineSpacingSeparator;

  /**
   * Assigns the views without any checks; only bind verifies that they exist.
   */
  public LineSpacingPersonalizeBinding(@NonNull View rootView,
      @NonNull View articlesBottomSeparator,
      @NonNull AppCompatImageView decreaseLineSpacingImage,
      @NonNull AppCompatImageView increaseLineSpacingImage, @NonNull View lineSpacingSeparator) {
    this.rootView = rootView;
    this.articlesBottomSeparator = articlesBottomSeparator;
    this.decreaseLineSpacingImage = decreaseLineSpacingImage;
    this.increaseLineSpacingImage = increaseLineSpacingImage;
    this.lineSpacingSeparator = lineSpacingSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSpacingPersonalizeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as bottom separator, decrease image, increase image, then line separator; the
    // first null breaks out, and later ids are not looked up.
    missingId: {
      id = R.id.articles_personalize_line_spacing_bottom_separator;
      // Plain View lookup, so any view class under this id is accepted.
      View articlesBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (articlesBottomSeparator == null) {
        break missingId;
      }

      id = R.id.decrease_line_spacing_image;
      // Cast to AppCompatImageView on assignment, so a different view class under this id throws
      // ClassCastException rather than the missing-view error.
      AppCompatImageView decreaseLineSpacingImage = ViewBindings.findChildViewById(rootView, id);
      if (decreaseLineSpacingImage == null) {
        break missingId;
      }

      id = R.id.increase_line_spacing_image;
      AppCompatImageView increaseLineSpacingImage = ViewBindings.findChildViewById(rootView, id);
      if (increaseLineSpacingImage == null) {
        break missingId;
      }

      id = R.id.line_spacing_separator;
      View lineSpacingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSpacingSeparator == null) {
        break missingId;
      }

      // Reached only with all four views non-null.
      return new LineSpacingPersonalizeBinding(rootView, articlesBottomSeparator,
          decreaseLineSpacingImage, increaseLineSpacingImage, lineSpacingSeparator);
    }
    // id still holds the last id tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
