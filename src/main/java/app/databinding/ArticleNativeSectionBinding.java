/*
 * Holds typed references to the views of one section layout whose outermost view is a FrameLayout.
 * The static bind method looks for the recycler, the constraint layout and the separator below a
 * given root, in that order. If all three are found it builds the holder. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ArticleNativeSectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separator;

  /**
   * The constructor takes the recycler before the constraint layout, unlike the field order, so
   * callers must pass arguments in this order, as bind does.
   */
  public ArticleNativeSectionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout constraint,
      @NonNull View separator) {
    this.root = rootView;
    this.constraint = constraint;
    this.recyclerView = recyclerView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleNativeSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.article_native_section_recycler;
      // ViewBindings.findChildViewById searches only the children of rootView and their
      // descendants, never rootView itself, and returns null when rootView is not a ViewGroup.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a FrameLayout fails
      // with ClassCastException rather than the missing-id error.
      return new ArticleNativeSectionBinding((FrameLayout) rootView, recyclerView, constraint,
          separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
