/*
 * Inflates and binds a zoomable image view layout that holds a single ZoomView in a
 * ConstraintLayout root. inflate creates the view tree and optionally adds it to a parent, then
 * calls bind. bind returns the binding, or throws naming imageView when the ZoomView is not there.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.zoom.view.ZoomView;

public final class ZoomableImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ZoomView zoomView;

    public ZoomableImageBinding(@NonNull ConstraintLayout rootView, @NonNull ZoomView zoomView) {
        this.rootView = rootView;
        this.zoomView = zoomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZoomableImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes this call return the layout root. The parent
        // only supplies layout params until the explicit addView below.
        View root = inflater.inflate(R.layout.or_zoomable_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, so its lookup runs on the new layout whether or not it
        // was added to the parent.
        return bind(root);
    }

    @NonNull
    public static ZoomableImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one required child. Any failure reported by this block names
            // R.id.imageView.
            id = R.id.imageView;
            ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
            if (zoomView == null) {
                break missingId;
            }

            // The root is cast only after the ZoomView has been found. A missing child is reported
            // before a wrong root type is detected.
            return new ZoomableImageBinding((ConstraintLayout) rootView, zoomView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
