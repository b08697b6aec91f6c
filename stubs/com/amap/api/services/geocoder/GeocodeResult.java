// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult (AMap's search SDK can't
// run here): the answer to an address-to-point search, which the app never makes; the type only.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
