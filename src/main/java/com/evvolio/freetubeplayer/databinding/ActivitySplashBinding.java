/*
 * Gives typed access to the views of the activity_splash screen under its FrameLayout root: a
 * background view, a top section, an ad container, an enter section with a countdown text and an
 * arrow image. inflate creates the tree and calls bind. bind finds the six ids in order and builds
 * the binding only if all are present. Otherwise it throws and names the first absent id.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_splash.xml, written by hand. */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts any widget class under app_background.
   */
  @NonNull
  public final View appBackground;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * A FrameLayout in this layout, while the activity_playlist binding types its ad_container as a
   * LinearLayout. Each binding class casts to its own declared type.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout enterLayout;

  /**
   * Found by the id tv_time_count; nothing in this class sets its text.
   */
  @NonNull
  public final TextView tvTimeCount;

  @NonNull
  public final ImageView arrow;

  /**
   * Parameters follow the same order as the lookups in bind.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull View appBackground,
      @NonNull LinearLayout topLayout, @NonNull FrameLayout adContainer,
      @NonNull LinearLayout enterLayout, @NonNull TextView tvTimeCount, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.appBackground = appBackground;
    this.topLayout = topLayout;
    this.adContainer = adContainer;
    this.enterLayout = enterLayout;
    this.tvTimeCount = tvTimeCount;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is done by the addView below, so attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the whole tree under rootView, not only direct children.
    missingId: {
      id = R.id.app_background;
      View appBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBackground == null) {
        break missingId;
      }
      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = R.id.ad_container;
      // The FrameLayout type comes from this variable. A view of another class under ad_container
      // throws ClassCastException at this assignment, not the missing-id error.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.enter_layout;
      LinearLayout enterLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterLayout == null) {
        break missingId;
      }
      id = R.id.tv_time_count;
      TextView tvTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCount == null) {
        break missingId;
      }
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }
      // A root that is not a FrameLayout throws ClassCastException here, after all six lookups
      // have succeeded.
      return new ActivitySplashBinding((FrameLayout) rootView, appBackground, topLayout,
          adContainer, enterLayout, tvTimeCount, arrow);
    }
    // Runs only after a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
