/*
 * Binds an issue cover layout: a cover ImageView, an OrTextView description, a nested
 * ConstraintLayout and a TextView that may be missing. bind treats three children as required and
 * throws on the first one absent. The open-issue view is looked up without that check, so its
 * field may be null. Callers must test openIssue before use, while the other fields are guaranteed
 * present.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.base.view.OrTextView;

public final class IssueCoverBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final OrTextView issueDescription;

    /**
     * Null when the inflated layout has no R.id.openIssue child; every other field is non-null.
     */
    @Nullable
    public final TextView openIssue;

    /**
     * A child found by R.id.parentConstraint, separate from rootView; bind does not use the root
     * for this field.
     */
    @NonNull
    public final ConstraintLayout parentConstraint;

    public IssueCoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImage,
            @NonNull OrTextView issueDescription, @Nullable TextView openIssue,
            @NonNull ConstraintLayout parentConstraint) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.issueDescription = issueDescription;
        this.openIssue = openIssue;
        this.parentConstraint = parentConstraint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IssueCoverBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.issueDescription;
            OrTextView issueDescription = ViewBindings.findChildViewById(rootView, id);
            if (issueDescription == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            TextView openIssue = ViewBindings.findChildViewById(rootView, R.id.openIssue);

            // The optional lookup above neither writes id nor breaks. A missing openIssue is never
            // reported, and id still names issueDescription until this assignment replaces it.
            id = R.id.parentConstraint;
            ConstraintLayout parentConstraint = ViewBindings.findChildViewById(rootView, id);
            if (parentConstraint == null) {
                break missingId;
            }

            // openIssue may be null here. The constructor stores it unchanged, matching the
            // @Nullable parameter.
            return new IssueCoverBinding((ConstraintLayout) rootView, coverImage, issueDescription,
                    openIssue, parentConstraint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
