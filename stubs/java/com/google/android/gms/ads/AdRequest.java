/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no ad network, so every load reports no fill. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
