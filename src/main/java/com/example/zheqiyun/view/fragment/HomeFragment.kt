/*
 * Runs the home tab: a four-page ViewPager with a title strip, and a city label that is filled in
 * from device location or picked by hand. At startup initPermission checks the GPS provider. If
 * GPS is on, it asks for permissions and tells the presenter to start locating. If GPS is off, a
 * dialog can open the system location settings, and onActivityResult runs the same check again
 * when the user comes back. The presenter answers through getLocation or locationFailed.
 * getLocation stores the fix in mapLocation, which showCityPick later reads. Both an automatic fix
 * and a manual pick show the city, save it through SpHelper and post a CitySelectEvent.
 */
package com.example.zheqiyun.view.fragment

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.contract.HomeContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.HomePresenter
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.weight.CustomDialog
import com.gyf.barlibrary.ImmersionBar
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment<HomeContract.Presenter>(), HomeContract.View {

    /**
     * Filled in ktInitView in the same order as titles; the adapter and tab strip pair pages and
     * titles by index, so both must keep the same length and order.
     */
    private lateinit var fragments: ArrayList<Fragment>

    private val titles = arrayOf("相 见 欢", "企慧大学", "商帮文创", "政企服务")

    /**
     * Asked for together in initPermission; the outcome does not change what follows, since both
     * callbacks start location.
     */
    private val permission = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * Last fix delivered by getLocation; it stays null until then, and showCityPick falls back to
     * fixed placeholder values while it is null.
     */
    private var mapLocation: AMapLocation? = null

    /**
     * Routes clicks by view id; only address_ll is handled, and it opens the city picker.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.address_ll -> showCityPick()
            }
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.main_blue)    //状态栏颜色
            .fitsSystemWindows(true)              //解决状态栏和布局重叠问题
            .init()
    }

    override fun setLayoutResourceId(): Any {
        return R.layout.fragment_home
    }

    override fun initPresenter(): HomeContract.Presenter {
        presenter = HomePresenter(this)
        return presenter
    }

    /**
     * Only starts the location check; pager and tab setup happen in ktInitView.
     */
    override fun initView() {
        initPermission()
    }

    override fun ktInitView() {
        fragments = ArrayList()
        fragments.add(MeetEachOtherFragment())
        fragments.add(QiHuiUniversityFragment())
        fragments.add(ZheJagFragment())
        fragments.add(GovernmentServiceFragment())

        vp.adapter = CustomVpAdapter(childFragmentManager, fragments, titles)

        //关联ViewPager
        tab.setViewPager(vp, titles)

        // The limit equals the page count (4), so every child fragment stays alive while the user
        // switches tabs.
        vp.offscreenPageLimit = titles.size
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Resets every title to 14 and then enlarges the selected one to 16, so only one tab
            // stands out at a time.
            override fun onPageSelected(position: Int) {
                for (i in titles.indices) {
                    tab.getTitleView(i).textSize = 14f
                }
                tab.getTitleView(position).textSize = 16f
            }

        })

        // The first page starts out selected, so its title is enlarged here to match what
        // onPageSelected does for later changes.
        tab.getTitleView(0).textSize = 16f
        address_ll?.setOnClickListener(onClickListener)

    }

    /**
     * Checks only the GPS provider. When it is on, API 23 and above asks for the runtime
     * permissions before starting location, and older versions start at once. When it is off,
     * Cancel only shows a toast, while Open launches location settings with request code 800.
     */
    private fun initPermission() {
        val manager = mActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.permission(*permission)
                    .callback(object : PermissionUtils.SimpleCallback {
                        // Granted and denied both start location, so a refusal still lets the
                        // presenter try and report through getLocation or locationFailed.
                        override fun onGranted() {
                            presenter.startLocation()
                        }

                        override fun onDenied() {
                            presenter.startLocation()
                        }

                    })
                    .request()
            } else {
                presenter.startLocation()
            }

        } else {
            CustomDialog(mActivity)
                .setTitle("提示")
                .setContent("当前未开启定位,是否开启定位?")
                .setLeftText("取消")
                .setRightText("开启")
                .setListener(object : CustomDialog.Listener {
                    override fun leftClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        ToastUtils.showShort("没有定位权限")
                    }

                    override fun rightClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 800)
                    }

                })
                .show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The check runs again whatever resultCode is; if GPS is still off, the dialog appears
        // again.
        if (requestCode == 800) {
            initPermission()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Seeds the picker with the city from mapLocation, or "定位失败", "浙江" and a fixed code while it
     * is null. onLocate does not request a new fix; it reports the same values, with FAILURE or
     * SUCCESS depending only on whether mapLocation is null.
     */
    private fun showCityPick() {
        val cityPicker = CityPicker.from(this)
            .enableAnimation(true)


        cityPicker.setLocatedCity(
            LocatedCity(
                if (mapLocation == null) "定位失败" else mapLocation?.city,
                if (mapLocation == null) "浙江" else mapLocation?.province,
                if (mapLocation == null) "101210101" else mapLocation?.cityCode
            )
        )
            .setOnPickListener(object : OnPickListener {
                override fun onLocate() {
                    CityPicker.from(this@HomeFragment).locateComplete(
                        LocatedCity(
                            if (mapLocation == null) "定位失败" else mapLocation?.city,
                            if (mapLocation == null) "浙江" else mapLocation?.province,
                            if (mapLocation == null) "101210101" else mapLocation?.cityCode
                        ),
                        if (mapLocation == null) LocateState.FAILURE else LocateState.SUCCESS //定位状态
                    )
                }

                override fun onCancel() {

                }

                // A manual pick posts the event with true, while getLocation posts false, so
                // receivers can tell a chosen city from a located one.
                override fun onPick(position: Int, city: City) {
                    city_name_tv.text = city.name
                    SpHelper.saveCityName(city.name)
                    EventBus.getDefault().post(EventClass.CitySelectEvent(city.name, true))

                }
            }).show()

    }

    /**
     * Reapplies the same status bar settings as initStatusBar each time the fragment is shown
     * again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.main_blue)    //状态栏颜色
                .fitsSystemWindows(true)              //解决状态栏和布局重叠问题
                .init()
        }
    }

    /**
     * Success callback from the presenter. It keeps the fix for the picker, shows and saves the
     * city, and posts a CitySelectEvent with false.
     */
    override fun getLocation(location: AMapLocation) {
        this.mapLocation = location
        city_name_tv.text = this.mapLocation?.city
        SpHelper.saveCityName(this.mapLocation?.city)
        EventBus.getDefault()
            .post(EventClass.CitySelectEvent(this.mapLocation?.city, false))
    }

    /**
     * Only the label changes; mapLocation keeps any earlier fix, so the picker can still offer the
     * previous city.
     */
    override fun locationFailed() {
        city_name_tv.text = "定位失败"
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }


}
