/*
 * Binds the summary toolbar, whose root is an AppBarLayout. The binding exposes the toolbar's
 * buttons and logo, three Guidelines, a reading ProgressBar, the search view with its result
 * counter, and the title and subtitle TextViews. bind casts the root once, then resolves twelve
 * children one after another. Each lookup replaces id first, so the labelled block can exit at any
 * point and the code after it knows which view was missing. Only a full set of children produces a
 * binding, and every field is then non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.summary.view.SummarySearchView;
import com.evdarix.onereader.feature.summary.view.ToolbarSummarySearchResultCounter;

public final class SummaryToolbarBinding implements ViewBinding {
    /**
     * Both rootView and appBar hold the root view. bind passes the same AppBarLayout for both.
     */
    @NonNull
    public final AppBarLayout rootView;

    /**
     * Not a lookup result: this is the root cast in bind, exposed under a second name.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelinePaddingEnd;

    @NonNull
    public final Guideline guidelinePaddingStart;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final ProgressBar readingProgress;

    @NonNull
    public final AppCompatImageView searchButton;

    @NonNull
    public final ToolbarSummarySearchResultCounter searchResultCounter;

    @NonNull
    public final SummarySearchView searchView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final AppCompatImageView summaryButton;

    @NonNull
    public final TextView title;

    /**
     * The constructor stores the fourteen arguments as given. It does not check non-null values or
     * the rootView and appBar identity; bind is what guarantees them.
     */
    public SummaryToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull AppCompatImageView closeButton, @NonNull Guideline guideline,
            @NonNull Guideline guidelinePaddingEnd, @NonNull Guideline guidelinePaddingStart,
            @NonNull AppCompatImageView logoImage, @NonNull ProgressBar readingProgress,
            @NonNull AppCompatImageView searchButton,
            @NonNull ToolbarSummarySearchResultCounter searchResultCounter,
            @NonNull SummarySearchView searchView, @NonNull TextView subtitle,
            @NonNull AppCompatImageView summaryButton, @NonNull TextView title) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.closeButton = closeButton;
        this.guideline = guideline;
        this.guidelinePaddingEnd = guidelinePaddingEnd;
        this.guidelinePaddingStart = guidelinePaddingStart;
        this.logoImage = logoImage;
        this.readingProgress = readingProgress;
        this.searchButton = searchButton;
        this.searchResultCounter = searchResultCounter;
        this.searchView = searchView;
        this.subtitle = subtitle;
        this.summaryButton = summaryButton;
        this.title = title;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before the first lookup. A root that is not an AppBarLayout throws
            // ClassCastException before any child is searched.
            AppBarLayout appBar = (AppBarLayout) rootView;

            // Lookups follow the constructor's argument order, so when several children are
            // missing the reported one is the earliest in this list, close_button first.
            id = R.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The Guidelines are required like the visible children. A layout without any one of
            // the three guideline IDs cannot be bound.
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline_padding_end;
            Guideline guidelinePaddingEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelinePaddingEnd == null) {
                break missingId;
            }

            id = R.id.guideline_padding_start;
            Guideline guidelinePaddingStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelinePaddingStart == null) {
                break missingId;
            }

            id = R.id.logo_image;
            AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.reading_progress;
            ProgressBar readingProgress = ViewBindings.findChildViewById(rootView, id);
            if (readingProgress == null) {
                break missingId;
            }

            id = R.id.search_button;
            AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            // ToolbarSummarySearchResultCounter and SummarySearchView are found by ID and typed by
            // their declared variables. The generic lookup fits its result to the variable's
            // declared type, so no explicit cast appears.
            id = R.id.search_result_counter;
            ToolbarSummarySearchResultCounter searchResultCounter = ViewBindings.findChildViewById(rootView, id);
            if (searchResultCounter == null) {
                break missingId;
            }

            id = R.id.search_view;
            SummarySearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.summary_button;
            AppCompatImageView summaryButton = ViewBindings.findChildViewById(rootView, id);
            if (summaryButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is cast a second time here and passed alongside appBar, which already holds
            // the same cast root.
            return new SummaryToolbarBinding((AppBarLayout) rootView, appBar, closeButton, guideline,
                    guidelinePaddingEnd, guidelinePaddingStart, logoImage, readingProgress,
                    searchButton, searchResultCounter, searchView, subtitle, summaryButton, title);
        }
        // Reaching this line needs at least one break, so id was assigned by the failed lookup.
        // For example, a missing subtitle yields a message ending in id/subtitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
