/*
 * Binds a native-text article layout, exposing an OrTextView, a separator view and the root
 * ConstraintLayout. The root is exposed twice, as rootView and as container. bind requires both
 * child views and throws, naming the first one it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrTextView;

public final class ArticleNativeTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final OrTextView articleNativeText;

    /**
     * Not a separate child: bind fills this with the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View noteSeparator;

    public ArticleNativeTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull OrTextView articleNativeText, @NonNull ConstraintLayout container,
            @NonNull View noteSeparator) {
        this.rootView = rootView;
        this.articleNativeText = articleNativeText;
        this.container = container;
        this.noteSeparator = noteSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleNativeTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.article_native_text;
            OrTextView articleNativeText = ViewBindings.findChildViewById(rootView, id);
            if (articleNativeText == null) {
                break missingId;
            }

            // The root is cast before the separator lookup, so a root of the wrong type fails with
            // ClassCastException even when the text view was found.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.note_separator;
            View noteSeparator = ViewBindings.findChildViewById(rootView, id);
            if (noteSeparator == null) {
                break missingId;
            }

            // container is passed in both the rootView and container positions, so the two fields
            // always refer to one view.
            return new ArticleNativeTextBinding(container, articleNativeText,
                    container, noteSeparator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
