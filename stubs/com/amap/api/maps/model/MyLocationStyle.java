// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (AMap's map SDK can't run here): how
// the map follows the device's location. The stand-in map draws no location dot, so its colours are
// accepted without effect.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Locates continuously and moves the map's centre to each new location. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    /** Locates continuously without moving the map. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int mMyLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private long mInterval = 2000;

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    /**
     * @param interval time between two locations, in milliseconds
     */
    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }

    public long getInterval() {
        return mInterval;
    }
}
