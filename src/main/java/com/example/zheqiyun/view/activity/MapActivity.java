/*
 * Drives a location-picking screen: an AMap view with a fixed centre pin, a list of places near
 * the map centre, and a search list that replaces the map while the user types. Map setup waits
 * for location permission, and the map then calls activate, which asks the presenter to start
 * locating. The presenter reports back through the MapContract.View callbacks such as
 * getMapLocation, bottomPoi and searchPoi, and reads the centre, search text and city through the
 * getters. Picking a row posts an EventBus LocationEvent and closes the activity. The flag
 * acStateIsMap records which of the two panels is visible and is shared by the toolbar back
 * button, the hardware back key and the text watcher.
 */
package com.example.zheqiyun.view.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zheqiyun.R;
import com.example.zheqiyun.adapter.MapRecycleAdapter;
import com.example.zheqiyun.contract.MapContract;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.MapPresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;
import com.example.zheqiyun.weight.SimplePaddingDecoration;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapActivity extends BaseTitleActivity<MapContract.Presenter> implements MapContract.View, LocationSource {


    /**
     * View fields are filled in by MapActivity_ViewBinding from the layout, so they stay null
     * until binding has run.
     */
    TextView cityNameTv;
    EditText ed;
    MapView mapView;
    ImageView ivSiteMarker;
    ImageView ivSiteShadow;
    RecyclerView recycler;
    LinearLayout mapLl;
    RecyclerView searchRecycler;

    /**
     * Saved state kept for mapView.onCreate, which runs later in setUpMap rather than in onCreate.
     */
    private Bundle bundle;

    private AMap aMap;
    private AMapLocation mapLocation;
    private String provinceName;//省会
    private String cityName;//城市名
    private String districtName;//区

    /**
     * Latest map centre: set from each location fix and from the camera target whenever a pan or
     * zoom ends.
     */
    private LatLng latLng;//经纬度

    /**
     * The province, city and district stored below belong to the area these rows came from, and
     * they are sent with any row picked from this list.
     */
    private List<PoiItem> bottomInfos = new ArrayList<>();
    private List<PoiItem> searchInfos = new ArrayList<>();
    private MapRecycleAdapter bottomAdapter, searchAdapter;

    /**
     * True while the map panel is shown, false while the search list covers it.
     */
    private boolean acStateIsMap = true;
    /**
     * Stops the lift animation from restarting while the camera keeps moving: true from the first
     * onCameraChange until onCameraChangeFinish.
     */
    private boolean isMove = false;
    // The map's listener while the location layer is on; each fix is passed to it for the dot.
    private OnLocationChangedListener locationListener;

    /**
     * Checked and requested together before the map is set up, so a denial of any one of them
     * keeps the map from being set up.
     */
    private String[] permission = { //定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected MapContract.Presenter initPresenter() {
        presenter = new MapPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so it is already set for anything that call triggers.
        bundle = savedInstanceState

        ;super.onCreate(savedInstanceState);

    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);

        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search list is showing, back returns to the map panel instead of
                // closing the screen.
                if (!acStateIsMap) {
                    mapLl.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                    acStateIsMap = true;
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        helper.showToolBarTitle("地图");
    }

    @Override
    protected int requestLayout() {
        return R.layout.activity_address_map;
    }

    @Override
    protected void init() {
        // The null check lets the map be fetched and the permission flow start only once, even if
        // init runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocationPermission();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        initBottomRecycler();
        initSearchRecycler();
        ed.addTextChangedListener(watcher);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // onCameraChange fires many times during one drag, so the pin is lifted 30 px and
                // its shadow is doubled about its centre over 300 ms only on the first call.
                // fillAfter holds that state until the finish callback plays the reverse.
                if (!isMove) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
                    translateAnimation.setDuration(300);
                    translateAnimation.setFillAfter(true);
                    ivSiteMarker.startAnimation(translateAnimation);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//扩大动画
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setFillAfter(true);
                    ivSiteShadow.startAnimation(scaleAnimation);
                    //滚动时没获取到中心点
                    isMove = true;
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -30, 0);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                ivSiteMarker.startAnimation(translateAnimation);
                ScaleAnimation scaleAnimation = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//缩小动画
                scaleAnimation.setDuration(300);
                scaleAnimation.setFillAfter(true);
                ivSiteShadow.startAnimation(scaleAnimation);
                // The new centre is stored before initPoi so that getLatlng already returns it
                // when nearby places are loaded.
                latLng = cameraPosition.target;
                //滚动结束后出现中心点
                isMove = false;
                presenter.initPoi();
            }
        });
    }

    /**
     * 初始化地图权限
     **/
    private void initLocationPermission() {
        // Below API 23 permissions are granted at install time, so the map is set up at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(permission)) {
                setUpMap();
            } else {
                PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        setUpMap();
                    }

                    @Override
                    public void onDenied() {
                        // If permission is denied, setUpMap is never called, so the map gets no
                        // location layer.
                        ToastUtils.showShort("请允许定位权限");
                    }
                }).request();
            }
        } else {
            setUpMap();
        }
    }

    private void initBottomRecycler() {
        bottomAdapter = new MapRecycleAdapter(bottomInfos);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new SimplePaddingDecoration(this));
        recycler.setAdapter(bottomAdapter);
        bottomAdapter.bindToRecyclerView(recycler);
        bottomAdapter.setEmptyView(R.layout.empty_view);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The coordinates go out as strings, and the province, city and district come from
                // the last bottomPoi call rather than from the row itself.
                String latstr = String.valueOf(bottomInfos.get(position).getLatLonPoint().getLatitude());
                String lonstr = String.valueOf(bottomInfos.get(position).getLatLonPoint().getLongitude());
                EventBus.getDefault().post(new EventClass.LocationEvent(bottomInfos.get(position).getTitle(),
                        latstr, lonstr, provinceName, cityName, districtName));
                finish();
            }
        });
    }

    private void initSearchRecycler() {
        searchAdapter = new MapRecycleAdapter(searchInfos);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.addItemDecoration(new SimplePaddingDecoration(this));
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.bindToRecyclerView(searchRecycler);
        searchAdapter.setEmptyView(R.layout.empty_view);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the nearby list, a search row carries its own province, city and area
                // names, and these are what is sent.
                String latstr = String.valueOf(searchInfos.get(position).getLatLonPoint().getLatitude());
                String lonstr = String.valueOf(searchInfos.get(position).getLatLonPoint().getLongitude());
                EventBus.getDefault().post(new EventClass.LocationEvent(searchInfos.get(position).getTitle(),
                        latstr, lonstr, searchInfos.get(position).getProvinceName(),
                        searchInfos.get(position).getCityName(), searchInfos.get(position).getAdName()));
                finish();
            }
        });
    }

    private void setUpMap() {
        mapView.onCreate(bundle);
        MyLocationStyle myStyle = new MyLocationStyle();
        aMap.showBuildings(false);
        aMap.setMyLocationStyle(myStyle);
        // This activity is registered as the location source before the layer is enabled, because
        // enabling the layer makes the map call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Reached only through the click listeners that MapActivity_ViewBinding sets on the city label
     * and the locate icon.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_name_tv:
                showCityPick();
                break;
            case R.id.location_this_img:
                presenter.startLocation();
                break;
        }
    }

    /**
     * 选择城市
     **/
    private void showCityPick() {
        // Until a fix has arrived, mapLocation is null and fixed fallback values are offered as
        // the located city.
        CityPicker.from(this)
                .enableAnimation(true)
                .setLocatedCity(new LocatedCity(mapLocation == null?"杭州":mapLocation.getCity(),
                        mapLocation == null?"浙江": mapLocation.getProvince(), mapLocation == null?"101210101": mapLocation.getCityCode()))  //设置默认定位城市,需要手动在定位成功后进行设置
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City city) {
                        // Only the label changes, and getCityName later returns this picked name
                        // once a fix exists.
                        cityNameTv.setText(city.getName());
                    }

                    @Override
                    public void onLocate() {

                        //定位接口，这里要地图定位后,将定位信息返回给选择器，如果不需要定位
                        //城市选择，可以不回调此方法
                        CityPicker.from(MapActivity.this).locateComplete(new LocatedCity(mapLocation == null?"杭州":mapLocation.getCity(),
                                        mapLocation == null?"浙江": mapLocation.getProvince(), mapLocation == null?"101210101": mapLocation.getCityCode()),
                                mapLocation == null?LocateState.FAILURE:LocateState.SUCCESS);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is kept so that getMapLocation can hand each fix to the map for the
        // location dot.
        locationListener = onLocationChangedListener;
        presenter.initLocation();
    }

    @Override
    public void deactivate() {
        // Cleared first so that a fix arriving after deactivation is not forwarded to the map.
        locationListener = null;
        presenter.deactivate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar back button, except that closing here does not set RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!acStateIsMap) {
                mapLl.setVisibility(View.VISIBLE);
                searchRecycler.setVisibility(View.GONE);
                acStateIsMap = true;
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getMapLocation(AMapLocation aMapLocation) {
        mapLocation = aMapLocation;
        // The camera is then moved to the fix at zoom 18 with a 30° tilt and a 30° bearing, and
        // latLng becomes the fix point.
        if (locationListener != null) locationListener.onLocationChanged(aMapLocation);
        latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 30f, 30f)));
        cityNameTv.setText(aMapLocation.getCity());
    }

    @Override
    public void locationFailed() {
        cityNameTv.setText("定位失败!");
    }

    @Override
    public LatLng getLatlng() {
        return latLng;
    }

    @Override
    public AMapLocation mapLocation() {
        return mapLocation;
    }

    @Override
    public String edStr() {
        return ed.getText().toString().trim();
    }

    @Override
    public String getCityName() {
        // Returns an empty string until a fix arrives, and afterwards whatever the label shows,
        // which may be a city picked by hand.
        return mapLocation == null?"":cityNameTv.getText().toString();
    }

    @Override
    public void bottomPoi(List<PoiItem> pois, String provinceName, String cityName, String districtName) {
        // A non-empty result replaces the list and the area names together. An empty or null
        // result only empties the rows and keeps the previous names.
        if (pois != null && pois.size() > 0) {
            bottomInfos = pois;
            bottomAdapter.setNewData(bottomInfos);
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.districtName = districtName;
        } else {
            bottomInfos.clear();
            bottomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void searchPoi(List<PoiItem> pois) {
        // Same rule as bottomPoi: a null or empty result clears the rows in place.
        if (pois != null && pois.size() > 0) {
            searchInfos = pois;
            searchAdapter.setNewData(searchInfos);
        } else {
            searchInfos.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each lifecycle call is forwarded to mapView, which the AMap MapView needs to manage its
     * resources.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that the bundle handed to mapView.onCreate after recreation holds the map.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A non-blank edit shows the search list and starts a search, and edStr gives the presenter
     * the trimmed text. Blank text starts no search, and clearing the box does not bring the map
     * back.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                // The panels are swapped only on the first non-blank edit. Later edits keep the
                // search list shown.
                if (acStateIsMap) {
                    searchRecycler.setVisibility(View.VISIBLE);
                    mapLl.setVisibility(View.GONE);
                    acStateIsMap = false;
                }
                presenter.search();
            }
        }
    };
}
