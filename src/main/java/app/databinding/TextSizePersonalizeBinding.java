/*
 * Binds a bottom separator and the letter size, minus and plus images from an inflated view tree
 * into final fields. The bind method finds each one by id in order and throws on the first one it
 * cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class TextSizePersonalizeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Bound to article_personalize_text_size_bottom_separator, whose name does not match this
   * field's name.
   */
  @NonNull
  public final View textSizeBottomSeparator;

  @NonNull
  public final AppCompatImageView letterSizeImage;

  @NonNull
  public final AppCompatImageView minusImage;

  @NonNull
  public final AppCompatImageView plusImage;

  /**
   * Assigns the views without checking them.
   */
  public TextSizePersonalizeBinding(@NonNull View rootView,
      @NonNull View textSizeBottomSeparator, @NonNull AppCompatImageView letterSizeImage,
      @NonNull AppCompatImageView minusImage, @NonNull AppCompatImageView plusImage) {
    this.rootView = rootView;
    this.textSizeBottomSeparator = textSizeBottomSeparator;
    this.letterSizeImage = letterSizeImage;
    this.minusImage = minusImage;
    this.plusImage = plusImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSizePersonalizeBinding bind(@NonNull View rootView) {
    int id;
    // Order is separator, letter size image, minus image, plus image; for example, a missing
    // minus_image is reported even if plus_image is missing too.
    missingId: {
      id = R.id.article_personalize_text_size_bottom_separator;
      View textSizeBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textSizeBottomSeparator == null) {
        break missingId;
      }

      id = R.id.letter_size_image;
      AppCompatImageView letterSizeImage = ViewBindings.findChildViewById(rootView, id);
      if (letterSizeImage == null) {
        break missingId;
      }

      id = R.id.minus_image;
      // Cast to AppCompatImageView on assignment, so a view of another class under this id throws
      // ClassCastException.
      AppCompatImageView minusImage = ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.plus_image;
      AppCompatImageView plusImage = ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded.
      return new TextSizePersonalizeBinding(rootView, textSizeBottomSeparator, letterSizeImage,
          minusImage, plusImage);
    }
    // Only a break reaches this point, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
