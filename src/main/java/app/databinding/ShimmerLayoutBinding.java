/*
 * Wraps a ShimmerFrameLayout root and its single LinearLayoutCompat child with id linearContainer.
 * bind looks for that child below the root and, if it is found, casts the root and builds the
 * holder. Otherwise it throws a NullPointerException naming the id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout;

public final class ShimmerLayoutBinding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout root;

  /**
   * This is the only child bound. It must sit below the root, because findChildViewById never
   * checks the root's own id.
   */
  @NonNull
  public final LinearLayoutCompat linearContainer;

  public ShimmerLayoutBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayoutCompat linearContainer) {
    this.root = rootView;
    this.linearContainer = linearContainer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.linearContainer;
      LinearLayoutCompat linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // Casting the root to ShimmerFrameLayout is the last step, and it throws ClassCastException
      // if the layout's root is another type.
      return new ShimmerLayoutBinding((ShimmerFrameLayout) rootView, linearContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
