/*
 * Holds typed references to the views of the or_article_fragment layout: its ConstraintLayout
 * root, a nested ConstraintLayout and a RecyclerView. inflate builds the tree detached, adds it to
 * parent when asked, then passes the root to bind, which looks up each child by id and either
 * builds the binding or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ArticleFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout articlesConstraint;

    @NonNull
    public final RecyclerView articlesRecycler;

    public ArticleFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout articlesConstraint, @NonNull RecyclerView articlesRecycler) {
        this.rootView = rootView;
        this.articlesConstraint = articlesConstraint;
        this.articlesRecycler = articlesRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets it supply layout params without attaching; attachment
        // happens only through the addView below.
        View root = inflater.inflate(R.layout.or_article_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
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

            // The cast requires the layout root to be a ConstraintLayout, the type that rootView
            // and getRoot declare.
            return new ArticleFragmentBinding((ConstraintLayout) rootView, articlesConstraint,
                    articlesRecycler);
        }
        // id keeps the value set before the failing lookup: with articles_recycler absent, the
        // message ends with its resource name in package:id/articles_recycler form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
