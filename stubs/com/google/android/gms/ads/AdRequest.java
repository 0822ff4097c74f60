// Stand-in for the mobile ads SDK's AdRequest; the ad service is not rebuilt, so it carries nothing.
package com.google.android.gms.ads;

/**
 * An ad request, built by its Builder.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /**
     * Builds an AdRequest; test devices are accepted and ignored.
     */
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
