/*
 * Inflates reader_activity with no parent and wraps its root FrameLayout, which serves as both the
 * binding's root and its only view field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evdarix.onereader.R;

/**
 * Binding for reader_activity: the frame the reader's fragments go in.
 */
public final class ReaderActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout oneReaderContainer;

    private ReaderActivityBinding(@NonNull FrameLayout oneReaderContainer) {
        this.oneReaderContainer = oneReaderContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return oneReaderContainer;
    }

    @NonNull
    public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the new root unattached, so
        // the caller must attach it itself; a root of any other type throws ClassCastException.
        return new ReaderActivityBinding((FrameLayout) inflater.inflate(R.layout.reader_activity, null, false));
    }
}
