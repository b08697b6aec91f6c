// Stand-in for AMap's com.amap.api.maps.CameraUpdate (AMap's map SDK can't run here): a move of the
// map's centre. Nothing is drawn of the map, so a change of zoom carries nothing.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    /** the new centre, or null to leave it */
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
