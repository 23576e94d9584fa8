/*
 * Integer codes for the six slot symbols, numbered 0 to 5, which the slot view maps to drawables.
 */
package com.ralnedor.moneyspot.ScrollingIV;

public class Utility {
    public static int BAR = 0;
    public static int MANGO = 5;
    public static int SEVEN = 1;
    public static int STRAWBERRY = 2;
    public static int APPLE = 3;
    public static int WATERMELON = 4;
}
