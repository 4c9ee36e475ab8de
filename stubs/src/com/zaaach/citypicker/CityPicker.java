// Stand-in for CityPicker 2.x (com.zaaach.citypicker), which no registry serves: a plain list of
// the located city, "重新定位" and the cities one picks from; picking a city hands it to the
// listener, "重新定位" asks the listener to locate, and locateComplete shows the answer.
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.WeakHashMap;

/**
 * An AlertDialog replaces the library's full-screen list of all cities. Its first row is the
 * located city, the second is "重新定位", and the rest are 11 fixed cities.
 */
public class CityPicker {
    /** The cities one picks from: Zhejiang's, with their province and weather city code. */
    private static final City[] CITIES = {
            new City("杭州市", "浙江省", "101210101"), new City("湖州市", "浙江省", "101210201"),
            new City("嘉兴市", "浙江省", "101210301"), new City("宁波市", "浙江省", "101210401"),
            new City("绍兴市", "浙江省", "101210501"), new City("台州市", "浙江省", "101210601"),
            new City("温州市", "浙江省", "101210701"), new City("丽水市", "浙江省", "101210801"),
            new City("金华市", "浙江省", "101210901"), new City("衢州市", "浙江省", "101211001"),
            new City("舟山市", "浙江省", "101211101")};

    /** One picker per screen, so that from(...).locateComplete reaches the one shown. */
    private static final WeakHashMap<Activity, CityPicker> pickers = new WeakHashMap<>();

    private final Activity activity;
    private LocatedCity locatedCity;
    private int locateState = LocateState.SUCCESS;
    private OnPickListener listener;
    private boolean locating;

    private CityPicker(Activity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        CityPicker picker = pickers.get(activity);
        if (picker == null) {
            picker = new CityPicker(activity);
            pickers.put(activity, picker);
        }
        return picker;
    }

    public static CityPicker from(Fragment fragment) {
        return from(fragment.getActivity());
    }

    /**
     * This is ignored; the AlertDialog here opens and closes with the platform's default
     * animation.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public CityPicker locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        // The library updates the located row of the picker already on screen. Here, tapping
        // "重新定位" has already dismissed the dialog, so a new one is shown only when that tap
        // started the locate.
        if (locating) {
            locating = false;
            show();
        }
        return this;
    }

    public void show() {
        String located = locatedCity == null || locateState == LocateState.FAILURE ? "定位失败" : locatedCity.getName();
        String[] items = new String[CITIES.length + 2];
        items[0] = located;
        items[1] = "重新定位";
        for (int i = 0; i < CITIES.length; i++) items[i + 2] = CITIES[i].getName();
        new AlertDialog.Builder(activity)
                .setTitle("当前定位城市")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) return;
                        if (which > 1) {
                            listener.onPick(which, CITIES[which - 2]);
                        } else if (which == 1) {
                            locating = true;
                            listener.onLocate();
                        } else if (locatedCity != null && locateState != LocateState.FAILURE) {
                            listener.onPick(0, locatedCity);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }
}
