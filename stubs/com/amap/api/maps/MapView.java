// Stand-in for AMap's com.amap.api.maps.MapView (AMap's map SDK carries Android-only native code and
// needs AMap's web services, so it can't run here). A plain FrameLayout, usable in layout XML, that
// holds one stand-in AMap: it draws no map tiles; it shows the info windows of its markers, reports
// taps as map clicks and takes "my location" from the platform's LocationManager.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the plain colour of a map's land
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.dispatchMapClick();
                }
            }
        });
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    /**
     * These lifecycle calls do nothing here; AMap's MapView needs them to create, draw, pause and
     * save the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Stops following the device's location and takes every marker off.
     */
    public void onDestroy() {
        if (mMap != null) {
            mMap.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
