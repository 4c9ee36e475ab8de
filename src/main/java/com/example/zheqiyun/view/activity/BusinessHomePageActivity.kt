/*
 * Shows a business's home page: a header with background image, title and verification state, two
 * four-column product grids, and a list of members. Each onResume asks the presenter for both
 * goods lists and the business info, and the presenter answers through the GoodsListContract.View
 * callbacks below, which fill the adapters and toggle views. msgBean is only available after
 * businessMsg has answered, so the clicks that need it do nothing until then. Changing the
 * background runs as a chain: notice dialog, image picker, onActivityResult, presenter.upImg,
 * upImgSuccess, businessEdit, and finally editImgSuccess.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BooksAdapter
import com.example.zheqiyun.adapter.GoodsListAdapter
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.GoodsListBean
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.contract.GoodsListContract
import com.example.zheqiyun.presenter.GoodsListPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomDialog
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import kotlinx.android.synthetic.main.activity_business_home_page.*

class BusinessHomePageActivity : BaseTitleActivity<GoodsListContract.Presenter>(), GoodsListContract.View {
    // Id of the business shown, read from the launching intent in init; it is passed to every
    // presenter request and to most screens this one opens.
    private var memberId = 0

    // Latest business info from businessMsg; it is replaced on every resume and checked with
    // isInitialized before any use that could run earlier.
    lateinit var msgBean: BusinessMsgBean

    private lateinit var goodsAdapter: GoodsListAdapter
    private lateinit var fellowTownsmanAdapter: GoodsListAdapter
    private lateinit var booksAdapter: BooksAdapter
    // Both GoodsListAdapter instances are built on this list; setNewData in goodsList then gives
    // each adapter the list the presenter returns.
    private val goodsBean = ArrayList<GoodsListBean>()
    private val booksBean = ArrayList<MemberBean>()
    override fun initPresenter(): GoodsListContract.Presenter {
        presenter = GoodsListPresenter(this)
        return presenter
    }

    // The right-hand QR icon opens BusinessQrActivity with the code and number from msgBean, and
    // is ignored while msgBean is not yet set.
    override fun initToolbar(toolbar: Toolbar?) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarRightImage(View.OnClickListener {
            if (this::msgBean.isInitialized) {
                startActivity(Intent(this, BusinessQrActivity::class.java)
                        .putExtra("qrCode", msgBean.qr_code)
                        .putExtra("num", msgBean.num))
            }
        }, R.drawable.qr_img)
    }

    override fun requestLayout(): Int {
        return R.layout.activity_business_home_page
    }

    // Reloads on every return to this screen, so edits made in screens opened from here show up;
    // goodsList answers twice, once with type 1 and once with type 2.
    override fun onResume() {
        super.onResume()
        // The page size 4 matches the four grid columns and the size check in goodsList.
        presenter.goodsList(memberId, 1, 0,4)
        presenter.goodsList(memberId, 2, 0,4)
        presenter.businessMsg(memberId, false)
    }

    override fun init() {
        // A missing "id" extra leaves memberId at its initial 0.
        memberId = intent.getIntExtra("id", memberId)
        initAdapter()
        initOnClick()
    }

    // Sets up the product grid and the fellow-townsman grid in the same way, plus a vertical
    // member list; all three have nested scrolling turned off.
    private fun initAdapter() {
        goodsAdapter = GoodsListAdapter(goodsBean)
        val layoutManager = GridLayoutManager(this, 4)
        product_recycler.layoutManager = layoutManager
        product_recycler.adapter = goodsAdapter
        product_recycler.isNestedScrollingEnabled = false
        // Binding the adapter to its RecyclerView comes before setEmptyView, which takes a layout
        // id and needs the bound view to inflate it.
        goodsAdapter.bindToRecyclerView(product_recycler)
        goodsAdapter.setEmptyView(R.layout.empty_view)
        goodsAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(this@BusinessHomePageActivity, WebActivity::class.java)
                intent.putExtra("path", "preferential")
                // The id comes from the adapter's current data, i.e. the list last passed to
                // setNewData, not from goodsBean.
                intent.putExtra("id", goodsAdapter.data[position].id)
                startActivity(intent)
            }
        }

        fellowTownsmanAdapter = GoodsListAdapter(goodsBean)
        val layoutManager1 = GridLayoutManager(this, 4)
        fellow_townsman_recycler.layoutManager = layoutManager1
        fellow_townsman_recycler.adapter = fellowTownsmanAdapter
        fellow_townsman_recycler.isNestedScrollingEnabled = false
        fellowTownsmanAdapter.bindToRecyclerView(fellow_townsman_recycler)
        fellowTownsmanAdapter.setEmptyView(R.layout.empty_view)
        fellowTownsmanAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(this@BusinessHomePageActivity, WebActivity::class.java)
                intent.putExtra("path", "preferential")
                intent.putExtra("id", fellowTownsmanAdapter.data[position].id)
                startActivity(intent)
            }
        }
        booksAdapter = BooksAdapter(booksBean)
        book_recycler.layoutManager = LinearLayoutManager(this)
        book_recycler.adapter = booksAdapter
        book_recycler.isNestedScrollingEnabled = false
    }

    // Every clickable view shares the one onClickListener, which tells them apart by view id.
    private fun initOnClick() {
        val list = ArrayList<View>()
        list.add(change_bg_tv)
        list.add(member_ship_ll)
        list.add(apply_ll)
        list.add(product_manager_ll)
        list.add(fellow_townsman_ll)
        list.add(business_msg_ll)
        list.add(my_product_tv)
        list.add(my_fellow_townsman_tv)
        list.add(product_more_tv)
        list.add(fellow_townsman_more_tv)
        for (i in list) {
            i.setOnClickListener(onClickListener)
        }
    }

    // Offers to reopen CreateBusinessActivity in edit mode for this business so its verification
    // can be resubmitted.
    private fun showRefuseDialog(content: String) {
        CustomDialog(this)
                .setTitle("您的商会需要重新认证 \n原因如下:")
                .setContent(content)
                .setLeftText("稍后修改")
                .setRightText("马上修改")
                .setListener(object : CustomDialog.Listener {
                    override fun leftClick(dialog: CustomDialog) {
                        dialog.dismiss()
                    }

                    override fun rightClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        startActivity(Intent(this@BusinessHomePageActivity, CreateBusinessActivity::class.java)
                                .putExtra("isEdit", true)
                                .putExtra("id", memberId))
                    }
                }).show()
    }

    // Stores the info, then sets title, member list, background and the verification label from
    // check_state (0, 1 or 2); any other value leaves the label unchanged.
    override fun businessMsg(msgBean: BusinessMsgBean) {
        this.msgBean = msgBean
        helper.showToolBarTitle(msgBean.name)
        booksAdapter.setNewData(msgBean.member)
        Glide.with(this).load(msgBean.back_img)
                .into(bg_iv)
        when (msgBean.check_state) {
            0 -> helper.showToolBarTitleRight("(认证中)")
            1 -> helper.showToolBarTitleRight("已认证")
            2 -> {
                helper.showToolBarTitleRight("(未通过)")
                // Only member_type 1 gets the dialog; since businessMsg runs on each resume, it
                // appears again every time the screen returns while check_state stays 2.
                if (msgBean.member_type == 1) {
                    Log.e("tyx", "会长弹框提示")
                    showRefuseDialog(msgBean.refuse_reason)
                }
            }
        }
        // member_type 3 hides business_ll and the change-background button, and the token request
        // below is skipped for that type.
        business_ll.visibility = if (msgBean.member_type == 3) View.GONE else View.VISIBLE
        change_bg_tv.visibility = if (msgBean.member_type == 3) View.GONE else View.VISIBLE
        if (msgBean.member_type != 3) {
            presenter.getQnToken()
        }

    }

    // Passes the presenter's chosen state page to the shared load service.
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }


    // type 1 fills the product grid and type 2 the fellow-townsman grid; any other type is
    // ignored.
    override fun goodsList(beans: ArrayList<GoodsListBean>, type: Int) {
        when (type) {
            1 -> {
                goodsAdapter.setNewData(beans)
                // Fewer than the requested 4 means everything is already shown, so "more" is
                // hidden; for example 3 items hide it, while exactly 4 shows it because more may
                // exist.
                if (beans.size < 4) {
                    product_more_tv.visibility = View.GONE
                } else {
                    product_more_tv.visibility = View.VISIBLE
                }
            }
            2 -> {
                fellowTownsmanAdapter.setNewData(beans)
                if (beans.size < 4) {
                    fellow_townsman_more_tv.visibility = View.GONE
                } else {
                    fellow_townsman_more_tv.visibility = View.VISIBLE
                }
            }
        }

    }

    // Step after the upload: saves the new background to the business; editImgSuccess follows when
    // that succeeds.
    override fun upImgSuccess(path: String, qnPath: String) {
        presenter.businessEdit(path, qnPath, memberId)
    }

    // Shows the new background at once, without waiting for the next businessMsg.
    override fun editImgSuccess(path: String) {
        Glide.with(this).load(path).into(bg_iv)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }


    private val onClickListener = View.OnClickListener {
        // msgBean is set only once businessMsg has answered; until then the entries that hand on
        // its member_type do nothing, as the QR icon does.
        if (!this::msgBean.isInitialized && it.id in arrayOf(R.id.my_product_tv, R.id.my_fellow_townsman_tv, R.id.member_ship_ll, R.id.product_manager_ll, R.id.fellow_townsman_ll)) return@OnClickListener
        when (it.id) {
            R.id.product_more_tv -> {//我的产品
                val intent = Intent(this, WebActivity::class.java)
                // The web page is chosen by a relative path with query parameters; type 1 here and
                // type 2 below match the presenter's goodsList types.
                intent.putExtra("path", "productList?type=1&bid=$memberId")
                startActivity(intent)
            }
            R.id.fellow_townsman_more_tv -> {//我的乡亲
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("path", "productList?type=2&bid=$memberId")
                startActivity(intent)
            }
            R.id.business_msg_ll -> {//商铺信息
                startActivity(Intent(this, BusinessMsgActivity::class.java)
                        .putExtra("id", memberId)
                )
            }
            R.id.my_product_tv -> {
                val intent = Intent(this@BusinessHomePageActivity, GoodsManagerActivity::class.java)
                intent.putExtra("flag", "user")
                intent.putExtra("memberType", msgBean.member_type)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.my_fellow_townsman_tv -> {
                val intent = Intent(this@BusinessHomePageActivity, GoodsManagerActivity::class.java)
                intent.putExtra("flag", "user")
                intent.putExtra("memberType", msgBean.member_type)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            R.id.member_ship_ll -> {
                startActivity(Intent(this@BusinessHomePageActivity, MemberListActivity::class.java)
                        .putExtra("id", memberId)
                        .putExtra("memberType", msgBean.member_type))
            }
            // Only reachable when member_type is not 3, since the button is hidden otherwise.
            R.id.change_bg_tv -> {
                showNoticeDialog()
            }
            R.id.product_manager_ll -> {//产品管理
                val intent = Intent(this@BusinessHomePageActivity, GoodsManagerActivity::class.java)
                intent.putExtra("flag", "manager")
                intent.putExtra("memberType", msgBean.member_type)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.fellow_townsman_ll -> {//乡亲管理
                val intent = Intent(this@BusinessHomePageActivity, GoodsManagerActivity::class.java)
                intent.putExtra("flag", "manager")
                intent.putExtra("memberType", msgBean.member_type)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            R.id.apply_ll -> {
                startActivity(Intent(this, ApplyActivity::class.java)
                        .putExtra("id", memberId))
            }
        }
    }

    /**
     * 显示背景图推荐尺寸提示，确认后选择图片
     */
    private fun showNoticeDialog() {
        // Shows the recommended size first; picking an image starts only from the right button.
        CustomDialog(this).setTitle("").setContent("推荐尺寸:700*192").setLeftText("取消")
                .setRightText("确定").setListener(object : CustomDialog.Listener {
                    override fun leftClick(dialog: CustomDialog) {
                        dialog.dismiss()
                    }

                    override fun rightClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        val intent = Intent(this@BusinessHomePageActivity, ImageGridActivity::class.java)
                        // Single mode makes the picker return one image, so only images[0] is used
                        // afterwards.
                        ImagePicker.getInstance().isMultiMode = false
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(intent, 1)
                    }
                }).show()
    }

    // Only the picker's RESULT_CODE_ITEMS result is handled; any other result code, including a
    // cancelled pick, is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {

                // The picker returns its selection as a serializable ArrayList of ImageItem under
                // EXTRA_RESULT_ITEMS.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // An empty selection starts no upload and shows no message.
                if (images.size > 0) {
                    presenter.upImg(images[0].path)
                }

            } else {
                // Reached when the picker returned items but the data was null or the request code
                // was not 1.
                ToastUtils.showLong("没有数据")
            }
        }
    }

    // Repeats the onResume requests from the load service's retry view; the only difference is
    // that the second argument to businessMsg is true here.
    override fun onNetReload(v: View?) {
        presenter.goodsList(memberId, 1, 0,4)
        presenter.goodsList(memberId, 2, 0,4)
        presenter.businessMsg(memberId, true)
    }
}
