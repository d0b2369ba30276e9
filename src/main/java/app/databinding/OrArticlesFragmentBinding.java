/*
 * Holds typed references to every view of the articles screen layout. These are an app bar space,
 * a constraint layout with the articles list, two image cards each with a page indicator text, an
 * empty-state group with its image and text, a progress bar and a nested toolbar binding. inflate
 * creates the view tree from R.layout.or_articles_fragment and hands it to bind. bind looks up
 * fourteen children in a fixed order, wraps the toolbar in its own SummaryToolbarBinding and then
 * builds the holder. A missing child stops the lookups at that point and ends in a
 * NullPointerException naming its resource id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class OrArticlesFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This field is found by the id appBarSpace, not by an id named after the field, so renaming
   * that id in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final View appBar;

  @NonNull
  public final ConstraintLayout articlesConstraint;

  @NonNull
  public final RecyclerView articlesRecycler;

  @NonNull
  public final ImageView mainFishEye;

  @NonNull
  public final CardView mainFishEyeCardView;

  @NonNull
  public final TextView mainPdfPageIndicator;

  /**
   * A ConstraintLayout Group found by the id no_articles_group_ids. Visibility set on a Group
   * applies to the views it references in the layout.
   */
  @NonNull
  public final Group noArticlesGroup;

  @NonNull
  public final ImageView noArticlesImage;

  @NonNull
  public final TextView noArticlesText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView secondFishEye;

  @NonNull
  public final CardView secondFishEyeCardView;

  @NonNull
  public final TextView secondPdfPageIndicator;

  /**
   * This is a nested binding, not a raw view. bind builds it from the view with id toolbar, so the
   * toolbar's children are reached through this object.
   */
  @NonNull
  public final SummaryToolbarBinding toolbar;

  public OrArticlesFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View appBar,
      @NonNull ConstraintLayout articlesConstraint, @NonNull RecyclerView articlesRecycler,
      @NonNull ImageView mainFishEye, @NonNull CardView mainFishEyeCardView,
      @NonNull TextView mainPdfPageIndicator, @NonNull Group noArticlesGroup,
      @NonNull ImageView noArticlesImage, @NonNull TextView noArticlesText,
      @NonNull ProgressBar progressBar, @NonNull ImageView secondFishEye,
      @NonNull CardView secondFishEyeCardView, @NonNull TextView secondPdfPageIndicator,
      @NonNull SummaryToolbarBinding toolbar) {
    this.root = rootView;
    this.appBar = appBar;
    this.articlesConstraint = articlesConstraint;
    this.articlesRecycler = articlesRecycler;
    this.mainFishEye = mainFishEye;
    this.mainFishEyeCardView = mainFishEyeCardView;
    this.mainPdfPageIndicator = mainPdfPageIndicator;
    this.noArticlesGroup = noArticlesGroup;
    this.noArticlesImage = noArticlesImage;
    this.noArticlesText = noArticlesText;
    this.progressBar = progressBar;
    this.secondFishEye = secondFishEye;
    this.secondFishEyeCardView = secondFishEyeCardView;
    this.secondPdfPageIndicator = secondPdfPageIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. When
   * parent is null, the inflated view gets no layout parameters from a parent.
   */
  @NonNull
  public static OrArticlesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view by hand keeps the return value the layout root.
    // LayoutInflater.inflate returns the parent instead when asked to attach, and bind needs the
    // layout root.
    View root = inflater.inflate(R.layout.or_articles_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrArticlesFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so at any break id names the view just found
    // missing, and the views found before it are dropped.
    missingId: {
      id = R.id.appBarSpace;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.articles_constraint;
      ConstraintLayout articlesConstraint = ViewBindings.findChildViewById(rootView, id);
      if (articlesConstraint == null) {
        break missingId;
      }

      id = R.id.articles_recycler;
      RecyclerView articlesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articlesRecycler == null) {
        break missingId;
      }

      id = R.id.main_fish_eye;
      ImageView mainFishEye = ViewBindings.findChildViewById(rootView, id);
      if (mainFishEye == null) {
        break missingId;
      }

      id = R.id.main_fish_eye_card_view;
      CardView mainFishEyeCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainFishEyeCardView == null) {
        break missingId;
      }

      id = R.id.main_pdf_page_indicator;
      TextView mainPdfPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainPdfPageIndicator == null) {
        break missingId;
      }

      id = R.id.no_articles_group_ids;
      Group noArticlesGroup = ViewBindings.findChildViewById(rootView, id);
      if (noArticlesGroup == null) {
        break missingId;
      }

      id = R.id.no_articles_image;
      ImageView noArticlesImage = ViewBindings.findChildViewById(rootView, id);
      if (noArticlesImage == null) {
        break missingId;
      }

      id = R.id.no_articles_text;
      TextView noArticlesText = ViewBindings.findChildViewById(rootView, id);
      if (noArticlesText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.second_fish_eye;
      ImageView secondFishEye = ViewBindings.findChildViewById(rootView, id);
      if (secondFishEye == null) {
        break missingId;
      }

      id = R.id.second_fish_eye_card_view;
      CardView secondFishEyeCardView = ViewBindings.findChildViewById(rootView, id);
      if (secondFishEyeCardView == null) {
        break missingId;
      }

      id = R.id.second_pdf_page_indicator;
      TextView secondPdfPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (secondPdfPageIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only once the toolbar view exists. Binding the toolbar's own children is left to
      // SummaryToolbarBinding.bind, so any failure there comes from that method and not from the
      // missing-id path below.
      SummaryToolbarBinding bindingToolbar = SummaryToolbarBinding.bind(toolbar);

      // The ConstraintLayout cast happens last, after every lookup. A root of another type passes
      // all the checks and then fails with ClassCastException.
      return new OrArticlesFragmentBinding((ConstraintLayout) rootView, appBar, articlesConstraint,
          articlesRecycler, mainFishEye, mainFishEyeCardView, mainPdfPageIndicator, noArticlesGroup,
          noArticlesImage, noArticlesText, progressBar, secondFishEye, secondFishEyeCardView,
          secondPdfPageIndicator, bindingToolbar);
    }
    // The name comes back in package:type/entry form. For example, when the progress bar is the
    // first child missing, the part after the colon is id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
