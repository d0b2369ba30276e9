/*
 * Wraps the or_articles_reader_fragment layout: a ConstraintLayout root holding an app bar spacer,
 * the articles list inside its own ConstraintLayout, a fallback view, an empty-state image and
 * text with their Group, a progress bar and a toolbar. inflate creates the tree detached, adds it
 * to parent on request, and passes it to bind. bind resolves each child by id in turn, wraps the
 * toolbar view in its own SummaryToolbarBinding, and fails with the resource name of the first id
 * it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrFallbackView;

public final class ArticlesReaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View appBarSpace;

    @NonNull
    public final ConstraintLayout articlesConstraint;

    @NonNull
    public final RecyclerView articlesRecycler;

    @NonNull
    public final OrFallbackView fallbackView;

    @NonNull
    public final Group noArticlesGroup;

    @NonNull
    public final ImageView noArticlesImage;

    @NonNull
    public final TextView noArticlesText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Nested binding for the toolbar, so callers reach the toolbar's views through this field
     * rather than through fields of this class.
     */
    @NonNull
    public final SummaryToolbarBinding toolbar;

    public ArticlesReaderBinding(@NonNull ConstraintLayout rootView, @NonNull View appBarSpace,
            @NonNull ConstraintLayout articlesConstraint, @NonNull RecyclerView articlesRecycler,
            @NonNull OrFallbackView fallbackView, @NonNull Group noArticlesGroup,
            @NonNull ImageView noArticlesImage, @NonNull TextView noArticlesText,
            @NonNull ProgressBar progressBar, @NonNull SummaryToolbarBinding toolbar) {
        this.rootView = rootView;
        this.appBarSpace = appBarSpace;
        this.articlesConstraint = articlesConstraint;
        this.articlesRecycler = articlesRecycler;
        this.fallbackView = fallbackView;
        this.noArticlesGroup = noArticlesGroup;
        this.noArticlesImage = noArticlesImage;
        this.noArticlesText = noArticlesText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticlesReaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is added below when attachToParent is
        // true, and bind then runs on the root whether attached or not.
        View root = inflater.inflate(R.layout.or_articles_reader_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticlesReaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.appBarSpace;
            View appBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (appBarSpace == null) {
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

            id = R.id.fallback_view;
            // OrFallbackView is a custom view type; it is found like any platform view, with the
            // lookup's generic return type inferred from the variable.
            OrFallbackView fallbackView = ViewBindings.findChildViewById(rootView, id);
            if (fallbackView == null) {
                break missingId;
            }

            // The field noArticlesGroup is looked up under the id no_articles_group_ids, so a
            // layout change must keep that id, not one matching the field name.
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

            id = R.id.toolbar;
            // The included toolbar is fetched as a plain View and wrapped by SummaryToolbarBinding.bind;
            // any exception thrown there escapes this method without the missing-id message.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after every other child was found, so a missing sibling is reported before
            // the toolbar's own views are inspected.
            SummaryToolbarBinding bindingToolbar = SummaryToolbarBinding.bind(toolbar);

            // The root cast requires the layout's top element to be a ConstraintLayout, the type
            // getRoot declares.
            return new ArticlesReaderBinding((ConstraintLayout) rootView, appBarSpace, articlesConstraint, articlesRecycler, fallbackView, noArticlesGroup, noArticlesImage, noArticlesText, progressBar, bindingToolbar);
        }
        // For example, with fallback_view absent, the first three lookups pass, id is left at
        // R.id.fallback_view, and that resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
