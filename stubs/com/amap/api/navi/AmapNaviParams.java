// Stand-in for AMap navigation's com.amap.api.navi.AmapNaviParams (AMap's navigation SDK can't run
// here): start, optional way points, end and kind of a route.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi mStart;
    private final Poi mEnd;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        mStart = start;
        mEnd = end;
    }

    public Poi getStart() {
        return mStart;
    }

    public Poi getEnd() {
        return mEnd;
    }
}
