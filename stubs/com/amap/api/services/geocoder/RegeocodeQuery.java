// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeQuery (AMap's search SDK can't
// run here): which point to find an address for.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;

    /**
     * @param radius     search radius around the point, in metres
     * @param latLonType GeocodeSearch.AMAP
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
