/*
 * Wraps the song-list layout, whose root view is itself the RecyclerView, so one object serves as
 * both the root and the rvContent field. The inflate overloads build the view tree and hand it to
 * bind, which only casts it, so the cast fails if that layout's root is ever changed to another
 * view type.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/fragment_song_list.xml, written by hand. */
public final class FragmentSongListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Both arguments are the same view when built through bind.
   */
  private FragmentSongListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so the parent supplies only layout parameters,
    // and attaching is done by the next step when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is done, because the list is the root view itself.
    RecyclerView rvContent = (RecyclerView) rootView;
    return new FragmentSongListBinding((RecyclerView) rootView, rvContent);
  }
}
