// Stand-in for the Chartboost ad network SDK, which no registry serves. No ad is fetched or shown:
// a cached interstitial is only a mark, and showInterstitial reports the ad as displayed and
// dismissed at once, in the same call, to the delegate set last.
package com.chartboost.sdk;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static ChartboostDelegate delegate;
    private static final Set<String> cachedInterstitials = new HashSet<>();

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void cacheInterstitial(String location) {
        if (delegate.shouldRequestInterstitial(location)) {
            cachedInterstitials.add(location);
            delegate.didCacheInterstitial(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (delegate.shouldDisplayInterstitial(location)) {
            cachedInterstitials.remove(location);
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }

    public static void cacheRewardedVideo(String location) {
        delegate.didCacheRewardedVideo(location);
    }
}
