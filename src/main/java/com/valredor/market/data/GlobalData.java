/*
 * Holds the channel, screen size, density and two refresh flags as public fields, with no checks
 * or synchronisation.
 */
package com.valredor.market.data;

/**
 * Process-wide values, shared through ServiceLocator.
 */
public class GlobalData {
    public String channel;
    public int widthPixels;
    public int heightPixels;
    public float density;
    public boolean isWeeklyRefresh;
    public boolean isHotRefresh;

    public GlobalData() {
    }
}
