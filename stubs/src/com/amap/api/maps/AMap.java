// Stand-in for the AMap SDK (com.amap.api), whose renderer can't run here: the map's state. A
// camera move tells the camera listener, and turning the location layer on activates the
// location source, as the real map does.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void showBuildings(boolean show) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null || enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) {
            // The source's fixes go to a listener that drops them, so no location dot appears. The
            // real map draws each fix it is given.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (cameraListener != null) {
            cameraListener.onCameraChange(cameraPosition);
            cameraListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public CameraPosition getCameraPosition() {
        // This is null until the first moveCamera call. The real map reports its starting position
        // before any move.
        return cameraPosition;
    }

    void destroy() {
        setMyLocationEnabled(false);
    }
}
