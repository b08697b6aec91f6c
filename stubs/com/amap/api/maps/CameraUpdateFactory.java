// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (AMap's map SDK can't run here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Nothing is drawn of the map, so the zoom leaves the camera as it is.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null);
    }

    /**
     * A null point leaves the centre where it is.
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
