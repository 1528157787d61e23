package com.torbeza.lib_ads;

/**
 * Generated layout resource ID, assigned by the build; refer to it by name only.
 */
public final class R$layout {
  public static final int admob_native_splash = 2131558468;
}
