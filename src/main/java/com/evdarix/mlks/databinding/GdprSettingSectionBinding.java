/*
 * Gives typed access to the views of the gdpr_setting_section layout, a ConstraintLayout root
 * holding two TextViews and a SwitchCompat. Both inflate overloads build the view tree and hand
 * its root to bind, which can also be called on a view inflated elsewhere. bind finds the three
 * children by id and returns a new binding, or throws naming the first one it could not find.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdarix.mlks.R;

public final class GdprSettingSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView gdprSectionDescription;

  @NonNull
  public final SwitchCompat gdprSectionSwitch;

  @NonNull
  public final TextView gdprSectionTitle;

  public GdprSettingSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gdprSectionDescription, @NonNull SwitchCompat gdprSectionSwitch,
      @NonNull TextView gdprSectionTitle) {
    this.rootView = rootView;
    this.gdprSectionDescription = gdprSectionDescription;
    this.gdprSectionSwitch = gdprSectionSwitch;
    this.gdprSectionTitle = gdprSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprSettingSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprSettingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the root itself is
    // returned. Attaching is done by hand below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.gdpr_setting_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprSettingSectionBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Children are checked in a fixed order, and the first null breaks out with id still set to
    // that child, so only the earliest missing view is named.
    missingId: {
      id = R.id.gdpr_section_description;
      TextView gdprSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (gdprSectionDescription == null) {
        break missingId;
      }

      id = R.id.gdpr_section_switch;
      SwitchCompat gdprSectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gdprSectionSwitch == null) {
        break missingId;
      }

      id = R.id.gdpr_section_title;
      TextView gdprSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (gdprSectionTitle == null) {
        break missingId;
      }

      return new GdprSettingSectionBinding((ConstraintLayout) rootView, gdprSectionDescription,
          gdprSectionSwitch, gdprSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
