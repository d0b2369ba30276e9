/*
 * Builds a full-size web view, with JavaScript on, as the dialog's content; subclasses load pages
 * into it with setURL.
 */
package com.evdarix.mlks.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog fragment whose content is a web view.
 */
public abstract class KSBaseWebViewDialogFragment extends KSDialogFragment {

    @Nullable
    public WebView webView;

    /** {@inheritDoc} */
    @Nullable
    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new web view is made each time the content view is created, replacing the field.
        webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /**
     * Load the given URL
     */
    public void setURL(@NonNull String url) {
        // A call before the content view exists does nothing; the URL is not kept for later.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** {@inheritDoc} */
    @Override public boolean isBackIconDisplayed() {
        return true;
    }
}
