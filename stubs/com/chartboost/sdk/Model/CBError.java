// Stand-in for the Chartboost SDK's error kinds that the app's delegates handle.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND }

    public enum CBClickError { }
}
