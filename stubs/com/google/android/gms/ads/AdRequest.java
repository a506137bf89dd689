/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no reachable registry serves.
 * The ad service itself is not rebuilt: a request carries nothing and loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
