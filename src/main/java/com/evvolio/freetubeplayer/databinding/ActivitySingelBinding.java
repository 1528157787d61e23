/*
 * Gives typed access to the single toolbar inside the activity_singel layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and pass the root to bind. bind resolves
 * setting_toolbar and throws with its resource name if it is absent.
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
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_singel.xml, written by hand. */
public final class ActivitySingelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id setting_toolbar, the only view this binding needs besides the root.
   */
  @NonNull
  public final Toolbar settingToolbar;

  private ActivitySingelBinding(@NonNull LinearLayout rootView, @NonNull Toolbar settingToolbar) {
    this.rootView = rootView;
    this.settingToolbar = settingToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from the parent but is added only by the explicit addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_singel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingelBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labelled block has one exit. A null toolbar breaks to the throw,
    // with id still set to R.id.setting_toolbar.
    missingId: {
      id = R.id.setting_toolbar;
      Toolbar settingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingToolbar == null) {
        break missingId;
      }
      // The root is cast to LinearLayout with no type check.
      return new ActivitySingelBinding((LinearLayout) rootView, settingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
