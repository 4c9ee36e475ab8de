/*
 * Form screen for adding a new address or editing an existing one. In init it reads the "id" and
 * "isEdit" extras, sets the title and, when editing, asks the presenter for the stored record,
 * which comes back through addressDetail to fill the form. Province, city and district start with
 * fixed defaults and are replaced by that record or by a LocationEvent posted after MapActivity is
 * opened from address_tv. When btn is pressed, the presenter reads the form through the getter
 * overrides (name, phone, isDefault and the rest).
 */
package com.example.zheqiyun.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.contract.AddressEditContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.AddressEditPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.kingja.loadsir.callback.Callback

import kotlinx.android.synthetic.main.acivity_address_edit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddressEditActivity : BaseTitleActivity<AddressEditContract.Presenter>(), AddressEditContract.View {
    /**
     * Read from the "isEdit" extra in init; it picks the title and the delete action, and its
     * negation is passed to addressAddOrEdit.
     */
    var isEdit = false
    /**
     * Province, city and district keep these defaults unless a detail result or a LocationEvent
     * replaces them, so a new address is sent with these values if no place is picked.
     */
    var province: String = "浙江省"
    var city: String = "杭州市"
    var district: String = "西湖区"
    /**
     * Taken from the "id" extra, staying 0 when the extra is absent; the presenter reads it
     * through id().
     */
    var id = 0
    override fun initPresenter(): AddressEditContract.Presenter {
        presenter = AddressEditPresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
    }

    override fun init() {
        // Registered before MapActivity can be opened, so a LocationEvent from it reaches
        // addressEvent.
        EventBus.getDefault().register(this)
        // Extras are read before the title is set, so the title and delete action match the mode.
        id = intent.getIntExtra("id", id)
        isEdit = intent.getBooleanExtra("isEdit", isEdit)
        helper.showToolBarTitle(if (isEdit) "编辑地址" else "新增地址")
        if (isEdit) {
            helper.showToolBarRightText("删除地址", CustomToolbarHelper.RightClick {
                showDeleteDialog()
            })
            // The detail request runs only in edit mode; its result arrives through addressDetail.
            presenter.addressDetail()
        }
        btn.setOnClickListener(onClickListener)
        address_tv.setOnClickListener(onClickListener)

    }


    override fun finishActivity() {
        finish()
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun addressDetail(addressBean: AddressBean) {
        province = addressBean.province
        city = addressBean.city
        district = addressBean.district
        address_tv.text=province +" "+city +" "+ district
        door_num_ed.setText(addressBean.address)
        name_ed.setText(addressBean.name)
        mobile_ed.setText(addressBean.phone)
        // Only is_default == 1 checks the box; any other value leaves it unchecked.
        default_check.isChecked = addressBean.is_default == 1
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; the view update here
     * needs the event to be posted on the main thread.
     */
    @Subscribe
    fun addressEvent(event: EventClass.LocationEvent) {
        province = event.provinceName
        city = event.cityName
        district = event.districtName
        address_tv.text=province +" "+city +" "+ district
    }
    override fun name() = name_ed.text.toString().trim()

    override fun province() = province

    override fun city() = city

    override fun district() = district

    override fun address() = door_num_ed.text.toString().trim()

    override fun phone() = mobile_ed.text.toString().trim()

    /**
     * Maps the checkbox back to the same 1/0 form that is_default uses.
     */
    override fun isDefault() = if (default_check.isChecked) 1 else 0

    override fun id() = id

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun requestLayout(): Int = R.layout.acivity_address_edit

    override fun onMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.address_tv -> {
                startActivity(Intent(this, MapActivity::class.java))
            }
            // The argument is true for a new address and false when editing.
            R.id.btn -> presenter.addressAddOrEdit(!isEdit)
        }
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
                .setTitle("是否删除?")
                .setPositiveButton("删除") { dialog, which ->
                    dialog.dismiss()
                    presenter.addressDel()
                }
                .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                .show()
    }

    /**
     * Reload repeats the detail request.
     */
    override fun onNetReload(v: View?) {
        presenter.addressDetail()
    }
}
