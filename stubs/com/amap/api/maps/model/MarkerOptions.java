// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (AMap's map SDK can't run here): what a
// marker is made from. The stand-in map draws no pins and takes no drags, so icon and draggable are
// accepted without effect.
package com.amap.api.maps.model;

public class MarkerOptions {
    private String mTitle;
    private String mSnippet;
    private LatLng mPosition;

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
