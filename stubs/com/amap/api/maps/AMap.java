// Stand-in for AMap's com.amap.api.maps.AMap (AMap's map SDK can't run here), the map behind a
// stand-in MapView. It keeps the map's centre; a marker's info window is the view the
// InfoWindowAdapter's getInfoWindow gives for it, shown in the middle of the MapView; "my location"
// comes from the platform's LocationManager (GPS provider, updates on the main looper), so a
// location set on the device reaches OnMyLocationChangeListener. Nothing is drawn of the map itself
// and a tap has no projection: it is reported as a click on the map's centre.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        /**
         * @return the whole info window for the marker
         */
        View getInfoWindow(Marker marker);

        /**
         * The content of the SDK's default info window; the app draws the whole window, so the
         * stand-in does not ask for it.
         */
        View getInfoContents(Marker marker);
    }

    private static final String TAG = "AMap";

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    // the map's centre; AMap starts on Beijing
    private LatLng mTarget = new LatLng(39.90923, 116.397428);
    private OnMapClickListener mOnMapClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private LocationListener mLocationListener;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private final Marker.Host mMarkerHost = new Marker.Host() {
        @Override
        public void showInfoWindow(Marker marker) {
            AMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (mInfoWindowMarker == marker) {
                AMap.this.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return mInfoWindowMarker == marker;
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Moves the centre; nothing is drawn of the map, so a zoom has no effect.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    /**
     * The stand-in map draws no pins, so the options are not kept.
     */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(mMarkerHost);
    }

    /**
     * Starts (again, with the current style's interval) following the device's location; the app
     * only ever enables it. The last known location, if any, is reported first.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // The enabled flag is ignored, so false also starts locating; in AMap, false turns the
        // location layer off.
        stopLocation();
        LocationManager locationManager = (LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (mLocationListener == this) {
                    onMyLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mMyLocationStyle.getInterval(), 0f,
                    listener, Looper.getMainLooper());
            mLocationListener = listener;
            final Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(last);
                    }
                });
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission, or no GPS provider: no location is reported
            Log.w(TAG, "my location is not available: " + e);
        }
    }

    private void stopLocation() {
        if (mLocationListener != null) {
            LocationManager locationManager = (LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }

    private void onMyLocation(Location location) {
        if (mMyLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            mTarget = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    void dispatchMapClick() {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(mTarget);
        }
    }

    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        // A null adapter or a null view throws here; AMap instead falls back to getInfoContents or
        // its default window.
        View view = mInfoWindowAdapter.getInfoWindow(marker);
        mMapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mInfoWindow = view;
        mInfoWindowMarker = marker;
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }

    void destroy() {
        stopLocation();
        hideInfoWindow();
    }
}
