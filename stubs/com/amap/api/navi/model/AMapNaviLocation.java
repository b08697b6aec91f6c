// Stand-in for AMap navigation's com.amap.api.navi.model.AMapNaviLocation (AMap's navigation SDK
// can't run here): a location during navigation. The stand-in never navigates, so it reports none;
// the type only.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
