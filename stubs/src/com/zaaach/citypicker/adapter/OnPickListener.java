// Stand-in for CityPicker 2.x (com.zaaach.citypicker).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City city);

    void onLocate();

    void onCancel();
}
