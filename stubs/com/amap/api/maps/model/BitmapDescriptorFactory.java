// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (AMap's map SDK can't run
// here).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * @param hue colour of the default pin, 0 to 360; the stand-in map draws no pins
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
