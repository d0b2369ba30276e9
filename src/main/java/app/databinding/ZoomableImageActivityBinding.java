/*
 * Inflates and binds the zoomable image screen: a caption TextView, a close button and a ZoomView
 * inside a ConstraintLayout root. The one-argument inflate delegates to the three-argument one
 * with no parent. That method inflates the layout, optionally adds it to a parent and hands the
 * result to bind. bind checks the three children and throws on the first one absent, so a binding
 * always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.zoom.view.ZoomView;

public final class ZoomableImageActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final ZoomView zoomView;

    public ZoomableImageActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView captionText, @NonNull AppCompatImageView closeButton,
            @NonNull ZoomView zoomView) {
        this.rootView = rootView;
        this.captionText = captionText;
        this.closeButton = closeButton;
        this.zoomView = zoomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false. The root is created without a parent and is
     * never added to one, which suits setting it as an activity's content view.
     */
    @NonNull
    public static ZoomableImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZoomableImageActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the new layout root rather than the parent.
        // The parent, when given, is still passed so that LayoutInflater can create layout params
        // for the root.
        View root = inflater.inflate(R.layout.or_zoomable_image_activity, parent, false);
        // The root is added only after inflation, and only when asked, so bind still receives the
        // layout root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZoomableImageActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The ZoomView is found under the ID imageView, not under a name matching the field.
            // Renaming the ID in the layout requires changing this lookup.
            id = R.id.imageView;
            ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
            if (zoomView == null) {
                break missingId;
            }

            // All three children were checked non-null before this point. The only remaining
            // failure is the ConstraintLayout cast of the root.
            return new ZoomableImageActivityBinding((ConstraintLayout) rootView, captionText,
                    closeButton, zoomView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
