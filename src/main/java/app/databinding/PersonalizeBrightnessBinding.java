/*
 * Binds a bottom separator, two brightness images and a SeekBar from an inflated view tree into
 * final fields. The bind method looks each one up by id in order and throws, naming the first one
 * that is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class PersonalizeBrightnessBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Shares its field name with the line spacing binding's separator, but is bound to a different
   * id, articles_personalize_brightness_bottom_separator.
   */
  @NonNull
  public final View articlesBottomSeparator;

  @NonNull
  public final AppCompatImageView brightnessImage;

  @NonNull
  public final AppCompatImageView brightnessImageMinus;

  @NonNull
  public final SeekBar brightnessSeekbar;

  /**
   * Stores the views as passed; null checks live only in bind.
   */
  public PersonalizeBrightnessBinding(@NonNull View rootView,
      @NonNull View articlesBottomSeparator, @NonNull AppCompatImageView brightnessImage,
      @NonNull AppCompatImageView brightnessImageMinus, @NonNull SeekBar brightnessSeekbar) {
    this.rootView = rootView;
    this.articlesBottomSeparator = articlesBottomSeparator;
    this.brightnessImage = brightnessImage;
    this.brightnessImageMinus = brightnessImageMinus;
    this.brightnessSeekbar = brightnessSeekbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizeBrightnessBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup to return null ends the block, so with both images missing only
    // brightness_image is named.
    missingId: {
      id = R.id.articles_personalize_brightness_bottom_separator;
      View articlesBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (articlesBottomSeparator == null) {
        break missingId;
      }

      id = R.id.brightness_image;
      AppCompatImageView brightnessImage = ViewBindings.findChildViewById(rootView, id);
      if (brightnessImage == null) {
        break missingId;
      }

      id = R.id.brightness_image_minus;
      AppCompatImageView brightnessImageMinus = ViewBindings.findChildViewById(rootView, id);
      if (brightnessImageMinus == null) {
        break missingId;
      }

      id = R.id.brightness_seekbar;
      // Cast to SeekBar on assignment, so the view under this id must be a SeekBar or one of its
      // subclasses.
      SeekBar brightnessSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null.
      return new PersonalizeBrightnessBinding(rootView, articlesBottomSeparator, brightnessImage,
          brightnessImageMinus, brightnessSeekbar);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
