/*
 * Holds the views of an article header layout that has no image: the root ConstraintLayout and one
 * ArticleHeaderTextsView under it. bind looks that child up, then either builds the binding or
 * throws with the missing view's resource name.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView;

public final class ArticleHeaderNoImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ArticleHeaderTextsView articleHeaderTexts;

    public ArticleHeaderNoImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ArticleHeaderTextsView articleHeaderTexts) {
        this.rootView = rootView;
        this.articleHeaderTexts = articleHeaderTexts;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleHeaderNoImageBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is a single failure exit. The ID goes into id before the lookup, so a
        // break leaves id naming the view that was not found. The code after the block then
        // reports that ID by its resource name.
        missingId: {
            id = R.id.article_header_without_image;
            ArticleHeaderTextsView articleHeaderTexts = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderTexts == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException here rather than the missing-view exception.
            return new ArticleHeaderNoImageBinding((ConstraintLayout) rootView, articleHeaderTexts);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
