// Stand-in for the Chartboost SDK's logging levels; the stand-in SDK logs nothing.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { ALL }
}
