/*
 * Gives typed access to a summary loading placeholder. Its FrameLayout root holds a
 * ShimmerFrameLayout and five plain Views: four lines and a separator. bind looks up the six
 * children by id in alphabetical id order, not visual order. It returns a binding with final
 * references to them, or throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout;

public final class SummaryLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View orSummaryLoadingFirstLine;

  @NonNull
  public final View orSummaryLoadingFourthLine;

  @NonNull
  public final View orSummaryLoadingSecondLine;

  @NonNull
  public final View orSummaryLoadingSeparator;

  /**
   * Here the shimmer is a child looked up by id, whereas in the rubric loading binding it is the
   * root itself.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View orSummaryLoadingThirdLine;

  /**
   * The parameters follow alphabetical id order: first, fourth, second, separator, shimmer, third.
   * Five of them are plain View, so swapping two of those arguments still compiles and silently
   * wires the wrong line to a field.
   */
  public SummaryLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull View orSummaryLoadingFirstLine, @NonNull View orSummaryLoadingFourthLine,
      @NonNull View orSummaryLoadingSecondLine, @NonNull View orSummaryLoadingSeparator,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View orSummaryLoadingThirdLine) {
    this.rootView = rootView;
    this.orSummaryLoadingFirstLine = orSummaryLoadingFirstLine;
    this.orSummaryLoadingFourthLine = orSummaryLoadingFourthLine;
    this.orSummaryLoadingSecondLine = orSummaryLoadingSecondLine;
    this.orSummaryLoadingSeparator = orSummaryLoadingSeparator;
    this.shimmerLayout = shimmerLayout;
    this.orSummaryLoadingThirdLine = orSummaryLoadingThirdLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The checks follow the same alphabetical order, so with both the second and third lines
   * missing, or_summary_loading_second_line is reported. The root is cast to FrameLayout only
   * after all six children are found.
   */
  @NonNull
  public static SummaryLoadingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.or_summary_loading_first_line;
      View orSummaryLoadingFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (orSummaryLoadingFirstLine == null) {
        break missingId;
      }

      id = R.id.or_summary_loading_fourth_line;
      View orSummaryLoadingFourthLine = ViewBindings.findChildViewById(rootView, id);
      if (orSummaryLoadingFourthLine == null) {
        break missingId;
      }

      id = R.id.or_summary_loading_second_line;
      View orSummaryLoadingSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (orSummaryLoadingSecondLine == null) {
        break missingId;
      }

      id = R.id.or_summary_loading_separator;
      View orSummaryLoadingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orSummaryLoadingSeparator == null) {
        break missingId;
      }

      id = R.id.or_summary_loading_shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.or_summary_loading_third_line;
      View orSummaryLoadingThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (orSummaryLoadingThirdLine == null) {
        break missingId;
      }

      return new SummaryLoadingBinding((FrameLayout) rootView, orSummaryLoadingFirstLine,
          orSummaryLoadingFourthLine, orSummaryLoadingSecondLine, orSummaryLoadingSeparator,
          shimmerLayout, orSummaryLoadingThirdLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
