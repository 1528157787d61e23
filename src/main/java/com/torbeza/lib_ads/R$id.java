package com.torbeza.lib_ads;

/**
 * Generated Android resource IDs; the build assigns the values, so don't hard-code them.
 */
public final class R$id {
  public static final int ad_media = 2131362005;

  public static final int native_cta = 2131362806;

  public static final int native_icon_image = 2131362807;

  public static final int native_text = 2131362809;

  public static final int native_title = 2131362810;
}
