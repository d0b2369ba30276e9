package com.evdarix.mlks.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog showing a URL under a title. Both values survive recreation through the saved state.
 */
public class KSWebViewDialogFragment extends KSBaseWebViewDialogFragment {

    // Data
    @NonNull
    public String mUrl = "";
    @NonNull
    public String mTitle = "";

    @NonNull public static KSWebViewDialogFragment newInstance(String url, String title) {
        final Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("TITLE", title);

        KSWebViewDialogFragment fragment = new KSWebViewDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /** {@inheritDoc} */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so a title changed through setTitle survives
        // recreation.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();

        // Missing keys fall back to empty strings.
        mUrl = state.getString("URL", "");
        mTitle = state.getString("TITLE", "");
        if (null != mTitle) {
            if (getActivity() != null) {
                getActivity().setTitle(mTitle);
            }
        }
    }

    /** {@inheritDoc} */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same keys as newInstance, so onCreate reads either source identically.
        outState.putString("URL", mUrl);
        outState.putString("TITLE", mTitle);
    }

    /** {@inheritDoc} */
    @Override public String getTitle(@NonNull Context context) {
        return mTitle;
    }

    /**
     * Set current title
     */
    public void setTitle(@NonNull String title) {
        mTitle = title;
    }

    public void reload() {
        setURL(mUrl);
    }

    /** {@inheritDoc} */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The URL is loaded only once the view exists; reload repeats this with the current mUrl.
        setURL(mUrl);
    }

}
