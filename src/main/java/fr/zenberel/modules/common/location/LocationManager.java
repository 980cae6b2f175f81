package fr.zenberel.modules.common.location;

import android.content.Context;
import android.location.Location;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The device's location, as the system last knew it.
 */
@EBean
public class LocationManager {

    @RootContext
    Context context;

    /**
     * The most recent of the providers' last locations; null without one, or without the
     * location permission.
     */
    public Location getLastKnownLocation() {
        final android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
