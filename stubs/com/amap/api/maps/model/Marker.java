// Stand-in for AMap's com.amap.api.maps.model.Marker (AMap's map SDK can't run here): a marker on
// the stand-in map; its info window is the view the map's InfoWindowAdapter gives for it.
package com.amap.api.maps.model;

public class Marker {

    /**
     * The map that holds the marker and shows its info window (com.amap.api.maps.AMap).
     */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void removeMarker(Marker marker);
    }

    private final MarkerOptions mOptions;
    private final Host mHost;

    public Marker(MarkerOptions options, Host host) {
        mOptions = options;
        mHost = host;
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mHost.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mHost.isInfoWindowShown(this);
    }

    /**
     * Takes the marker, and its info window if shown, off the map.
     */
    public void remove() {
        mHost.removeMarker(this);
    }
}
