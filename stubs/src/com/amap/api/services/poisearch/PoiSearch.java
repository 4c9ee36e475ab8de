// Stand-in for the AMap search SDK (com.amap.api.services), whose search server can't be reached
// here: answers from the platform Geocoder. Around a point it lists the addresses found there; by
// keyword it lists the addresses whose name or street holds the keyword, in the query's city.
// The listener hears the result (code 1000) or an empty one on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int MAX_RESULTS = 20;
    private final Geocoder geocoder;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.geocoder = new Geocoder(context, Locale.CHINA);
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        try {
            // Apart from the API 33 callback path, the geocoder runs on the calling thread and may
            // block it, and only the answer is posted to the main thread. The real search runs
            // away from the caller.
            if (bound != null) {
                deliver(geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), MAX_RESULTS));
            } else if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(query.keyWord, MAX_RESULTS, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        deliver(addresses);
                    }

                    @Override
                    public void onError(String message) {
                        deliver(null);
                    }
                });
            } else {
                deliver(geocoder.getFromLocationName(query.keyWord, MAX_RESULTS));
            }
        } catch (IOException e) {
            // A failed lookup still reaches the listener as an empty result with code 1000, a code
            // the real SDK gives only for success.
            deliver(null);
        }
    }

    private void deliver(List<Address> found) {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (Address address : found == null ? new ArrayList<Address>() : found) {
            PoiItem poi = new PoiItem(address.getFeatureName(), address.getAddressLine(0),
                    new LatLonPoint(address.getLatitude(), address.getLongitude()),
                    address.getAdminArea(), address.getLocality(), address.getSubLocality());
            // With a bound, the keyword is ignored and every address found near the point is kept.
            // The real search still matches the keyword inside the bound.
            if (bound == null && !matches(poi)) continue;
            pois.add(poi);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(pois), 1000);
            }
        });
    }

    private boolean matches(PoiItem poi) {
        boolean named = contains(poi.getTitle(), query.keyWord) || contains(poi.getSnippet(), query.keyWord);
        return named && (query.city.isEmpty() || query.city.equals(poi.getCityName()));
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyWord;
        final String city;

        /**
         * The type is ignored, so no category filter applies, unlike the real query.
         */
        public Query(String keyWord, String type, String city) {
            this.keyWord = keyWord == null ? "" : keyWord;
            this.city = city == null ? "" : city;
        }
    }

    /** Around a point; the geocoder answers what lies there, whatever the radius. */
    public static class SearchBound {
        final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
        }
    }
}
