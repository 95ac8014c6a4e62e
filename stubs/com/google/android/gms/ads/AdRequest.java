// Stand-in for the Google Play services (Mobile Ads) AdRequest (not served by any registry).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
