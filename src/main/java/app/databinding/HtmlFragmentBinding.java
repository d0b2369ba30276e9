/*
 * Binds the or_html_fragment layout: a ConstraintLayout root with a progress bar, a toolbar
 * wrapped in SummaryToolbarBinding, and a WebView. The one-argument inflate forwards to the
 * three-argument one with no parent and no attachment; that one inflates detached, optionally adds
 * the root to parent, and then calls bind, which resolves children in a fixed order and throws
 * with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class HtmlFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SummaryToolbarBinding toolbar;

    @NonNull
    public final WebView webView;

    public HtmlFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull SummaryToolbarBinding toolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HtmlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false means no parent is consulted for layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HtmlFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.or_html_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HtmlFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookup order here is progress_bar, toolbar, web_view, which decides which id is
            // reported when more than one is missing.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is bound before web_view is checked, so SummaryToolbarBinding.bind runs even
            // when the web view turns out to be missing; a failure inside it escapes without the
            // missing-id message.
            SummaryToolbarBinding bindingToolbar = SummaryToolbarBinding.bind(toolbar);

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only with all three children found; the root must be a ConstraintLayout for
            // the cast to succeed.
            return new HtmlFragmentBinding((ConstraintLayout) rootView, progressBar,
                    bindingToolbar, webView);
        }
        // Example: a layout without web_view passes the first two checks, leaves id at
        // R.id.web_view, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
