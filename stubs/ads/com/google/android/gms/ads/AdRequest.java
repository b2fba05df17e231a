/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder: ads are a service that is not
 * rebuilt here; a request carries nothing.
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
