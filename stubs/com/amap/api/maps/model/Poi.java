// Stand-in for AMap's com.amap.api.maps.model.Poi (AMap's map SDK can't run here): a named place.
package com.amap.api.maps.model;

public class Poi {
    private final String mName;
    private final LatLng mCoordinate;

    public Poi(String name, LatLng coordinate, String poiId) {
        mName = name;
        mCoordinate = coordinate;
    }

    public String getName() {
        return mName;
    }

    public LatLng getCoordinate() {
        return mCoordinate;
    }
}
