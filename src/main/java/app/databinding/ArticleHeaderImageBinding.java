/*
 * Gives typed access to a header layout whose FrameLayout root holds an arrow image, a half-height
 * texts view, a logo image and a main image. bind looks up the four children by id in a fixed
 * order. When all exist it returns a binding holding them in final fields; otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.article.view.ArticleHeaderHalfHeightTextsView;

public final class ArticleHeaderImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Uses the same id as the texts view in the caption header, but here the view found must be an
   * ArticleHeaderHalfHeightTextsView or a subclass of it. Otherwise the typed assignment in bind
   * throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final ArticleHeaderHalfHeightTextsView articleHeaderWithoutImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView primeImage;

  public ArticleHeaderImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull ArticleHeaderHalfHeightTextsView articleHeaderWithoutImage,
      @NonNull ImageView logoImage, @NonNull ImageView primeImage) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.articleHeaderWithoutImage = articleHeaderWithoutImage;
    this.logoImage = logoImage;
    this.primeImage = primeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHeaderImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.article_header_without_image;
      ArticleHeaderHalfHeightTextsView articleHeaderWithoutImage = ViewBindings.findChildViewById(rootView, id);
      if (articleHeaderWithoutImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.prime_image;
      ImageView primeImage = ViewBindings.findChildViewById(rootView, id);
      if (primeImage == null) {
        break missingId;
      }

      return new ArticleHeaderImageBinding((FrameLayout) rootView, arrow, articleHeaderWithoutImage,
          logoImage, primeImage);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // carries a readable id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
