/*
 * Gives typed access to the root LinearLayout, the toolbar and the RecyclerView of the
 * activity_load_all_playlist layout. Both inflate overloads end in bind, and bind can also take a
 * view that was inflated elsewhere. bind looks up each child by id in a fixed order. It builds the
 * instance only if every lookup finds a view; otherwise it throws and names the first id it could
 * not find.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_load_all_playlist.xml, written by hand. */
public final class ActivityLoadAllPlaylistBinding implements ViewBinding {
  /**
   * Returned by getRoot; toolBar and recyclerView are descendants found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityLoadAllPlaylistBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadAllPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadAllPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it; the inflater is told not
    // to attach. The addView below does the attaching, so a null parent with attachToParent true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_load_all_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadAllPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id of the view that
    // was missing.
    missingId: {
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new ActivityLoadAllPlaylistBinding((LinearLayout) rootView, toolBar, recyclerView);
    }
    // getResourceName returns the full package:type/entry name, so a missing list gives a message
    // ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
