// Stand-in for the ads SDK's AdRequest: carries nothing; the banner stand-in only needs one.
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
