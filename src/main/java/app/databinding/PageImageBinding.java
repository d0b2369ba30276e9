/*
 * Binds a page cell built on a ConstraintLayout: the page image, a page indicator text and a
 * selection image. Only bind is offered, so the view tree comes from the caller; bind casts the
 * root, looks up three children by id and throws naming the first one it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class PageImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView: bind passes the cast root for both parameters.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView pageImage;

    @NonNull
    public final TextView pageIndicator;

    /**
     * Filled from the constructor parameter selectedPageImage, which bind looks up under
     * R.id.selected.
     */
    @NonNull
    public final ImageView selected;

    public PageImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView pageImage, @NonNull TextView pageIndicator,
            @NonNull ImageView selectedPageImage) {
        this.rootView = rootView;
        this.container = container;
        this.pageImage = pageImage;
        this.pageIndicator = pageIndicator;
        this.selected = selectedPageImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException instead of the missing-id message.
            ConstraintLayout panel = (ConstraintLayout) rootView;

            id = R.id.page_image;
            AppCompatImageView pageImage = ViewBindings.findChildViewById(rootView, id);
            if (pageImage == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            TextView pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.selected;
            ImageView selectedPageImage = ViewBindings.findChildViewById(rootView, id);
            if (selectedPageImage == null) {
                break missingId;
            }

            return new PageImageBinding((ConstraintLayout) rootView, panel, pageImage,
                    pageIndicator, selectedPageImage);
        }
        // For example, a missing page_indicator leaves id at R.id.page_indicator; page_image was
        // already found and selected is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
