// Stand-in for AMap's com.amap.api.maps.model.Marker (AMap's map SDK can't run here): a marker on
// the stand-in map, which draws no pins; its info window is the view the map's InfoWindowAdapter
// gives for it.
package com.amap.api.maps.model;

public class Marker {

    /**
     * The map that shows the marker's info window (com.amap.api.maps.AMap).
     */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host mHost;

    public Marker(Host host) {
        mHost = host;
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
     * Takes the marker's info window, if shown, off the map; the marker itself is not drawn.
     */
    public void remove() {
        mHost.hideInfoWindow(this);
    }
}
