/*
 * Connects MapActivity to its layout: it finds each required view by id, casts it, and stores it
 * in the activity's fields. It also sends clicks on the city label and the locate icon to
 * onViewClicked. unbind reverses this: it nulls the fields, detaches both click listeners and
 * drops the activity reference. A second unbind fails.
 */
package com.example.zheqiyun.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.example.zheqiyun.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Kept so unbind can detach the click listener that was set on this view.
   */
  private View viewCityNameTv;

  private View viewLocationThisImg;

  public MapActivity_ViewBinding(MapActivity target) {
    // The window's decor view is used as the root for all the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // The label is both stored in a field and given a click handler, so the same view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.city_name_tv, "field 'cityNameTv' and method 'onViewClicked'");
    target.cityNameTv = Utils.castView(view, R.id.city_name_tv, "field 'cityNameTv'", TextView.class);
    viewCityNameTv = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.ivSiteMarker = Utils.findRequiredViewAsType(source, R.id.iv_site_marker, "field 'ivSiteMarker'", ImageView.class);
    target.ivSiteShadow = Utils.findRequiredViewAsType(source, R.id.iv_site_shadow, "field 'ivSiteShadow'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mapLl = Utils.findRequiredViewAsType(source, R.id.map_ll, "field 'mapLl'", LinearLayout.class);
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'searchRecycler'", RecyclerView.class);
    // The locate icon has no field in the activity; it is only wired for clicks.
    view = Utils.findRequiredView(source, R.id.location_this_img, "method 'onViewClicked'");
    viewLocationThisImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.ed = null;
    target.mapView = null;
    target.ivSiteMarker = null;
    target.ivSiteShadow = null;
    target.recycler = null;
    target.mapLl = null;
    target.searchRecycler = null;

    viewCityNameTv.setOnClickListener(null);
    viewCityNameTv = null;
    viewLocationThisImg.setOnClickListener(null);
    viewLocationThisImg = null;
  }
}
