// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress (AMap's search SDK
// can't run here): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String mFormatAddress;

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }
}
