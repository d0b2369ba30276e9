/*
 * Gathers the views of the flat plan layout so callers can reach them through typed fields instead
 * of ID lookups. bind first casts the root, then finds six children in order: the line image, two
 * RecyclerViews, a Group and the empty-state image and text. It builds the binding only when all
 * six exist. On the first absent child it stops and throws a NullPointerException that carries the
 * resource name of that ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

/**
 * Binding for the flat plan screen: two RecyclerViews, a line image and the views shown when there
 * are no articles. flatPlanConstraint is the root itself.
 */
public final class FlatPlanBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Shares its object with rootView; a change made through either field affects the same layout.
     */
    @NonNull
    public final ConstraintLayout flatPlanConstraint;

    @NonNull
    public final ImageView flatPlanLine;

    @NonNull
    public final RecyclerView flatPlanRecycler;

    @NonNull
    public final RecyclerView miniSummaryRecycler;

    /**
     * A ConstraintLayout Group, which can apply visibility to the views it references together.
     * The field is filled from the no_articles_group_ids child.
     */
    @NonNull
    public final Group noArticlesGroupIds;

    @NonNull
    public final ImageView noArticlesImage;

    @NonNull
    public final TextView noArticlesText;

    /**
     * The constructor does not check that container and rootView match; only bind passes the same
     * view for both.
     */
    public FlatPlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView flatPlanLine,
            @NonNull RecyclerView flatPlanRecycler, @NonNull RecyclerView miniSummaryRecycler,
            @NonNull Group noArticlesGroup, @NonNull ImageView noArticlesImage,
            @NonNull TextView noArticlesText) {
        this.rootView = rootView;
        this.flatPlanConstraint = container;
        this.flatPlanLine = flatPlanLine;
        this.flatPlanRecycler = flatPlanRecycler;
        this.miniSummaryRecycler = miniSummaryRecycler;
        this.noArticlesGroupIds = noArticlesGroup;
        this.noArticlesImage = noArticlesImage;
        this.noArticlesText = noArticlesText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlatPlanBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast happens before any lookup. A root that is not a ConstraintLayout fails with
            // ClassCastException before any missing-view check, and id is still unset at this
            // point.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.flat_plan_line;
            ImageView flatPlanLine = ViewBindings.findChildViewById(rootView, id);
            if (flatPlanLine == null) {
                break missingId;
            }

            id = R.id.flat_plan_recycler;
            RecyclerView flatPlanRecycler = ViewBindings.findChildViewById(rootView, id);
            if (flatPlanRecycler == null) {
                break missingId;
            }

            id = R.id.mini_summary_recycler;
            RecyclerView miniSummaryRecycler = ViewBindings.findChildViewById(rootView, id);
            if (miniSummaryRecycler == null) {
                break missingId;
            }

            // The group is looked up like any other child. If the layout lacks it, the binding
            // fails even though the group itself draws nothing.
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

            // container is passed for both the rootView and flatPlanConstraint parameters, which
            // is how the two fields end up equal.
            return new FlatPlanBinding(container, container, flatPlanLine,
                    flatPlanRecycler, miniSummaryRecycler, noArticlesGroup, noArticlesImage,
                    noArticlesText);
        }
        // Only reached by a break, so id always holds the last ID tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
