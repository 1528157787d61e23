/*
 * Holds typed references to the views of the lock-screen player layout: charge, time and date
 * texts, an ad container, the cover, song texts, a seek bar with its two duration labels, and five
 * control buttons. inflate builds the tree and passes it to bind, which looks up each view by ID.
 * bind either returns a binding with every field set or throws an exception naming the first ID it
 * could not find. Callers reach the views through the public final fields and the root through
 * getRoot.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/lock.xml, written by hand. */
public final class LockBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the layout's root LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root itself in bind, so it is the same object as rootView rather than a child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final RelativeLayout rlChargeLayout;

  @NonNull
  public final ImageButton ivLockMore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView durationStart;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView durationEnd;

  @NonNull
  public final ImageButton btnPlaymode;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnFavourite;

  /**
   * Only bind calls this, after each child view has been found, so no argument is null.
   */
  private LockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout toolbar, @NonNull TextView tvPercent,
      @NonNull RelativeLayout rlChargeLayout, @NonNull ImageButton ivLockMore,
      @NonNull TextView tvTime, @NonNull TextView tvWeek, @NonNull TextView tvDate,
      @NonNull FrameLayout adContainer, @NonNull ImageView ivCover, @NonNull TextView tvSongName,
      @NonNull TextView tvAlbum, @NonNull TextView durationStart, @NonNull SeekBar seekBar,
      @NonNull TextView durationEnd, @NonNull ImageButton btnPlaymode,
      @NonNull ImageButton btnPrevious, @NonNull ImageButton btnPlay, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnFavourite) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvPercent = tvPercent;
    this.rlChargeLayout = rlChargeLayout;
    this.ivLockMore = ivLockMore;
    this.tvTime = tvTime;
    this.tvWeek = tvWeek;
    this.tvDate = tvDate;
    this.adContainer = adContainer;
    this.ivCover = ivCover;
    this.tvSongName = tvSongName;
    this.tvAlbum = tvAlbum;
    this.durationStart = durationStart;
    this.seekBar = seekBar;
    this.durationEnd = durationEnd;
    this.btnPlaymode = btnPlaymode;
    this.btnPrevious = btnPrevious;
    this.btnPlay = btnPlay;
    this.btnNext = btnNext;
    this.btnFavourite = btnFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so the same bind path runs whether or not the view is
    // added to the parent.
    View root = inflater.inflate(R.layout.lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names the view that was not
    // found.
    int id;
    // Any lookup that returns null breaks out of this block to the error path below. Reaching the
    // end of the block means every view was found.
    missingId: {
      // The root is cast rather than searched for, so a root that is not a LinearLayout fails here
      // with a ClassCastException instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches the views below the root, not the root itself.
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }
      id = R.id.rl_charge_layout;
      RelativeLayout rlChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlChargeLayout == null) {
        break missingId;
      }
      // The lookups run in a fixed order, and only the first missing ID is reported. For example,
      // if both iv_lock_more and tv_time were absent, the message would name iv_lock_more.
      id = R.id.iv_lock_more;
      ImageButton ivLockMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLockMore == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }
      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }
      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }
      id = R.id.duration_start;
      TextView durationStart = ViewBindings.findChildViewById(rootView, id);
      if (durationStart == null) {
        break missingId;
      }
      // The seek bar sits between the two duration labels in this lookup order, matching the
      // constructor's parameter order.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.duration_end;
      TextView durationEnd = ViewBindings.findChildViewById(rootView, id);
      if (durationEnd == null) {
        break missingId;
      }
      id = R.id.btn_playmode;
      ImageButton btnPlaymode = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaymode == null) {
        break missingId;
      }
      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }
      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }
      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.btn_favourite;
      ImageButton btnFavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }
      // The root is passed twice, once as rootView and once as rootLayout, and the remaining views
      // follow in the constructor's parameter order.
      return new LockBinding((LinearLayout) rootView, rootLayout, toolbar, tvPercent,
          rlChargeLayout, ivLockMore, tvTime, tvWeek, tvDate, adContainer, ivCover,
          tvSongName, tvAlbum, durationStart, seekBar, durationEnd, btnPlaymode, btnPrevious,
          btnPlay, btnNext, btnFavourite);
    }
    // Turns the integer ID into its full resource name, so the message says which layout view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
