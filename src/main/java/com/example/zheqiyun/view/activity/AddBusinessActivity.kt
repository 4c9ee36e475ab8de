/*
 * Swaps three fragments inside frameLayout, starting from the intent's "state" extra. It then
 * follows EventBus BusinessEvent messages and the presenter's success callbacks. The flow runs
 * from no business, to the apply screen on "AddBusiness", to review after a successful apply, and
 * back to no business after a successful cancel. Each fragment is added once, then hidden or
 * shown, so its instance and state survive switches.
 */
package com.example.zheqiyun.view.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.Toolbar

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.AddBusinessContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.AddBusinessPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.view.fragment.BusinessApplyFragment
import com.example.zheqiyun.view.fragment.BusinessReviewFragment
import com.example.zheqiyun.view.fragment.NoBusinessFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddBusinessActivity : BaseTitleActivity<AddBusinessContract.Presenter>(), AddBusinessContract.View {
    override fun initPresenter(): AddBusinessContract.Presenter? {
        presenter = AddBusinessPresenter(this)
        return presenter
    }

    private lateinit var fragmentManager: FragmentManager
    /**
     * Null until the first switch; it records the visible fragment so the next switch can hide it.
     */
    private var mCurrentFragment: Fragment? = null
    private lateinit var noBusinessFragment: Fragment
    private lateinit var businessApplyFragment: Fragment
    private lateinit var businessReviewFragment: Fragment

    /**
     * 初始化fragment
     */
    private fun initFragment() {
        fragmentManager = supportFragmentManager
        noBusinessFragment = NoBusinessFragment()
        businessApplyFragment = BusinessApplyFragment()
        businessReviewFragment = BusinessReviewFragment()
    }

    override fun requestLayout():Int{
        return R.layout.activity_add_business
    }

    override fun initToolbar(toolbar: Toolbar?) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("加入商会")
    }

    override fun init() {
        // Registration lets businessEvent receive posts for this instance.
        EventBus.getDefault().register(this)
        // Must run before setCurrentFragment, because the fragment fields are lateinit.
        initFragment()
        // A missing extra defaults to 0, giving the no-business fragment; any value other than 0
        // or 1 leaves the container empty and mCurrentFragment null.
        val intExtra = intent.getIntExtra("state", 0)
        when(intExtra){
            0 ->{//无商会
                setCurrentFragment(noBusinessFragment)
            }
            1 ->{//审核中
                setCurrentFragment(businessReviewFragment)
            }
        }

    }

    private fun setCurrentFragment(fragment: Fragment) {
        // Selecting the fragment already shown starts no transaction.
        if (fragment == mCurrentFragment) return
        val transaction = fragmentManager.beginTransaction()
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment!!)
        }
        // The first time a fragment is added to frameLayout; later it is only shown, reusing the
        // same instance.
        if (!fragment.isAdded) {
            transaction.add(R.id.frameLayout, fragment)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        // Updated right after commit is called, so the next call compares against the new
        // fragment.
        mCurrentFragment = fragment
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {showDialog("")}

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * Runs on the main thread because it may change fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun businessEvent(event: EventClass.BusinessEvent) {
        // State strings must match exactly, and unknown ones are ignored. For "BusinessApply" the
        // screen does not switch here but waits for businessApplySucceed.
        when(event.state){
            "BusinessApply" ->{
                presenter.businessApply(event.code)
            }
            "CancelApplyBusiness" ->{
                presenter.cancelApply()
            }
            "AddBusiness" ->{
                setCurrentFragment(businessApplyFragment)
            }
        }
    }

    override fun cancelApplySucceed() {
        // A successful cancel returns to the no-business fragment, reusing the instance added
        // earlier.
        setCurrentFragment(noBusinessFragment)
    }

    override fun businessApplySucceed() {
        // A successful apply shows the review fragment.
        setCurrentFragment(businessReviewFragment)
    }
}
