/*
 * Binds an article text layout framed by two separator views. The binding holds the root
 * ConstraintLayout, an OrTextView and top and bottom separator Views. bind resolves the three
 * children in a set order and hands them to the constructor. A missing child ends the lookup with
 * an exception naming its ID.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrTextView;

public final class ArticleSeparatorsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final OrTextView articleNativeText;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final View topSeparator;

    public ArticleSeparatorsBinding(@NonNull ConstraintLayout rootView,
            @NonNull OrTextView articleNativeText, @NonNull View bottomSeparator,
            @NonNull View topSeparator) {
        this.rootView = rootView;
        this.articleNativeText = articleNativeText;
        this.bottomSeparator = bottomSeparator;
        this.topSeparator = topSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleSeparatorsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The search order is text, bottom separator, top separator. For example, if both
            // separators are missing, the exception names bottom_separator only, because the block
            // exits at the first null.
            id = R.id.article_native_text;
            OrTextView articleNativeText = ViewBindings.findChildViewById(rootView, id);
            if (articleNativeText == null) {
                break missingId;
            }

            id = R.id.bottom_separator;
            View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
            if (bottomSeparator == null) {
                break missingId;
            }

            // A failure here can only mean the top separator is absent, since both earlier lookups
            // must already have succeeded to reach this point.
            id = R.id.top_separator;
            View topSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topSeparator == null) {
                break missingId;
            }

            // Each argument was checked as non-null in the block, which keeps the @NonNull
            // contract on every field.
            return new ArticleSeparatorsBinding((ConstraintLayout) rootView, articleNativeText,
                    bottomSeparator, topSeparator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
