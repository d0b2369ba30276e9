/*
 * Binds a PopInView and a ProgressBar from the or_fallback_view layout. inflate adds the layout's
 * views directly into the required parent and binds that parent, so the parent becomes rootView;
 * bind can also be called on an existing tree and throws naming the first of the two ids it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.PopInView;

public final class FallbackViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final PopInView fallbackPopinView;

    @NonNull
    public final ProgressBar fallbackProgressBar;

    public FallbackViewBinding(@NonNull View rootView, @NonNull PopInView fallbackPopinView,
            @NonNull ProgressBar fallbackProgressBar) {
        this.rootView = rootView;
        this.fallbackPopinView = fallbackPopinView;
        this.fallbackProgressBar = fallbackProgressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FallbackViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked up front because the two-argument inflate below attaches into parent and bind
        // then searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.or_fallback_view, parent);
        return bind(parent);
    }

    @NonNull
    public static FallbackViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.fallback_popin_view;
            PopInView fallbackPopinView = ViewBindings.findChildViewById(rootView, id);
            if (fallbackPopinView == null) {
                break missingId;
            }

            id = R.id.fallback_progress_bar;
            ProgressBar fallbackProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (fallbackProgressBar == null) {
                break missingId;
            }

            return new FallbackViewBinding(rootView, fallbackPopinView, fallbackProgressBar);
        }
        // If fallback_popin_view is missing, fallback_progress_bar is never checked, so only one
        // id is reported even when both are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
