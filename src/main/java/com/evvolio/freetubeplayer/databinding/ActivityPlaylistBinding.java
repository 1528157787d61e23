/*
 * Gives typed access to a toolbar and a LinearLayout container inside the activity_playlist
 * layout. The inflate overloads create the view tree and call bind. bind requires both ids and
 * fails on the first one it cannot find.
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

/** View binding of layout/activity_playlist.xml, written by hand. */
public final class ActivityPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar genresToolbar;

  /**
   * Here ad_container is typed LinearLayout; the lookup casts to whatever class the variable
   * declares.
   */
  @NonNull
  public final LinearLayout adContainer;

  private ActivityPlaylistBinding(@NonNull LinearLayout rootView, @NonNull Toolbar genresToolbar,
      @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.genresToolbar = genresToolbar;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView gives the same tree as attaching
    // directly. With a null parent, attachToParent must stay false.
    View root = inflater.inflate(R.layout.activity_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // genres_toolbar is checked before ad_container, so if both are missing the message names
    // genres_toolbar.
    missingId: {
      id = R.id.genres_toolbar;
      Toolbar genresToolbar = ViewBindings.findChildViewById(rootView, id);
      if (genresToolbar == null) {
        break missingId;
      }
      id = R.id.ad_container;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // The root is cast to LinearLayout without checking its class.
      return new ActivityPlaylistBinding((LinearLayout) rootView, genresToolbar, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
