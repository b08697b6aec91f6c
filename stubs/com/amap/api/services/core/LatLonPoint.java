// Stand-in for AMap search's com.amap.api.services.core.LatLonPoint (AMap's search SDK calls AMap's
// web services with a key and can't run here): a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
