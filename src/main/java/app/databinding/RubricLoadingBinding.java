/*
 * Gives typed access to a loading placeholder whose root is a ShimmerFrameLayout holding one plain
 * View with the id rubric_loading. bind returns a binding holding both, or throws a
 * NullPointerException naming that id when it is absent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout;

public final class RubricLoadingBinding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout rootView;

  @NonNull
  public final View rubricLoading;

  public RubricLoadingBinding(@NonNull ShimmerFrameLayout rootView, @NonNull View rubricLoading) {
    this.rootView = rootView;
    this.rubricLoading = rubricLoading;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RubricLoadingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.rubric_loading;
      View rubricLoading = ViewBindings.findChildViewById(rootView, id);
      if (rubricLoading == null) {
        break missingId;
      }

      // Here the root, not the child, is cast to ShimmerFrameLayout. A root of any other type
      // therefore passes the lookup and then throws ClassCastException.
      return new RubricLoadingBinding((ShimmerFrameLayout) rootView, rubricLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
