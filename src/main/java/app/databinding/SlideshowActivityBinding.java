/*
 * Gives typed access to a slideshow screen whose ConstraintLayout root holds a title, a caption, a
 * close button and a RecyclerView of images. Both inflate overloads build the view tree from the
 * slideshow layout, optionally attach it to a parent, and pass the root to bind. bind looks up the
 * four children in a fixed order and returns a binding with final references, or throws a
 * NullPointerException naming the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class SlideshowActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final RecyclerView imagesRecycler;

  @NonNull
  public final TextView title;

  public SlideshowActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull AppCompatImageView closeButton, @NonNull RecyclerView imagesRecycler,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.closeButton = closeButton;
    this.imagesRecycler = imagesRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root is inflated standalone, and no parent is
   * available to build its layout params.
   */
  @NonNull
  public static SlideshowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideshowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call, so parent is used only to build the root's
    // layout params. Attaching, when asked for, is done once by addView below, which keeps the
    // view from being added twice.
    View root = inflater.inflate(R.layout.or_slideshow_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideshowActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The field is named caption, but the lookup uses caption_text, the same id the caption
      // header binding uses. Each lookup searches only under its own root, so the shared id does
      // not clash.
      id = R.id.caption_text;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.images_recycler;
      RecyclerView imagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SlideshowActivityBinding((ConstraintLayout) rootView, caption, closeButton,
          imagesRecycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
