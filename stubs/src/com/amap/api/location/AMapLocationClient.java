// Stand-in for the AMap location SDK (com.amap.api.location), a device and service that can't be
// had here: with the location permission, takes the platform's last known location (GPS, then
// network) and finds its region with the platform Geocoder. The listener hears the fix, or error
// 12, on the main thread a second later.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** A fix takes the phone a moment: the listener hears it a second after the start. */
    public void startLocation() {
        started = true;
        // Takes one fix per start, unlike AMap's client, which by default keeps reporting fixes
        // until stopped.
        final AMapLocation location = locate();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(location);
            }
        }, 1000);
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (last == null) last = manager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            last = null;
        }
        // A missing last-known fix also gives error 12, which AMap keeps for a missing permission.
        if (last == null) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        AMapLocation location = new AMapLocation(last);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.setRegion(address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getPostalCode());
                }
            } catch (IOException ignored) {
                // The fix stands without its region.
            }
        }
        return location;
    }
}
