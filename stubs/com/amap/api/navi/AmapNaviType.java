// Stand-in for AMap navigation's com.amap.api.navi.AmapNaviType (AMap's navigation SDK can't run
// here): the kind of route.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
