/*
 * Hosts three tab fragments in main_fl and switches between them with hide and show, so each keeps
 * its state once added. select tracks the current tab and colours the tab labels. At start the
 * presenter checks for an app update, and a finished download is installed. Every resume refreshes
 * the unread counts shown on the notice and system-notice entries, which open only for a logged-in
 * user.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.VersionBean
import com.example.zheqiyun.contract.MainContract
import com.example.zheqiyun.presenter.MainPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.fragment.CircleFragment
import com.example.zheqiyun.view.fragment.HomeFragment
import com.example.zheqiyun.view.fragment.MyFragment
import com.liulishuo.filedownloader.BaseDownloadTask
import kotlinx.android.synthetic.main.activity_main.*

/**
 *  @描述：    主页: the Home, Circle and My tabs, switched by hide/show, and the entries to the messages
 */
class MainActivity : BaseActivity<MainContract.Presenter>(), MainContract.View {
    // The index order matches tabs: 0 home, 1 circle, 2 my.
    private val fragments = arrayOf<Fragment>(HomeFragment(), CircleFragment(), MyFragment())
    // Lazy, so the views are looked up when init first uses them, after the layout is in place.
    private val tabs by lazy { arrayOf(home_tv, circle_tv, my_tv) }
    // -1 means no tab is shown yet, so the first select hides nothing.
    private var current = -1

    override fun initPresenter(): MainContract.Presenter {
        presenter = MainPresenter(this)
        return presenter
    }

    override fun requestLayout(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { select(i) }
        }
        notice_tv.setOnClickListener { open(NoticeListActivity::class.java) }
        system_notice_tv.setOnClickListener { open(SystemNoticeListActivity::class.java) }
        select(0)
        presenter.checkVersion(AppUtils.getAppVersionCode(), 1)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the counts update after coming back from a list.
        presenter.unread()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The 圈子 page consumes back's key-up, so back is taken at its key-down.
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun open(screen: Class<*>) {
        if (Utils.isLogin(this)) startActivity(Intent(this, screen))
    }

    private fun select(index: Int) {
        // Tapping the tab already shown does nothing.
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) transaction.hide(fragments[current])
        val fragment = fragments[index]
        // A fragment is added on its first select and only shown later; none is removed.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_fl, fragment)
        // Applied at once, so isAdded is already true at the next select.
        transaction.commitNow()
        for (i in tabs.indices) {
            tabs[i].setTextColor(resources.getColor(if (i == index) R.color.main_blue else R.color.six))
        }
        current = index
    }

    override fun version(version: VersionBean) {
        (presenter as MainPresenter).showUpdateDialog(this, version)
    }

    override fun downLoadSuccess(task: BaseDownloadTask) {
        // Installs the file the download task wrote to.
        AppUtils.installApp(task.path)
    }

    override fun unread(count: Int, system: Boolean) {
        // system picks the 消息 entry, else 公告. A system count of 3 shows "消息(3)" and 0 shows "消息".
        val tv: TextView = if (system) system_notice_tv else notice_tv
        val name = if (system) "消息" else "公告"
        tv.text = if (count > 0) "$name($count)" else name
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }
}
