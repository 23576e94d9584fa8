// Stand-in for the Chartboost SDK's location names: only the default location is used.
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
