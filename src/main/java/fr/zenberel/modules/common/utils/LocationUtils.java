/*
 * Measures the distance between two coordinates with the platform's distanceBetween, and formats a
 * distance through two string resources.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.location.Location;

import fr.zenberel.modules.common.R;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Metres between the two points.
     */
    public static float distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // distanceBetween writes into this array; one slot holds the distance, and bearings would
        // need a longer array.
        final float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    /**
     * "350 m" or "2.4 km"; null for a negative, unknown, distance.
     */
    public static String formattedDistanceFromUser(Context context, float meters) {
        if (meters < 0) {
            return null;
        }
        // Below 1000 the metres are rounded to a whole number, e.g. 349.6 gives 350; from 1000 on,
        // the value is divided as a float, e.g. 2400 gives 2.4.
        return meters < 1000 ? context.getString(R.string.lp_common_distance_m, Math.round(meters))
                : context.getString(R.string.lp_common_distance_km, meters / 1000);
    }
}
