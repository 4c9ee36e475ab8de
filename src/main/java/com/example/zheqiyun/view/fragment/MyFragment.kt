/*
 * Shows the signed-in user's profile header and a set of entry points. Each tap goes either
 * straight to another screen or through MyPresenter when the target depends on server state.
 * Header text and avatar come from SpHelper and are re-read on every onResume, so values saved on
 * other screens appear when the user comes back. Taps that need a check call a presenter method
 * with a numeric flag; the answer arrives in businessCheckState, authenticationState or
 * publishUrl, which uses that flag to pick the next screen. ktInitView has to run before any tap
 * works, since it attaches the shared listener to the views.
 */
package com.example.zheqiyun.view.fragment

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.MyContract
import com.example.zheqiyun.presenter.MyPresenter
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.ActivityManagerActivity
import com.example.zheqiyun.view.activity.AddBusinessActivity
import com.example.zheqiyun.view.activity.AddressListActivity
import com.example.zheqiyun.view.activity.BusinessHomePageActivity
import com.example.zheqiyun.view.activity.CompanyAuthenticationActivity
import com.example.zheqiyun.view.activity.MyCircleActivity
import com.example.zheqiyun.view.activity.MyOrderActivity
import com.example.zheqiyun.view.activity.NicheManagerActivity
import com.example.zheqiyun.view.activity.PersonalActivity
import com.example.zheqiyun.view.activity.SWCameraStreamingActivity
import com.example.zheqiyun.view.activity.SettingActivity
import com.example.zheqiyun.view.activity.UserAuthenticationActivity
import com.gyf.barlibrary.ImmersionBar
import com.meiqia.meiqiasdk.util.MQIntentBuilder

import de.hdodenhof.circleimageview.CircleImageView

class MyFragment : BaseFragment<MyContract.Presenter>(), MyContract.View {

    override fun setLayoutResourceId(): Any = R.layout.fragment_my

    override fun initPresenter(): MyContract.Presenter {
        presenter = MyPresenter(this)
        return presenter
    }

    /**
     * The business name is stored only when the response carries one, so an empty name never wipes
     * a name saved earlier. The label on the next line is not inside that if: it is set on every
     * call and always shows the stored value.
     */
    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
        if (!TextUtils.isEmpty(state.business_name))SpHelper.saveBusinessName(state.business_name)
            (view?.findViewById(R.id.business_name_tv) as TextView).text = if (TextUtils.isEmpty(SpHelper.getBusinessName()))"商会:暂无" else "商会:"+SpHelper.getBusinessName()

        when (flag) {
            // The first matching condition wins. For example, has_apply 1 with has_business 1
            // opens the business home page, because the has_business test comes before the
            // has_apply test. A record with has_apply 0 and has_business other than 0 or 1 matches
            // nothing, and no screen opens.
            1 -> when {
                state.has_apply == 0 && state.has_business == 0 -> startActivity(Intent(mActivity, AddBusinessActivity::class.java))//未申请
                state.has_business == 1 -> startActivity(Intent(mActivity, BusinessHomePageActivity::class.java).apply { putExtra("id", state.business_id) })
                state.has_apply == 1 -> {
                    // apply_state 0 reopens the application form with a state extra of 1, and 1
                    // opens the business home page. 2 opens a blank form; any other value does
                    // nothing.
                    when (state.apply_state) {
                        0 -> startActivity(Intent(mActivity, AddBusinessActivity::class.java).apply { putExtra("state", 1) })
                        1 -> startActivity(Intent(mActivity, BusinessHomePageActivity::class.java).apply { putExtra("id", state.business_id) })
                        2 -> startActivity(Intent(mActivity, AddBusinessActivity::class.java))
                    }
                }
            }
            // Flags 2 and 3 line up with the requests from the opportunities and exercise entries.
            // A business_id of 0 shows a toast instead of the screen; any other id, including a
            // negative one, opens it. Flag 4, which onResume requests, or any other value falls to
            // else, so that call only updates the stored name and the label.
            2 -> {
                when (state.business_id) {
                    0 -> ToastUtils.showShort("您当前没有商会或商会正在审核中")
                    else -> startActivity(Intent(mActivity, NicheManagerActivity::class.java))
                }
            }
            3 -> {
                when (state.business_id) {
                    0 -> ToastUtils.showShort("您当前没有商会或商会正在审核中")
                    else -> startActivity(Intent(mActivity, ActivityManagerActivity::class.java))
                }
            }
            else -> {}
        }
    }

    /**
     * state is compared as a string, and only "1" and "0" lead to an action; other values are
     * ignored. Flag 0 lines up with the ocr entry and flag 1 with the my_business entry.
     */
    override fun authenticationState(state: String, flag: Int) {
        when (flag) {
            0 -> when (state) {
                "1" -> ToastUtils.showShort("您已经认证")
                "0" -> startActivity(Intent(mActivity, UserAuthenticationActivity::class.java))//认证页面
            }
            // A verified user is passed on to the business check with flag 1, so
            // businessCheckState picks the screen; an unverified one gets a dialog instead.
            1 -> when (state) {
                "1" -> presenter.businessCheckState(1)
                "0" -> Utils.showNoticeDialog(mActivity)//提示去实名认证
            }
        }
    }

    override fun publishUrl(url: String) {
        // From API 23 these are runtime permissions, and all three must be granted before the
        // streaming screen opens. Below 23 they are granted at install time, so the screen opens
        // at once.
        if (Build.VERSION.SDK_INT>=23){
            if (PermissionUtils.isGranted(*permissions)){
                startActivity(Intent(mActivity, SWCameraStreamingActivity::class.java).apply { putExtra("url", url) })
            }else {
                // The screen opens with the same url only when the user grants the request; a
                // denial shows a toast and stays on this fragment.
                PermissionUtils.permission(*permissions)
                        .callback(object : PermissionUtils.SimpleCallback{
                            override fun onGranted() {
                                startActivity(Intent(mActivity, SWCameraStreamingActivity::class.java).apply { putExtra("url", url) })
                            }
                            override fun onDenied() {
                                ToastUtils.showShort("请允许权限")
                            }
                        }).request()
            }
        }else{
            startActivity(Intent(mActivity, SWCameraStreamingActivity::class.java).apply { putExtra("url", url) })
        }
    }


    override fun hideLoading() =dialogDismiss()
    override fun showLoading() {
        showDialog("")
    }
    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    /**
     * reset clears bar settings left by other screens before init applies this fragment's
     * defaults.
     */
    override fun initStatusBar() = ImmersionBar.with(this).reset().init()

    override fun onResume() {
        super.onResume()
        Glide.with(this).load(SpHelper.getHead()).error(R.drawable.default_icon_img).into(view?.findViewById(R.id.head_iv) as CircleImageView)
        (view?.findViewById(R.id.name_tv) as TextView).text = if (TextUtils.isEmpty(SpHelper.getRealName())) "暂无" else SpHelper.getRealName()
        (view?.findViewById(R.id.company_name_tv) as TextView).text = if (TextUtils.isEmpty(SpHelper.getCompanyName()))"企业:暂无" else "企业:"+SpHelper.getCompanyName()
        (view?.findViewById(R.id.business_name_tv) as TextView).text = if (TextUtils.isEmpty(SpHelper.getBusinessName()))"商会:暂无" else "商会:"+SpHelper.getBusinessName()

        // Asks for the business state with flag 4 only for a user who has a token but no stored
        // business name. Once businessCheckState saves a name, later resumes skip the request.
        if (TextUtils.isEmpty(SpHelper.getBusinessName())&&!TextUtils.isEmpty(SpHelper.getToken()))
        presenter.businessCheckState(4)
    }

    override fun ktInitView() =initOnClickListener()
    /**
     * Collects the seventeen clickable views and gives them all one listener, which tells them
     * apart by id.
     */
    private fun initOnClickListener() {
        viewList.apply {
            add(view?.findViewById(R.id.head_iv) as CircleImageView)
            add(view?.findViewById(R.id.setting_iv) as ImageView)
            add(view?.findViewById(R.id.look_all_tv) as TextView)
            add(view?.findViewById(R.id.wait_pay_ll) as LinearLayout)
            add(view?.findViewById(R.id.wait_send_ll) as LinearLayout)
            add(view?.findViewById(R.id.wait_take_ll) as LinearLayout)
            add(view?.findViewById(R.id.complete_ll) as LinearLayout)
            add(view?.findViewById(R.id.my_business_ll) as LinearLayout)
            add(view?.findViewById(R.id.my_business_opportunities_ll) as LinearLayout)
            add(view?.findViewById(R.id.my_exercise_ll) as LinearLayout)
            add(view?.findViewById(R.id.my_video_ll) as LinearLayout)
            add(view?.findViewById(R.id.my_trends_ll) as LinearLayout)
            add(view?.findViewById(R.id.personal_info_ll) as LinearLayout)
            add(view?.findViewById(R.id.ocr_ll) as LinearLayout)
            add(view?.findViewById(R.id.certification_ll) as LinearLayout)
            add(view?.findViewById(R.id.address_ll) as LinearLayout)
            add(view?.findViewById(R.id.service_ll) as LinearLayout)
        }
        for (v in viewList) {
            v.setOnClickListener(onClickListener)
        }
    }

    /**
     * Filled by initOnClickListener and used only so the views can share onClickListener.
     */
    private val viewList = ArrayList<View>()
    /**
     * Used both for the check and for the request in publishUrl, so the streaming screen needs all
     * three.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * No view does anything unless Utils.isLogin(mActivity) returns true.
     */
    private val onClickListener = View.OnClickListener { v ->
        if (Utils.isLogin(mActivity)) {
            when (v.id) {
                R.id.head_iv -> startActivity(Intent(mActivity, PersonalActivity::class.java))
                R.id.personal_info_ll -> startActivity(Intent(mActivity, PersonalActivity::class.java))
                R.id.setting_iv -> startActivity(Intent(mActivity, SettingActivity::class.java))
                // The index extra runs from 0 for all orders through 4 for completed ones,
                // following the order of the five order entries.
                R.id.look_all_tv -> startActivity(Intent(mActivity, MyOrderActivity::class.java).apply { putExtra("index", 0) })
                R.id.wait_pay_ll -> startActivity(Intent(mActivity, MyOrderActivity::class.java).apply { putExtra("index", 1) })
                R.id.wait_send_ll -> startActivity(Intent(mActivity, MyOrderActivity::class.java).apply { putExtra("index", 2) })
                R.id.wait_take_ll -> startActivity(Intent(mActivity, MyOrderActivity::class.java).apply { putExtra("index", 3) })
                R.id.complete_ll -> startActivity(Intent(mActivity, MyOrderActivity::class.java).apply { putExtra("index", 4) })
                R.id.my_trends_ll -> startActivity(Intent(mActivity, MyCircleActivity::class.java))
                // These four entries open nothing themselves. The screen is picked later, from the
                // presenter's answer and the flag passed here, in authenticationState,
                // businessCheckState or publishUrl.
                R.id.my_business_ll -> {
                    presenter.authenticationState(1)
                }
                R.id.my_business_opportunities_ll -> {
                    presenter.businessCheckState(2)
                }
                R.id.my_exercise_ll -> {
                    presenter.businessCheckState(3)
                }
                R.id.my_video_ll -> {
                    presenter.publish()
                }
                R.id.ocr_ll -> {
                    presenter.authenticationState(0)
                }
                R.id.address_ll ->  startActivity(Intent(mActivity, AddressListActivity::class.java).apply { putExtra("isSelect",true) })
                R.id.service_ll -> {
                    startActivity(MQIntentBuilder(mActivity).build())
                }
                R.id.certification_ll->{
                    startActivity(Intent(mActivity, CompanyAuthenticationActivity::class.java))
                }
                else -> {}
            }
        }
    }

    /**
     * A fragment switched by show and hide does not get onResume, so the status bar is set up
     * again here whenever it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) ImmersionBar.with(this).reset().init()
    }
}
