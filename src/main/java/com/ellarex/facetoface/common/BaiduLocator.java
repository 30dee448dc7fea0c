package com.ellarex.facetoface.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.c_2;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the device's last location fix and its address. There is no Baidu location service here:
 * the fix comes from android.location.LocationManager (the best last-known fix at start, then one
 * fresh update), and its country, province and city from Geocoder. Until a fix and an address
 * exist, the getters return null and CompleteInfoActivity lets the user pick a city by hand.
 */
public class BaiduLocator {

    private static final String TAG = BaiduLocator.class.getSimpleName();
    private static volatile BaiduLocator instance;

    private final Context context;
    private BaseLocation baseLocation;
    private c_2 baiduLocation;

    /**
     * A plain coordinate fix; 0 means unknown.
     */
    public static class BaseLocation {
        public double latitude;
        public double longitude;

        public BaseLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private BaiduLocator(Context context) {
        // The singleton keeps the application context so no activity is held; the given context is
        // used only if there is none.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        onLocation(lastKnownLocation());
        requestUpdate();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static BaiduLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduLocator.class) {
                if (instance == null) {
                    instance = new BaiduLocator(context);
                }
            }
        }
        return instance;
    }

    /**
     * The latest coordinates, or null before any fix.
     */
    public synchronized BaseLocation getBaseLocation() {
        if (baseLocation == null) {
            // Retried on every call while no fix exists, so a permission granted or provider
            // enabled later can still give one.
            onLocation(lastKnownLocation());
        }
        return baseLocation;
    }

    /**
     * The address of the latest fix, or null while none is known (no fix yet, no geocoder, or the
     * lookup is still running).
     */
    public synchronized c_2 getBaiduLocation() {
        return baiduLocation;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The most recent last-known fix of all providers, or null (no provider, or no permission).
     */
    private Location lastKnownLocation() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers; the newest fix by time wins, whatever its accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
        }
        return best;
    }

    /**
     * Asks the network provider (else GPS) for one fresh fix.
     */
    private void requestUpdate() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        try {
            String provider = null;
            List<String> enabled = manager.getProviders(true);
            if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (enabled.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider != null) {
                // One update only, delivered on the main looper; no listener stays registered
                // afterwards.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocation(location);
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
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
        } catch (IllegalArgumentException e) {
            // Thrown when the chosen provider is not present.
            Log.e(TAG, "no location provider", e);
        }
    }

    private synchronized void onLocation(final Location location) {
        if (location == null) {
            return;
        }
        // Coordinates update even without a geocoder, so getBaseLocation can be set while
        // getBaiduLocation stays null.
        baseLocation = new BaseLocation(location.getLatitude(), location.getLongitude());
        if (!Geocoder.isPresent()) {
            return;
        }
        // The address lookup blocks, so it runs on its own thread; the result replaces the
        // address only if no newer fix arrived meanwhile.
        final BaseLocation fix = baseLocation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                c_2 address = geocode(location);
                synchronized (BaiduLocator.this) {
                    // Each fix is a new object, so any later fix, even at the same coordinates,
                    // discards this result. A failed lookup keeps the older address.
                    if (address != null && fix == baseLocation) {
                        baiduLocation = address;
                    }
                }
            }
        }, "BaiduLocator-geocode").start();
    }

    private c_2 geocode(Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            // Cities that are their own province report no locality; the sub-admin area or the
            // province then stands for the city.
            String city = address.getLocality();
            if (TextUtils.isEmpty(city)) {
                city = address.getSubAdminArea();
            }
            if (TextUtils.isEmpty(city)) {
                city = address.getAdminArea();
            }
            // Country and province may be null when the geocoder has none.
            return new c_2(address.getCountryName(), address.getAdminArea(), city);
        } catch (Exception e) {
            Log.e(TAG, "geocode failed", e);
            return null;
        }
    }
}
