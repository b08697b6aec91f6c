// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (AMap's map SDK can't run here): what a
// marker is made from. The stand-in map draws no pins and takes no drags, and the app draws the
// marker's whole info window, so every option is accepted without effect.
package com.amap.api.maps.model;

public class MarkerOptions {

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
