/*
 * Robolectric shadow of Geocoder that answers from the static places list, which tests fill with
 * add() and must clear themselves because it outlives each test. Reverse lookup sorts a copy of
 * the list by distance from the point, while name lookup keeps list order and reports through the
 * listener before returning. standAt only sets the last known GPS location; fix then advances the
 * main looper by a second so that work the app delayed by up to that long runs.
 */
package com.example.zheqiyun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The device's geocoding service: the places it knows, nearest first for a point, or those whose
 * name or street holds the text.
 */
@Implements(Geocoder.class)
public class DevicePlaces {
    /**
     * Shared by every test that uses this shadow; entries stay in insertion order, which name
     * lookups keep.
     */
    static final List<Address> places = new ArrayList<>();

    static void add(String name, String street, double latitude, double longitude, String province, String city, String district) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, street);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setAdminArea(province);
        place.setLocality(city);
        place.setSubLocality(district);
        places.add(place);
    }

    /** Where the device's location service says the phone is. */
    static void standAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The phone takes its fix: the location service answers a second after it starts. */
    static void fix() {
        // Runs main-looper tasks that fall due within the next second of clock time; anything the
        // app delays longer stays pending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Implementation
    protected static boolean isPresent() {
        // Reports a geocoder as available, so the app goes on to ask it.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        List<Address> near = new ArrayList<>(places);
        // Sorting a copy leaves places unchanged, and equal distances keep list order because
        // List.sort is stable.
        near.sort((a, b) -> Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        // Returns a view of the sorted copy holding at most max places; a negative max makes
        // subList throw.
        return near.subList(0, Math.min(max, near.size()));
    }

    /**
     * Shadowed only on API 33 and up, where this listener form of the lookup exists.
     */
    @Implementation(minSdk = 33)
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        List<Address> named = new ArrayList<>();
        for (Address place : places) {
            // This is a plain substring match, so an empty name matches every place.
            if (place.getFeatureName().contains(name) || place.getAddressLine(0).contains(name)) named.add(place);
        }
        listener.onGeocode(named.subList(0, Math.min(max, named.size())));
    }

    private static float distance(Address place, double latitude, double longitude) {
        float[] result = new float[1];
        // Location.distanceBetween fills result[0] with the distance in metres.
        Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), result);
        return result[0];
    }
}
