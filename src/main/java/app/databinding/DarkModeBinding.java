/*
 * Binds five descendants of an inflated view tree for the auto, dark and light mode choices into
 * final fields. The bind method looks them up by id in a fixed order and throws, naming the first
 * id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class DarkModeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView autoModeImage;

  @NonNull
  public final View darkLightDivider;

  /**
   * A ConstraintLayout Group is itself a View in the tree, so findChildViewById locates it by id
   * like any other child.
   */
  @NonNull
  public final Group darkLightGroup;

  @NonNull
  public final AppCompatImageView darkModeImage;

  @NonNull
  public final AppCompatImageView lightModeImage;

  /**
   * Takes the views as given; null and id checks happen only in bind.
   */
  public DarkModeBinding(@NonNull View rootView, @NonNull AppCompatImageView autoModeImage,
      @NonNull View darkLightDivider, @NonNull Group darkLightGroup,
      @NonNull AppCompatImageView darkModeImage, @NonNull AppCompatImageView lightModeImage) {
    this.rootView = rootView;
    this.autoModeImage = autoModeImage;
    this.darkLightDivider = darkLightDivider;
    this.darkLightGroup = darkLightGroup;
    this.darkModeImage = darkModeImage;
    this.lightModeImage = lightModeImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkModeBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, the message can name the view
    // that was absent.
    int id;
    // Lookup order decides which id is reported: if both dark_mode_image and light_mode_image are
    // missing, the block breaks at dark_mode_image and light_mode_image is never looked up.
    missingId: {
      id = R.id.auto_mode_image;
      AppCompatImageView autoModeImage = ViewBindings.findChildViewById(rootView, id);
      if (autoModeImage == null) {
        break missingId;
      }

      id = R.id.dark_light_divider;
      View darkLightDivider = ViewBindings.findChildViewById(rootView, id);
      if (darkLightDivider == null) {
        break missingId;
      }

      id = R.id.dark_light_group;
      // Cast to Group on assignment, so a view of another class under this id throws
      // ClassCastException instead of taking the break.
      Group darkLightGroup = ViewBindings.findChildViewById(rootView, id);
      if (darkLightGroup == null) {
        break missingId;
      }

      id = R.id.dark_mode_image;
      AppCompatImageView darkModeImage = ViewBindings.findChildViewById(rootView, id);
      if (darkModeImage == null) {
        break missingId;
      }

      id = R.id.light_mode_image;
      AppCompatImageView lightModeImage = ViewBindings.findChildViewById(rootView, id);
      if (lightModeImage == null) {
        break missingId;
      }

      // All five lookups succeeded by this point.
      return new DarkModeBinding(rootView, autoModeImage, darkLightDivider, darkLightGroup,
          darkModeImage, lightModeImage);
    }
    // id here is the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
