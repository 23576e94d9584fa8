package com.ralnedor.moneyspot.ScrollingIV;

/**
 * For callback when the animation finishes firing
 **/
public interface finishEvent {
    /**
     * value is pic % 6, and rotationCount is the requested count.
     */
    void finishEvent(int value, int rotationCount);
}
