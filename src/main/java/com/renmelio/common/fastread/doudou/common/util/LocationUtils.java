/*
 * Reads a cached position instead of asking for a new fix, and turns it into either a "lat,long"
 * string or a city name through the Geocoder. Both public methods go through lastKnown, so both
 * give "" when there is no permission, no enabled provider or no cached fix.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, for ad requests. Without a position or without the location
 * permission both answers are empty.
 */
public class LocationUtils {

    private static Location lastKnown(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return null;
            // Only enabled providers are tried, in the order the manager lists them, and the first
            // one holding a cached fix wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException e) {
            LogUtil.logd("LocationUtils", "no location permission");
        }
        return null;
    }

    /** "latitude,longitude", or "" */
    public static String getWrapLatLong(Context context) {
        Location location = lastKnown(context);
        // The doubles are joined at full precision, e.g. 31.23 and 121.47 give "31.23,121.47".
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    /** The city of the last known position, or "" */
    public static String getWrapCity(Context context) {
        Location location = lastKnown(context);
        if (location == null || !Geocoder.isPresent()) return "";
        try {
            // This lookup is synchronous and can block the calling thread; it asks for at most one
            // result and uses only that one.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            LogUtil.logd("LocationUtils", "geocoder " + e);
        }
        return "";
    }
}
