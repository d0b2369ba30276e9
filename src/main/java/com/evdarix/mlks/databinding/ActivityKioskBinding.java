/*
 * Gives typed access to the activity_kiosk layout. Its DrawerLayout root holds a main container,
 * an app bar, bottom navigation, a ConstraintLayout, a left navigation view and a toolbar. bind
 * looks each view up in a fixed order and stops at the first missing one, throwing an error that
 * names it. The root itself serves as drawerLayout.
 */
package com.evdarix.mlks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.evdarix.mlks.R;

/**
 * A view binding class for the layout {@code activity_kiosk.xml}.
 *
 */
public final class ActivityKioskBinding implements ViewBinding {

  /** The root view of this binding. */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout appMainContainer;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final BottomNavigationView homeBottomNavigationMenu;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final NavigationView navViewLeft;

  @NonNull
  public final Toolbar toolbar;

  /**
   * rootView and drawerLayout are the same object, the root view.
   */
  public ActivityKioskBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout appMainContainer, @NonNull AppBarLayout appbarLayout,
      @NonNull DrawerLayout drawerLayout,
      @NonNull BottomNavigationView homeBottomNavigationMenu,
      @NonNull ConstraintLayout linearLayout, @NonNull NavigationView navViewLeft,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appMainContainer = appMainContainer;
    this.appbarLayout = appbarLayout;
    this.drawerLayout = drawerLayout;
    this.homeBottomNavigationMenu = homeBottomNavigationMenu;
    this.linearLayout = linearLayout;
    this.navViewLeft = navViewLeft;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKioskBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which is then added by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id on the first view that
    // was missing.
    missingId: {
      id = R.id.app_main_container;
      FrameLayout appMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (appMainContainer == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // No lookup is done here: the drawer is the root itself, so this step cannot fail as
      // missing, but the cast throws if the root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.home_bottom_navigation_menu;
      BottomNavigationView homeBottomNavigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNavigationMenu == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nav_view_left;
      NavigationView navViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (navViewLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and drawerLayout receive the same object.
      return new ActivityKioskBinding((DrawerLayout) rootView, appMainContainer, appbarLayout,
          drawerLayout, homeBottomNavigationMenu, linearLayout, navViewLeft, toolbar);
    }
    // For example, if only the toolbar is missing, every earlier lookup succeeds, id ends as
    // R.id.toolbar and the message names it. If appbar_layout is missing instead, the later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
