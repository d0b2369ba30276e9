/*
 * Collects the views of the reader screen, whose root is a CoordinatorLayout. These are an app bar
 * space, article availability texts and an arrow, a cover image, a fallback view, a main
 * constraint layout, a page list, a print button and two nested bindings for a flat plan and a
 * toolbar. inflate builds the tree from R.layout.reader_fragment and passes it to bind. bind looks
 * up eleven children in order, wrapping two of them in their own binding classes as soon as they
 * are found. Any absent child stops bind with a NullPointerException naming its resource id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrFallbackView;

public final class ReaderFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  /**
   * This field is found by the id appBarSpace, as the field name and the id differ.
   */
  @NonNull
  public final View appBar;

  @NonNull
  public final TextView availableArticles;

  @NonNull
  public final AppCompatImageView availableArticlesArrow;

  @NonNull
  public final TextView availableOnlyPdf;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final OrFallbackView fallbackView;

  /**
   * A nested binding for the view with id flat_plan, created inside bind before the later lookups
   * run.
   */
  @NonNull
  public final FlatPlanBinding flatPlan;

  @NonNull
  public final ConstraintLayout mainConstraint;

  /**
   * A SummaryToolbarBinding built from the view with id or_toolbar, so the toolbar's children are
   * reached through it.
   */
  @NonNull
  public final SummaryToolbarBinding orToolbar;

  @NonNull
  public final RecyclerView pagesRecyclerView;

  @NonNull
  public final FloatingActionButton printButton;

  public ReaderFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull View appBar,
      @NonNull TextView availableArticles, @NonNull AppCompatImageView availableArticlesArrow,
      @NonNull TextView availableOnlyPdf, @NonNull AppCompatImageView coverImage,
      @NonNull OrFallbackView fallbackView, @NonNull FlatPlanBinding flatPlan,
      @NonNull ConstraintLayout mainConstraint, @NonNull SummaryToolbarBinding orToolbar,
      @NonNull RecyclerView pagesRecyclerView, @NonNull FloatingActionButton printButton) {
    this.root = rootView;
    this.appBar = appBar;
    this.availableArticles = availableArticles;
    this.availableArticlesArrow = availableArticlesArrow;
    this.availableOnlyPdf = availableOnlyPdf;
    this.coverImage = coverImage;
    this.fallbackView = fallbackView;
    this.flatPlan = flatPlan;
    this.mainConstraint = mainConstraint;
    this.orToolbar = orToolbar;
    this.pagesRecyclerView = pagesRecyclerView;
    this.printButton = printButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise addView is called on it.
   * Inflating unattached and adding afterwards keeps the returned view the layout root, which bind
   * expects.
   */
  @NonNull
  public static ReaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order matters for the nested bindings: FlatPlanBinding.bind runs as soon as flat_plan is
    // found, before main_constraint and later ids are checked, so its work is done even when a
    // later lookup fails.
    missingId: {
      id = R.id.appBarSpace;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.available_articles;
      TextView availableArticles = ViewBindings.findChildViewById(rootView, id);
      if (availableArticles == null) {
        break missingId;
      }

      id = R.id.available_articles_arrow;
      AppCompatImageView availableArticlesArrow = ViewBindings.findChildViewById(rootView, id);
      if (availableArticlesArrow == null) {
        break missingId;
      }

      id = R.id.available_only_pdf;
      TextView availableOnlyPdf = ViewBindings.findChildViewById(rootView, id);
      if (availableOnlyPdf == null) {
        break missingId;
      }

      id = R.id.coverImage;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.fallback_view;
      OrFallbackView fallbackView = ViewBindings.findChildViewById(rootView, id);
      if (fallbackView == null) {
        break missingId;
      }

      id = R.id.flat_plan;
      View flatPlan = ViewBindings.findChildViewById(rootView, id);
      if (flatPlan == null) {
        break missingId;
      }
      // The nested binding is created right away, so the flat plan's own children are bound at
      // this point and not at the end.
      FlatPlanBinding bindingFlatPlan = FlatPlanBinding.bind(flatPlan);

      id = R.id.main_constraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = R.id.or_toolbar;
      View orToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orToolbar == null) {
        break missingId;
      }
      SummaryToolbarBinding bindingOrToolbar = SummaryToolbarBinding.bind(orToolbar);

      id = R.id.pages_recycler_view;
      RecyclerView pagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.print_button;
      FloatingActionButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a different root type passes every
      // lookup and then throws ClassCastException.
      return new ReaderFragmentBinding((CoordinatorLayout) rootView, appBar, availableArticles,
          availableArticlesArrow, availableOnlyPdf, coverImage, fallbackView, bindingFlatPlan,
          mainConstraint, bindingOrToolbar, pagesRecyclerView, printButton);
    }
    // id still holds the last assigned value. For example, when the page list is the first absent
    // child, id is R.id.pages_recycler_view and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
