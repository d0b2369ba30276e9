/*
 * Binds the or_popin_view layout: a card holding an illustration, a title, a message and main and
 * secondary Material buttons. inflate places the layout's views into the required parent and binds
 * that parent, so rootView is the caller's container; bind walks six ids in alphabetical order and
 * throws with the resource name of the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evdarix.onereader.R;

public final class PopInViewBinding implements ViewBinding {
    /**
     * Typed as View because after inflate it is the parent supplied by the caller, whose concrete
     * type is not fixed here.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final CardView popinCard;

    @NonNull
    public final ImageView popinIllustration;

    /**
     * The two MaterialButton fields are told apart only by their ids, popin_main_button and
     * popin_secondary_button.
     */
    @NonNull
    public final MaterialButton popinMainButton;

    @NonNull
    public final TextView popinMessage;

    @NonNull
    public final MaterialButton popinSecondaryButton;

    @NonNull
    public final TextView popinTitle;

    public PopInViewBinding(@NonNull View rootView, @NonNull CardView popinCard,
            @NonNull ImageView popinIllustration, @NonNull MaterialButton popinMainButton,
            @NonNull TextView popinMessage, @NonNull MaterialButton popinSecondaryButton,
            @NonNull TextView popinTitle) {
        this.rootView = rootView;
        this.popinCard = popinCard;
        this.popinIllustration = popinIllustration;
        this.popinMainButton = popinMainButton;
        this.popinMessage = popinMessage;
        this.popinSecondaryButton = popinSecondaryButton;
        this.popinTitle = popinTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PopInViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails early on a null parent, since the inflate call below attaches into it and bind
        // searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views under parent and returns parent;
        // the return value is not used because bind takes parent directly.
        inflater.inflate(R.layout.or_popin_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PopInViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.popin_card;
            CardView popinCard = ViewBindings.findChildViewById(rootView, id);
            if (popinCard == null) {
                break missingId;
            }

            id = R.id.popin_illustration;
            ImageView popinIllustration = ViewBindings.findChildViewById(rootView, id);
            if (popinIllustration == null) {
                break missingId;
            }

            id = R.id.popin_main_button;
            MaterialButton popinMainButton = ViewBindings.findChildViewById(rootView, id);
            if (popinMainButton == null) {
                break missingId;
            }

            id = R.id.popin_message;
            TextView popinMessage = ViewBindings.findChildViewById(rootView, id);
            if (popinMessage == null) {
                break missingId;
            }

            id = R.id.popin_secondary_button;
            MaterialButton popinSecondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (popinSecondaryButton == null) {
                break missingId;
            }

            id = R.id.popin_title;
            TextView popinTitle = ViewBindings.findChildViewById(rootView, id);
            if (popinTitle == null) {
                break missingId;
            }

            // All six views were found when control reaches here; rootView is passed on unchanged,
            // with no cast.
            return new PopInViewBinding(rootView, popinCard, popinIllustration, popinMainButton, popinMessage, popinSecondaryButton, popinTitle);
        }
        // For instance, with popin_message missing, the card, illustration and main button are
        // found, id is left at R.id.popin_message, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
