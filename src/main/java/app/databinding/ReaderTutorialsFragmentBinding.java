/*
 * Binds the tutorial screen: a close button, a card holding the tutorial list, a skip text and the
 * list itself. inflate creates the tree from R.layout.reader_tutorials_fragment and passes it to
 * bind. bind checks the four children in that order and builds the holder, or throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.onereader.R;

public final class ReaderTutorialsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final CardView recyclerCardView;

  /**
   * The skip control is held as a TextView, so whatever the layout places at skip_button must be a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView skipButton;

  @NonNull
  public final RecyclerView tutorialRecycler;

  public ReaderTutorialsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull CardView recyclerCardView,
      @NonNull TextView skipButton, @NonNull RecyclerView tutorialRecycler) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.recyclerCardView = recyclerCardView;
    this.skipButton = skipButton;
    this.tutorialRecycler = tutorialRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With attachToParent true, parent must not be null, because addView is called on it. The view
   * is inflated unattached first so the value passed to bind is the layout root and not parent.
   */
  @NonNull
  public static ReaderTutorialsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_tutorials_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderTutorialsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The four lookups run in the order of the fields. The first null ends the block with id set
    // to that view's id.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recycler_card_view;
      CardView recyclerCardView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCardView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      // If the view with id skip_button exists but is not a TextView, this assignment throws
      // ClassCastException instead of reaching the missing-id message.
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tutorial_recycler;
      RecyclerView tutorialRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tutorialRecycler == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only after all four lookups succeed.
      return new ReaderTutorialsFragmentBinding((ConstraintLayout) rootView, closeButton,
          recyclerCardView, skipButton, tutorialRecycler);
    }
    // Reached only by a break. The resource name of the failed id is built into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
