/*
 * Gives typed access to a layout whose ConstraintLayout root holds a single drop-cap view. bind
 * returns a binding exposing it as dropCap, or throws a NullPointerException naming the id when it
 * is absent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.DropCapView;

public final class ArticleNativeDropCapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DropCapView dropCap;

  public ArticleNativeDropCapBinding(@NonNull ConstraintLayout rootView,
      @NonNull DropCapView dropCap) {
    this.rootView = rootView;
    this.dropCap = dropCap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleNativeDropCapBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      // The field is called dropCap, but the lookup uses the id article_native_drop_cap_text. The
      // view found must be a DropCapView, or the typed assignment throws ClassCastException.
      id = R.id.article_native_drop_cap_text;
      DropCapView dropCap = ViewBindings.findChildViewById(rootView, id);
      if (dropCap == null) {
        break missingId;
      }

      return new ArticleNativeDropCapBinding((ConstraintLayout) rootView, dropCap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
