/*
 * Gives typed access to a header layout made of a ConstraintLayout root holding a texts view, a
 * caption TextView and an image. A caller hands an already inflated root to bind, which looks up
 * each child by id in a fixed order. bind then either returns a binding whose final fields keep
 * those references, or throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView;

public final class ArticleHeaderCaptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ArticleHeaderTextsView articleHeaderWithoutImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView primeImage;

  public ArticleHeaderCaptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleHeaderTextsView articleHeaderWithoutImage, @NonNull TextView captionText,
      @NonNull ImageView primeImage) {
    this.rootView = rootView;
    this.articleHeaderWithoutImage = articleHeaderWithoutImage;
    this.captionText = captionText;
    this.primeImage = primeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The checks run in the order written, so if both caption_text and prime_image are absent, only
   * caption_text appears in the message. The root is cast to ConstraintLayout only after all three
   * children are found, so a root of any other type gets past the lookups and then throws
   * ClassCastException.
   */
  @NonNull
  public static ArticleHeaderCaptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.article_header_without_image;
      ArticleHeaderTextsView articleHeaderWithoutImage = ViewBindings.findChildViewById(rootView, id);
      if (articleHeaderWithoutImage == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.prime_image;
      ImageView primeImage = ViewBindings.findChildViewById(rootView, id);
      if (primeImage == null) {
        break missingId;
      }

      return new ArticleHeaderCaptionBinding((ConstraintLayout) rootView,
          articleHeaderWithoutImage, captionText, primeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
