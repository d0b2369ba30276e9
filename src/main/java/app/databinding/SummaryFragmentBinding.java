/*
 * Gives typed access to the summary screen. Its FrameLayout root holds a spacer view, article and
 * rubric RecyclerViews, an empty-search view, an inner ConstraintLayout, a toolbar and a
 * transparent background view. inflate builds the tree from the summary layout, optionally
 * attaches it to a parent, and calls bind. bind looks up each child in a fixed order, and for the
 * toolbar it builds a nested SummaryToolbarBinding from the toolbar view. It either returns a
 * binding with final references or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView;

public final class SummaryFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View appBarSpace;

  @NonNull
  public final RecyclerView articlesRecycler;

  @NonNull
  public final SummarySearchEmptyView emptyView;

  @NonNull
  public final RecyclerView rubricsRecycler;

  @NonNull
  public final ConstraintLayout summaryConstraint;

  /**
   * Holds the binding that SummaryToolbarBinding.bind built from the view with id toolbar, not
   * that view itself.
   */
  @NonNull
  public final SummaryToolbarBinding toolbar;

  @NonNull
  public final View transparentBackground;

  public SummaryFragmentBinding(@NonNull FrameLayout rootView, @NonNull View appBarSpace,
      @NonNull RecyclerView articlesRecycler, @NonNull SummarySearchEmptyView emptyView,
      @NonNull RecyclerView rubricsRecycler, @NonNull ConstraintLayout summaryConstraint,
      @NonNull SummaryToolbarBinding toolbar, @NonNull View transparentBackground) {
    this.rootView = rootView;
    this.appBarSpace = appBarSpace;
    this.articlesRecycler = articlesRecycler;
    this.emptyView = emptyView;
    this.rubricsRecycler = rubricsRecycler;
    this.summaryConstraint = summaryConstraint;
    this.toolbar = toolbar;
    this.transparentBackground = transparentBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that parent, which may be null, only supplies the root's
   * layout params. The root is then added by addView when attachment is requested, so it is added
   * exactly once.
   */
  @NonNull
  public static SummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.or_summary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order written, and the first absent id is the one reported. For
   * example, if both emptyView and transparent_background are missing, the message names
   * emptyView.
   */
  @NonNull
  public static SummaryFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its id can be reported.
    int id;
    missingId: {
      id = R.id.appBarSpace;
      View appBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (appBarSpace == null) {
        break missingId;
      }

      id = R.id.articles_recycler;
      RecyclerView articlesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articlesRecycler == null) {
        break missingId;
      }

      id = R.id.emptyView;
      SummarySearchEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rubrics_recycler;
      RecyclerView rubricsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rubricsRecycler == null) {
        break missingId;
      }

      id = R.id.summary_constraint;
      ConstraintLayout summaryConstraint = ViewBindings.findChildViewById(rootView, id);
      if (summaryConstraint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the toolbar view's presence is checked here; its inner children are checked by
      // SummaryToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from SummaryToolbarBinding.bind propagates unchanged, before transparent_background
      // is looked up, so this method's own missing-id message is not built for it.
      SummaryToolbarBinding bindingToolbar = SummaryToolbarBinding.bind(toolbar);

      id = R.id.transparent_background;
      View transparentBackground = ViewBindings.findChildViewById(rootView, id);
      if (transparentBackground == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child and the nested toolbar
      // binding have been obtained. A root of another type therefore throws ClassCastException at
      // this point.
      return new SummaryFragmentBinding((FrameLayout) rootView, appBarSpace, articlesRecycler,
          emptyView, rubricsRecycler, summaryConstraint, bindingToolbar, transparentBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
