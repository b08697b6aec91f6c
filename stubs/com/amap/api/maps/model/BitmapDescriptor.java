// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (AMap's map SDK can't run here): the
// picture of a marker. The stand-in map draws no markers, so it carries nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
