// Stand-in for AMap navigation's com.amap.api.navi.AmapNaviPage (AMap's navigation SDK needs AMap's
// services and native code, so it can't run here). showRouteActivity opens no AMap page: it answers
// on the main looper as the page does when a route is found and navigation starts:
// onCalculateRouteSuccess, onStartNavi and a spoken text through onGetNavigationText.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class AmapNaviPage {
    /** onStartNavi's type for navigation along the real location (2 is the emulator). */
    private static final int NAVI_TYPE_GPS = 1;

    private static AmapNaviPage sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AmapNaviPage() {
    }

    public static synchronized AmapNaviPage getInstance() {
        if (sInstance == null) {
            sInstance = new AmapNaviPage();
        }
        return sInstance;
    }

    public void showRouteActivity(Context context, final AmapNaviParams params, final INaviInfoCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCalculateRouteSuccess(new int[]{1});
                callback.onStartNavi(NAVI_TYPE_GPS);
                callback.onGetNavigationText(navigationText(params));
            }
        });
    }

    /**
     * For example "开始导航，从当前位置到德胜停车场，全程约2.3公里".
     */
    private static String navigationText(AmapNaviParams params) {
        LatLng start = params.getStart().getCoordinate();
        LatLng end = params.getEnd().getCoordinate();
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        // The distance is the straight line from start to end, not the route length that AMap's
        // own navigation text gives.
        return String.format(Locale.US, "开始导航，从%s到%s，全程约%.1f公里",
                params.getStart().getName(), params.getEnd().getName(), results[0] / 1000f);
    }
}
