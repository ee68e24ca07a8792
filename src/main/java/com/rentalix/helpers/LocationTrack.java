/*
 * Reads the device position. The constructor registers this listener on each enabled GPS or
 * network provider and seeds latitude and longitude from the newer of their last known fixes.
 * After that, onLocationChanged overwrites the pair on each update. canGetLocation tells callers
 * whether any provider was enabled, and the coordinates stay 0.0 until a fix arrives.
 */
package com.rentalix.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Current place from the GPS or network provider: the last known fix at construction, kept up to
 * date while the object lives. Needs ACCESS_FINE_LOCATION (or COARSE for the network provider).
 */
public class LocationTrack implements LocationListener {

    private static final String TAG = LocationTrack.class.getSimpleName();
    /**
     * Passed to requestLocationUpdates as the minimum interval (60 000 ms) and the minimum
     * distance (10 m) between updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000L;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10f;

    private final Context mContext;
    /**
     * True once an enabled provider is found; set back to false when a permission refusal is
     * caught.
     */
    private boolean canGetLocation = false;
    /**
     * Both coordinates stay 0.0 until the first fix, whether that is a last known location or an
     * update.
     */
    private double latitude;
    private double longitude;

    public LocationTrack(Context context) {
        this.mContext = context;
        // requestLocationUpdates is called here without a Looper argument, so the constructing
        // thread needs a Looper; if it has none, the exception is caught and logged in
        // getLocation.
        getLocation();
    }

    /**
     * Listens on every enabled provider and keeps the newest last known fix of them.
     */
    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // GPS is checked first, but the order does not change the result because the later
            // timestamp wins.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Set before the calls that can throw, so it is true even when no last known fix
                // exists yet.
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the later getTime(): a GPS fix at t=100 loses to a network
                // fix at t=200.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                // Reuses the listener callback to copy the seed fix into latitude and longitude.
                onLocationChanged(best);
            }
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
            // Registrations made before the refusal remain, but callers are told that no location
            // is available.
            canGetLocation = false;
        } catch (Exception e) {
            // Any other failure is only logged, and canGetLocation keeps the value it had reached.
            Log.e(TAG, e.toString());
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers the location settings when no provider is enabled.
     */
    public void showSettingsAlert() {
        // The dialog and the settings activity both use the context given to the constructor, so
        // that context has to be able to show a dialog and start an activity.
        new AlertDialog.Builder(mContext, CommonUtilities.getDialogThemeResId(mContext))
                .setTitle("GPS is not enabled!")
                .setMessage("Do you want to turn on GPS?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Takes each fix as it comes, with no filter on accuracy or age.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * The status and provider callbacks do nothing, so canGetLocation does not follow providers
     * that are switched on or off later.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
