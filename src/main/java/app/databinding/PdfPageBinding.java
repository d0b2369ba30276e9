/*
 * Binds a PDF page layout that holds a PdfZoomView for the page and a ProgressBar inside a
 * ConstraintLayout root. bind finds both children, casts the root and builds the binding, or
 * throws with the name of the first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.zoom.PdfZoomView;

public final class PdfPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final PdfZoomView pageImage;

    @NonNull
    public final ProgressBar pageProgressBar;

    public PdfPageBinding(@NonNull ConstraintLayout rootView, @NonNull PdfZoomView pageImage,
            @NonNull ProgressBar pageProgressBar) {
        this.rootView = rootView;
        this.pageImage = pageImage;
        this.pageProgressBar = pageProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdfPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The page view is checked before the progress bar. If the layout has neither, only
            // page_image appears in the error.
            id = R.id.page_image;
            PdfZoomView pageImage = ViewBindings.findChildViewById(rootView, id);
            if (pageImage == null) {
                break missingId;
            }

            id = R.id.page_progress_bar;
            ProgressBar pageProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (pageProgressBar == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed. A wrong root type is therefore
            // seen only once both children are present.
            return new PdfPageBinding((ConstraintLayout) rootView, pageImage, pageProgressBar);
        }
        // The exception message joins a fixed prefix with the resource name, for example ending in
        // the entry name page_progress_bar when only the bar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
