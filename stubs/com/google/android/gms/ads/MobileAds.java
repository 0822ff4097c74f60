// Stand-in for the mobile ads SDK entry point; the ad service is not rebuilt, so it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ads set-up, which the stand-in skips.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
