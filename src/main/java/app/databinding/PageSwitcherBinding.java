/*
 * Binds a page cell with left and right page images, a page indicator text and a selection image,
 * on a ConstraintLayout root. bind looks up four children by id in order, keeps the root itself as
 * container, and throws naming the first id it cannot find; no inflate methods exist, so callers
 * pass an already built view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class PageSwitcherBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftPageImage;

    /**
     * Same object as rootView; bind passes its cast root for both.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView pageIndicator;

    @NonNull
    public final ImageView rightPageImage;

    @NonNull
    public final ImageView selected;

    /**
     * The selectedPageImage parameter fills the field selected.
     */
    public PageSwitcherBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView leftPageImage, @NonNull ConstraintLayout container,
            @NonNull TextView pageIndicator, @NonNull ImageView rightPageImage,
            @NonNull ImageView selectedPageImage) {
        this.rootView = rootView;
        this.leftPageImage = leftPageImage;
        this.container = container;
        this.pageIndicator = pageIndicator;
        this.rightPageImage = rightPageImage;
        this.selected = selectedPageImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageSwitcherBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.left_page_image;
            ImageView leftPageImage = ViewBindings.findChildViewById(rootView, id);
            if (leftPageImage == null) {
                break missingId;
            }

            // Unlike PageImageBinding, the cast comes after the first lookup, so a missing
            // left_page_image is reported by name even on a root of another type; if that image is
            // found, a root that is not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout panel = (ConstraintLayout) rootView;

            id = R.id.page_indicator;
            TextView pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.right_page_image;
            ImageView rightPageImage = ViewBindings.findChildViewById(rootView, id);
            if (rightPageImage == null) {
                break missingId;
            }

            id = R.id.selected;
            ImageView selectedPageImage = ViewBindings.findChildViewById(rootView, id);
            if (selectedPageImage == null) {
                break missingId;
            }

            return new PageSwitcherBinding((ConstraintLayout) rootView, leftPageImage,
                    panel, pageIndicator, rightPageImage, selectedPageImage);
        }
        // With right_page_image absent, the left image and indicator are found first, id remains
        // R.id.right_page_image, and that name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
