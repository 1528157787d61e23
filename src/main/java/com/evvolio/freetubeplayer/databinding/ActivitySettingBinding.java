/*
 * Gives typed access to the rows of the activity_setting screen, whose root is a ScrollView. Most
 * rows are RelativeLayouts; one switch and one image are also bound. inflate creates the tree and
 * calls bind. bind resolves twelve ids in a fixed order and constructs the binding only when all
 * twelve are present. A missing view ends the search at once with a NullPointerException naming
 * that id.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_setting.xml, written by hand. */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Typed ScrollView, unlike most other bindings here, so getRoot returns a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout rlLock;

  /**
   * Bound separately from the rlLock row that precedes it in the lookup order; the two are
   * distinct views with their own ids.
   */
  @NonNull
  public final SwitchCompat cbLock;

  @NonNull
  public final RelativeLayout country;

  /**
   * Found by the id iv_country; an ImageView, where most fields in this class are RelativeLayouts.
   */
  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final RelativeLayout rlDownload;

  /**
   * rateUs and most other row fields are found by their id alone; nothing in bind ties a row to
   * its position on screen.
   */
  @NonNull
  public final RelativeLayout rateUs;

  @NonNull
  public final RelativeLayout powerSaving;

  @NonNull
  public final RelativeLayout selectSize;

  @NonNull
  public final RelativeLayout sleep;

  @NonNull
  public final RelativeLayout shareApp;

  @NonNull
  public final RelativeLayout privacy;

  /**
   * Found by the id about_us_rl, the last of the twelve lookups.
   */
  @NonNull
  public final RelativeLayout aboutUsRl;

  /**
   * The parameter order matches the lookup order in bind. Adding a row means changing the field,
   * this constructor and bind together.
   */
  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout rlLock,
      @NonNull SwitchCompat cbLock, @NonNull RelativeLayout country, @NonNull ImageView ivCountry,
      @NonNull RelativeLayout rlDownload, @NonNull RelativeLayout rateUs,
      @NonNull RelativeLayout powerSaving, @NonNull RelativeLayout selectSize,
      @NonNull RelativeLayout sleep, @NonNull RelativeLayout shareApp,
      @NonNull RelativeLayout privacy, @NonNull RelativeLayout aboutUsRl) {
    this.rootView = rootView;
    this.rlLock = rlLock;
    this.cbLock = cbLock;
    this.country = country;
    this.ivCountry = ivCountry;
    this.rlDownload = rlDownload;
    this.rateUs = rateUs;
    this.powerSaving = powerSaving;
    this.selectSize = selectSize;
    this.sleep = sleep;
    this.shareApp = shareApp;
    this.privacy = privacy;
    this.aboutUsRl = aboutUsRl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent for layout params; the explicit addView attaches, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow. The first null result breaks out with id still set, so later ids are
    // never searched.
    missingId: {
      id = R.id.rl_lock;
      RelativeLayout rlLock = ViewBindings.findChildViewById(rootView, id);
      if (rlLock == null) {
        break missingId;
      }
      id = R.id.cb_lock;
      // findChildViewById is generic, and the result is cast to SwitchCompat at this assignment. A
      // plain switch or checkbox under cb_lock would throw ClassCastException instead of breaking
      // out.
      SwitchCompat cbLock = ViewBindings.findChildViewById(rootView, id);
      if (cbLock == null) {
        break missingId;
      }
      id = R.id.country;
      RelativeLayout country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }
      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }
      id = R.id.rl_download;
      RelativeLayout rlDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlDownload == null) {
        break missingId;
      }
      id = R.id.rate_us;
      RelativeLayout rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }
      id = R.id.power_saving;
      RelativeLayout powerSaving = ViewBindings.findChildViewById(rootView, id);
      if (powerSaving == null) {
        break missingId;
      }
      id = R.id.select_size;
      RelativeLayout selectSize = ViewBindings.findChildViewById(rootView, id);
      if (selectSize == null) {
        break missingId;
      }
      id = R.id.sleep;
      RelativeLayout sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }
      id = R.id.share_app;
      RelativeLayout shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }
      id = R.id.privacy;
      RelativeLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }
      id = R.id.about_us_rl;
      RelativeLayout aboutUsRl = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsRl == null) {
        break missingId;
      }
      // Cast to ScrollView without a check, so a root of another class throws ClassCastException.
      return new ActivitySettingBinding((ScrollView) rootView, rlLock, cbLock, country, ivCountry,
          rlDownload, rateUs, powerSaving, selectSize, sleep, shareApp, privacy, aboutUsRl);
    }
    // For example, if the sleep row were missing, id would be R.id.sleep and the message would end
    // in id/sleep.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
