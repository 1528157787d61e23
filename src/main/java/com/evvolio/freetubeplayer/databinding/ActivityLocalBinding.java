/*
 * Gives typed access to the toolbar, TabLayout and ViewPager inside the activity_local layout,
 * under its LinearLayout root. The inflate overloads inflate the layout and hand it to bind. bind
 * searches the tree for the three ids in the order toolbar, main_tab_layout, vp_main. The first
 * one that is absent stops the search and ends in a NullPointerException naming that id.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.evvolio.freetubeplayer.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout/activity_local.xml, written by hand. */
public final class ActivityLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found by the id main_tab_layout; the field name follows the id, not the widget type.
   */
  @NonNull
  public final TabLayout mainTabLayout;

  @NonNull
  public final ViewPager vpMain;

  private ActivityLocalBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TabLayout mainTabLayout, @NonNull ViewPager vpMain) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.mainTabLayout = mainTabLayout;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching is requested, because the attach is done
    // by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces nested ifs: any null lookup breaks to the shared throw after the
    // block, skipping construction.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.main_tab_layout;
      TabLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }
      id = R.id.vp_main;
      // findChildViewById is generic, so the ViewPager type comes from this variable; a view of
      // another class under vp_main fails with ClassCastException here rather than returning null.
      ViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }
      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-id error.
      return new ActivityLocalBinding((LinearLayout) rootView, toolbar, mainTabLayout, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
