// Stand-in for AMap navigation's com.amap.api.navi.INaviInfoCallback (AMap's navigation SDK can't run
// here): what the navigation page reports back to the app.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

/**
 * AMap's interface also has onExitPage, onReCalculateRoute and more.
 */
public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int naviType);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();
}
