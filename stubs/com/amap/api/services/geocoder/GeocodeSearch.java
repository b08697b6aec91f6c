// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch (AMap's search SDK calls
// AMap's web services with a key, and its 9.x constructor throws, so it can't run here). Finding the
// address of a point answers on the main looper, as the SDK does, with rCode 1000 (success) and a
// formatted address written from the point's own coordinates: no street names are made up.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    /** AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    /** rCode of a successful search. */
    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(formatAddress(query.getPoint()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * For example "北纬39.950000°，东经116.380000°".
     */
    private static String formatAddress(LatLonPoint point) {
        double lat = point.getLatitude();
        double lon = point.getLongitude();
        return String.format(Locale.US, "%s%.6f°，%s%.6f°",
                lat >= 0 ? "北纬" : "南纬", Math.abs(lat), lon >= 0 ? "东经" : "西经", Math.abs(lon));
    }
}
