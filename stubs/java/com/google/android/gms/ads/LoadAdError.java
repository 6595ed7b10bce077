// Stand-in for the ad service's LoadAdError (com.google.android.gms.ads): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    // The stand-in has no ad server, so there is no response to describe.
    public Object getResponseInfo() {
        return null;
    }
}
