package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.MemberAdapter
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.IBasePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import kotlinx.android.synthetic.main.activity_intelligence.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 职能咨询: the chamber's function contact phones from BusinessMsgActivity's "data". Added by hand or
 * from the phone's contacts, edited or deleted here; "完成" hands the list back (IntelligenceEvent).
 */
class IntelligenceActivity : BaseTitleActivity<IBasePresenter>() {
    /**
     * This is the list that "完成" posts. Each AddMemberEvent replaces it whole.
     */
    private var list = ArrayList<MemberBean>()
    private lateinit var mAdapter: MemberAdapter

    override fun requestLayout(): Int = R.layout.activity_intelligence

    override fun initPresenter(): IBasePresenter? = null

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("职能咨询")
        helper.showToolBarRightText("完成", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                // Leaving by back posts nothing, so the caller keeps its earlier list.
                EventBus.getDefault().post(EventClass.IntelligenceEvent(list))
                finish()
            }
        })
    }

    override fun init() {
        // The add and import screens answer with the whole list (AddMemberEvent).
        EventBus.getDefault().register(this)
        // The caller must pass "data"; without it the cast fails as the screen opens.
        list = intent.getSerializableExtra("data") as ArrayList<MemberBean>
        mAdapter = MemberAdapter(list)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.del_iv) {
                mAdapter.remove(position)
            } else {
                // position tells the add screen which entry to replace.
                startActivity(memberIntent(AddMemberActivity::class.java).putExtra("isEdit", true).putExtra("position", position))
            }
        }
        add_tv.setOnClickListener { startActivity(memberIntent(AddMemberActivity::class.java).putExtra("isEdit", false)) }
        // The later putExtra for the same key wins, so the import screen gets "default" instead of
        // memberIntent's "user".
        input_tv.setOnClickListener { startActivity(memberIntent(MemberImportActivity::class.java).putExtra("flag", "default")) }
    }

    /**
     * The contacts go to the add and import screens as the "user" list of a chamber being created.
     */
    private fun memberIntent(type: Class<*>): Intent {
        // The manager list is always empty here; only the user list matters.
        return Intent(this, type).putExtra("isCreate", true).putExtra("flag", "user")
            .putExtra("managerBean", ArrayList<MemberBean>()).putExtra("userBean", list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMemberEvent(event: EventClass.AddMemberEvent) {
        list = event.bean
        mAdapter.setNewData(list)
    }
}
