/*
 * Binds the about screen's layout. inflate builds the view tree from activity_aboutus, and bind
 * finds the toolbar and the version text by id, throwing at once if either is missing. The root
 * view is cast to LinearLayout, so the layout's root must be one.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_aboutus.xml, written by hand. */
public final class ActivityAboutusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar aboutToolbar;

  @NonNull
  public final TextView version;

  private ActivityAboutusBinding(@NonNull LinearLayout rootView, @NonNull Toolbar aboutToolbar,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutToolbar = aboutToolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so the parent still supplies
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_aboutus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutusBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that is missing.
    missingId: {
      id = R.id.about_toolbar;
      Toolbar aboutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aboutToolbar == null) {
        break missingId;
      }
      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }
      // If the layout's root is not a LinearLayout, this cast throws ClassCastException.
      return new ActivityAboutusBinding((LinearLayout) rootView, aboutToolbar, version);
    }
    // getResourceName gives the full name, such as package:id/version, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
