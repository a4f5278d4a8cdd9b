// Stand-in for Google Mobile Ads' AdListener (never called here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
