/*
 * Binds an article image layout: a ConstraintLayout root with an ImageView and an OrTextView
 * caption inside it. bind looks up the image first and the caption second, then passes both with
 * the cast root to the constructor. Callers then read the public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrTextView;

public final class ArticleImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView articleImage;

    @NonNull
    public final OrTextView imageCaption;

    public ArticleImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView articleImage,
            @NonNull OrTextView imageCaption) {
        this.rootView = rootView;
        this.articleImage = articleImage;
        this.imageCaption = imageCaption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in a fixed order, and the first missing view ends the search. If
            // both views are absent, only R.id.articleImage is reported.
            id = R.id.articleImage;
            ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
            if (articleImage == null) {
                break missingId;
            }

            id = R.id.imageCaption;
            OrTextView imageCaption = ViewBindings.findChildViewById(rootView, id);
            if (imageCaption == null) {
                break missingId;
            }

            return new ArticleImageBinding((ConstraintLayout) rootView, articleImage, imageCaption);
        }
        // getResourceName gives the full package:type/entry name, so the message points at the
        // exact layout ID that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
