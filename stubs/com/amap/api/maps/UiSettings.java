// Stand-in for AMap's com.amap.api.maps.UiSettings (AMap's map SDK can't run here): the map's
// controls. The stand-in map draws no zoom buttons, so the setting has no effect.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    /**
     * Ignored here; in AMap it shows or hides the zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
