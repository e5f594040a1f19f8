/* Stand-in for the Audience Network SDK (ad services are not rebuilt): what a load answers. */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
