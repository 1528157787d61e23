/* Stand-in for the install-attribution service (an ad service that tells whether this install came from a Facebook ad; not to be had here): answers from the system property "stubs.fromFacebook" (default false). */
package com.evvolio.stubs;

public class InstallAttribution {

    /**
     * Whether this install came from a Facebook ad: System property "stubs.fromFacebook" is "true".
     */
    public static boolean isFromFacebookAd() {
        return Boolean.parseBoolean(System.getProperty("stubs.fromFacebook", "false"));
    }
}
