/*
 * Each call makes a new LocationManager bound to the given context, which getLastKnownLocation
 * uses to reach the system location service.
 */
package fr.zenberel.modules.common.location;

import android.content.Context;

public final class LocationManager_ extends LocationManager {

    private LocationManager_(Context context) {
        this.context = context;
    }

    public static LocationManager_ getInstance_(Context context) {
        return new LocationManager_(context);
    }
}
