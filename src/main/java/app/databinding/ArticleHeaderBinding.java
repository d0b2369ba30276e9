/*
 * Binds the ten views of the article header layout (title, subtitle, surtitle, rubric and its
 * layout, time and author texts, time icon, plus a Barrier and a Group) to final fields. Unlike
 * the fragment bindings, inflate puts the layout's views straight into the given parent and then
 * binds the parent itself, so rootView is the caller's container rather than a newly created view.
 * bind checks the children in alphabetical id order and stops at the first absent one, reporting
 * its resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ArticleHeaderBinding implements ViewBinding {
    /**
     * Typed as plain View because after inflate it is the caller's parent, whose concrete type
     * this class does not fix.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView articleHeaderAuthorTextInvisible;

    @NonNull
    public final TextView articleHeaderRubric;

    @NonNull
    public final LinearLayoutCompat articleHeaderRubricLayout;

    /**
     * Barrier and Group are ConstraintLayout helper views; they are looked up like ordinary
     * children and must be present for bind to succeed.
     */
    @NonNull
    public final Barrier articleHeaderRubricSurtitle;

    @NonNull
    public final TextView articleHeaderSubtitle;

    @NonNull
    public final TextView articleHeaderSurtitle;

    @NonNull
    public final Group articleHeaderTimeAndAuthorGroup;

    @NonNull
    public final TextView articleHeaderTimeAndAuthorText;

    @NonNull
    public final ImageView articleHeaderTimeIcon;

    @NonNull
    public final TextView articleHeaderTitle;

    /**
     * Stores the references as given; bind is the path that checks each one for null before
     * calling here.
     */
    public ArticleHeaderBinding(@NonNull View rootView,
            @NonNull TextView articleHeaderAuthorTextInvisible,
            @NonNull TextView articleHeaderRubric,
            @NonNull LinearLayoutCompat articleHeaderRubricLayout,
            @NonNull Barrier articleHeaderRubricSurtitle, @NonNull TextView articleHeaderSubtitle,
            @NonNull TextView articleHeaderSurtitle,
            @NonNull Group articleHeaderTimeAndAuthorGroup,
            @NonNull TextView articleHeaderTimeAndAuthorText,
            @NonNull ImageView articleHeaderTimeIcon, @NonNull TextView articleHeaderTitle) {
        this.rootView = rootView;
        this.articleHeaderAuthorTextInvisible = articleHeaderAuthorTextInvisible;
        this.articleHeaderRubric = articleHeaderRubric;
        this.articleHeaderRubricLayout = articleHeaderRubricLayout;
        this.articleHeaderRubricSurtitle = articleHeaderRubricSurtitle;
        this.articleHeaderSubtitle = articleHeaderSubtitle;
        this.articleHeaderSurtitle = articleHeaderSurtitle;
        this.articleHeaderTimeAndAuthorGroup = articleHeaderTimeAndAuthorGroup;
        this.articleHeaderTimeAndAuthorText = articleHeaderTimeAndAuthorText;
        this.articleHeaderTimeIcon = articleHeaderTimeIcon;
        this.articleHeaderTitle = articleHeaderTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check yields a NullPointerException naming parent before any inflation,
        // since the @NonNull annotation is not enforced by Java itself.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, which is why bind then
        // searches parent rather than a returned root.
        inflater.inflate(R.layout.or_article_header_half_height, parent);
        return bind(parent);
    }

    @NonNull
    public static ArticleHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Required like every other child; the view's visibility plays no part in the lookup,
            // only its presence under rootView.
            id = R.id.article_header_author_text_invisible;
            TextView articleHeaderAuthorTextInvisible = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderAuthorTextInvisible == null) {
                break missingId;
            }

            id = R.id.article_header_rubric;
            TextView articleHeaderRubric = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderRubric == null) {
                break missingId;
            }

            id = R.id.article_header_rubric_layout;
            LinearLayoutCompat articleHeaderRubricLayout = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderRubricLayout == null) {
                break missingId;
            }

            id = R.id.article_header_rubric_surtitle;
            Barrier articleHeaderRubricSurtitle = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderRubricSurtitle == null) {
                break missingId;
            }

            id = R.id.article_header_subtitle;
            TextView articleHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.article_header_surtitle;
            TextView articleHeaderSurtitle = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderSurtitle == null) {
                break missingId;
            }

            id = R.id.article_header_time_and_author_group;
            Group articleHeaderTimeAndAuthorGroup = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderTimeAndAuthorGroup == null) {
                break missingId;
            }

            id = R.id.article_header_time_and_author_text;
            TextView articleHeaderTimeAndAuthorText = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderTimeAndAuthorText == null) {
                break missingId;
            }

            id = R.id.article_header_time_icon;
            ImageView articleHeaderTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderTimeIcon == null) {
                break missingId;
            }

            id = R.id.article_header_title;
            TextView articleHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (articleHeaderTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups found a view, so every field of the new binding is
            // non-null.
            return new ArticleHeaderBinding(rootView, articleHeaderAuthorTextInvisible, articleHeaderRubric, articleHeaderRubricLayout, articleHeaderRubricSurtitle, articleHeaderSubtitle, articleHeaderSurtitle, articleHeaderTimeAndAuthorGroup, articleHeaderTimeAndAuthorText, articleHeaderTimeIcon, articleHeaderTitle);
        }
        // For example, if the layout lacked article_header_time_icon, the first eight lookups
        // pass, id still equals R.id.article_header_time_icon here, and the message ends with that
        // id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
