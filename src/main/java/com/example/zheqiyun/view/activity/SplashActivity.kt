/*
 * Shows a full-screen launch screen, asks the presenter to attempt an automatic login, and after a
 * fixed delay opens MainActivity and closes itself.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.os.Handler
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.SplashContract
import com.example.zheqiyun.presenter.SplashPresenter
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar

/**
 *  @文件名:   SplashActivity
 *  @描述：    启动页
 */
class SplashActivity : BaseActivity<SplashContract.Presenter>(), SplashContract.View {
    private lateinit var runnable: Runnable
    private var handler = Handler()

    //启动页停留后跳转主页的延时
    private val TIME: Long = 2000


    override fun initPresenter(): SplashContract.Presenter {
        presenter = SplashPresenter(this)
        return presenter
    }

    override fun init() {
        ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init()

        // Finishing right after starting MainActivity takes the splash off the back stack, so Back
        // from the main screen does not return here.
        runnable = Runnable {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        presenter.autoLogin()
        // The jump fires after TIME whether or not autoLogin has answered, because loginSuccess
        // does nothing.
        handler.postDelayed(runnable, TIME)
    }

    override fun requestLayout(): Int {
        return R.layout.activity_splash
    }

    override fun loginSuccess() {

    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String) {

    }

    override fun onDestroy() {
        // Cancels the pending jump so that a splash closed within the delay does not still open
        // MainActivity.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
