/*
 * Shows one product's detail page and lets the user add it to the cart, buy it or book it. The
 * goods id comes from the launching intent. The presenter loads the product, and the result comes
 * back through goodsDetail, which fills the banner, texts, HTML detail, video area and the bottom
 * sheet used to pick a spec and quantity. Spec taps go to the presenter, which reports the spec
 * text, price and stock id back. The cart and buy buttons first open the sheet, and a second tap
 * while it is open submits the chosen stockId and quantity.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.GoodsBannerImageLoader
import com.example.zheqiyun.adapter.SkuListAdapter
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsDetailBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.contract.GoodsDetailContract
import com.example.zheqiyun.presenter.GoodsDetailPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.kingja.loadsir.callback.Callback
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.activity_goods_detail.*

class GoodsDetailActivity : BaseTitleActivity<GoodsDetailContract.Presenter>(), GoodsDetailContract.View{

    // Read from the "goodsId" extra; it stays 0 when the extra is absent, and that 0 is what gets
    // sent to the presenter.
    private var goodsId = 0
    // The chosen spec's stock id, sent with cart and order requests; it is 0 until goodsSkuBean or
    // setStockId sets it.
    private var stockId = 0
    private lateinit var carBehavior: BottomSheetBehavior<View>
    private lateinit var skuAdapter: SkuListAdapter
    // Set only in goodsDetail; the reserve button checks isInitialized so taps before the data
    // arrives do nothing.
    private lateinit var goodsDetailBean: GoodsDetailBean


    override fun requestLayout(): Int =R.layout.activity_goods_detail

    override fun initToolbar(toolbar: Toolbar) {
        helper= CustomToolbarHelper(this,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("产品详情")
    }

    override fun initPresenter(): GoodsDetailContract.Presenter {
        presenter = GoodsDetailPresenter(this)
        return presenter
    }

    // Listeners and the sheet behavior must exist before the request, because the detail callback
    // writes into the sheet's views.
    override fun init() {
        goodsId=intent.getIntExtra("goodsId",goodsId)
        initOnClickListener()
        initBehavior()
        presenter.goodsDetail(goodsId)
    }
    /**
     * 注册点击事件
     */
    private fun initOnClickListener(){
        service_iv.setOnClickListener(onClickListener)
        add_car_tv.setOnClickListener(onClickListener)
        reserve_tv.setOnClickListener(onClickListener)

        dl_add_iv.setOnClickListener(onClickListener)
        dl_close_iv.setOnClickListener(onClickListener)
        dl_reduce_iv.setOnClickListener(onClickListener)
        black_view.setOnClickListener(onClickListener)

        video_rl.setOnClickListener(onClickListener)
    }

    // Every branch runs only when Utils.isLogin(this) returns true; otherwise the tap does nothing
    // here.
    private val onClickListener= View.OnClickListener {
        if (Utils.isLogin(this)){
            when(it.id){
                R.id.service_iv ->{
                    startActivity(MQIntentBuilder(this).build())
                }
                R.id.add_car_tv ->{
                    // Two-step button: from collapsed or hidden the first tap only opens the
                    // sheet, and a tap while it is open submits. A spec must be checked first, or
                    // a toast asks for one and the sheet stays open.
                    if (carBehavior.state==BottomSheetBehavior.STATE_COLLAPSED||carBehavior.state==BottomSheetBehavior.STATE_HIDDEN){
                        carBehavior.state= BottomSheetBehavior.STATE_EXPANDED
                    }else{
                        // The cast reaches isHasCheck, which is on GoodsDetailPresenter and not on
                        // the contract interface.
                        if ((presenter as GoodsDetailPresenter).isHasCheck()){
                            carBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
                            presenter.goodsAddCart(goodsId,stockId,dl_num_ed.text.toString())
                        }else{
                            ToastUtils.showShort("请选择规格")
                        }
                    }
                }
                R.id.reserve_tv ->{
                    if (::goodsDetailBean.isInitialized){
                        // Type 1 uses the same open-then-submit flow as the cart button but calls
                        // confirmOrder. Type 2 skips the sheet. Any other type does nothing.
                        when(goodsDetailBean.goods_type){
                            1 ->{
                                if (carBehavior.state==BottomSheetBehavior.STATE_COLLAPSED||carBehavior.state==BottomSheetBehavior.STATE_HIDDEN){
                                    carBehavior.state= BottomSheetBehavior.STATE_EXPANDED
                                }else{
                                    if ((presenter as GoodsDetailPresenter).isHasCheck()){
                                        carBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
                                        presenter.confirmOrder(goodsDetailBean.goods_type,goodsId,stockId,dl_num_ed.text.toString())
                                    }else{
                                        ToastUtils.showShort("请选择规格")
                                    }
                                }
                            }
                            2 ->{
                                // The spec argument is an empty string, so this request is made
                                // without a picked spec.
                                presenter.goodsSkuStock(goodsId,"",goodsDetailBean.goods_type)
                            }
                        }
                    }
                }

                R.id.dl_add_iv ->{
                    // An empty box counts as 0, so a tap here makes it 1 and the reduce button
                    // ignores it.
                    dl_num_ed.setText(((dl_num_ed.text.toString().toIntOrNull() ?: 0)+1).toString())
                }
                R.id.dl_reduce_iv ->{
                    // Lowers the count only while it is above 1, so "3" becomes "2", but "1" and
                    // an empty box stay as they are.
                    if ((dl_num_ed.text.toString().toIntOrNull() ?: 0)>1){
                        dl_num_ed.setText((dl_num_ed.text.toString().toInt()-1).toString())
                    }
                }
                R.id.dl_close_iv ->{
                    carBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
                }
                R.id.black_view ->{
                    carBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
                }
                R.id.video_rl ->{
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(Uri.parse((goodsDetailBean.video)), "video/*")
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * 底部弹框事件
     */
    private fun initBehavior(){
        // car_rl must have a BottomSheetBehavior in the layout, or from() throws.
        carBehavior= BottomSheetBehavior.from(car_rl)
        carBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The dimming view fades with the drag: slideOffset runs from 0 when collapsed to
                // 1 when expanded, so it serves as the alpha.
                black_view.visibility=View.VISIBLE
                ViewCompat.setAlpha(black_view,slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState){
                    // Taking the dimming view out of the layout once the sheet is closed means it
                    // no longer catches taps meant for the page.
                    BottomSheetBehavior.STATE_COLLAPSED,BottomSheetBehavior.STATE_HIDDEN -> black_view.visibility=View.GONE
                }
            }
        })
    }
    /**
     * 填充数据
     */
    override fun goodsDetail(goodsBean: GoodsDetailBean) {
        // Kept for the reserve and video handlers, which read goods_type and video later.
        goodsDetailBean = goodsBean
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImages(goodsBean.banner)
                .setImageLoader(GoodsBannerImageLoader())
                .start()
        goods_name_tv.text=goodsBean.goods_name
        price_tv.text="￥${goodsBean.price}"
        business_price_tv.text="￥${goodsBean.price}"
        sale_num_tv.text="${goodsBean.sale}"
        // Only type 1 goods can go in the cart; for other types the button is removed and the
        // reserve button is the only action.
        add_car_tv.visibility=if (goodsBean.goods_type==1) View.VISIBLE else View.GONE

        initCarBehaviorData(goodsBean)
        // goods_detail must be non-null; a null throws here, before the button text and video area
        // below are set.
        val html=goodsBean.goods_detail!!
        initWebView(html)
        reserve_tv.text=if (goodsBean.goods_type==1) "立即购买" else "立即预定"
        video_rl.visibility=if(TextUtils.isEmpty(goodsBean.video)) View.GONE else View.VISIBLE
        if (video_rl.visibility==View.VISIBLE){
            val mParams = video_rl.layoutParams
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The video box is half as tall as the screen is wide, so a 1080-pixel-wide screen
            // gives a 540-pixel height.
            mParams.height = ScreenUtils.getScreenWidth() / 2
            video_rl.layoutParams=mParams
            Glide.with(this).load(goodsBean.video_cover).into(video_cover_iv)
        }
    }
    /**
     * 初始化底部弹框数据
     */
    private fun initCarBehaviorData(goodsBean: GoodsDetailBean){
        Glide.with(this).load(goodsBean.img_src).apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))).into(dl_goods_pic)
        dl_name_tv.text=goodsBean.goods_name
        dl_price_tv.text="￥${goodsBean.price}"
        dl_store_tv.text="库存10件"
        (presenter as GoodsDetailPresenter).initSkuData(goodsBean)

        skuAdapter=SkuListAdapter((goodsBean.sku_list))
        dl_recycler.layoutManager=LinearLayoutManager(this)
        dl_recycler.adapter=skuAdapter
        skuAdapter.setSkuClickListener(object : SkuListAdapter.SKUListener{
            // Selection logic lives in the presenter, which also receives the adapter, and reports
            // the spec text, price and stock id back through the view callbacks.
            override fun skuClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, layoutPosition: Int) {
                (presenter as GoodsDetailPresenter).skuAdapterSelect(goodsBean,skuAdapter,position, layoutPosition)
            }
        })
    }
    /**
     *  显示规格价格
     */
    override fun goodsSkuBean(skuBean: GoodsSkuBean) {
        dl_price_tv.text="￥${skuBean.price}"
        // Picking a spec updates both the shown price and the stock id that the next cart or order
        // request will use.
        stockId=skuBean.stock_id
    }
    /**
     * 展示富文本数据
     */
    private fun initWebView(content: String){
        web_view.settings.javaScriptEnabled = true
        // 设置是否支持缩放
        web_view.settings.builtInZoomControls = true
        // WebView 是否显示缩放按钮
        web_view.settings.displayZoomControls = false
        web_view.scrollBarStyle= WebView.SCROLLBARS_INSIDE_OVERLAY
        web_view.webChromeClient= WebChromeClient()
        web_view.webViewClient= WebViewClient()
        //设置字符编码，防止中文乱码
        web_view.settings.defaultTextEncodingName="UTF-8"
        web_view.settings.blockNetworkImage=false//解决图片不显示
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            web_view.settings.mixedContentMode= WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The HTML is passed through Utils.getNewContent first. A null base URL means relative
        // links in it have no host to resolve against.
        web_view.loadDataWithBaseURL(null,Utils.getNewContent(content),"text/html","UTF-8",null)

    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    /**
     * 展示规格参数
     */
    override fun skuSelectText(text: String) {
        dl_sku_tv.text=text
    }

    // Lets the presenter set the stock id without a price, unlike goodsSkuBean.
    override fun setStockId(goodsStockId: Int) {
        stockId=goodsStockId
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun goodsAddCartSucceed() {
        // The quantity returns to 1 after a successful add, so the next open of the sheet starts
        // fresh.
        dl_num_ed.setText("1")
    }

    // The "type" extra copies goodsType, and the order list goes along as "beans"; a type other
    // than 1 or 2 opens nothing, though the quantity is still reset.
    override fun confirmOrderData(data: java.util.ArrayList<ConfirmOrderBean>, goodsType: Int) {
        dl_num_ed.setText("1")
        val intent = Intent(this, PayOrderActivity::class.java)
        when(goodsType){
            1 ->{
                intent.putExtra("type", 1)
                intent.putExtra("beans", data)
                startActivity(intent)
            }
            2 ->{
                intent.putExtra("type", 2)
                intent.putExtra("beans", data)
                startActivity(intent)
            }
        }

    }

    // Back is always consumed here; dismissBehaviorView decides whether it closes the sheet or the
    // page.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =when(keyCode){
        KeyEvent.KEYCODE_BACK ->{
            dismissBehaviorView()
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    /**
     *  返回键关闭底部弹框或者关闭页面
     */
    private fun dismissBehaviorView(){
        // Only a fully expanded sheet is collapsed. In any other state, including mid-drag, back
        // finishes the activity.
        if (carBehavior.state==BottomSheetBehavior.STATE_EXPANDED){
            carBehavior.state= BottomSheetBehavior.STATE_COLLAPSED
        }else{
            finish()
        }
    }

    // Retry from the load-state view repeats the original request with the same goodsId.
    override fun onNetReload(v: View) {
        presenter.goodsDetail(goodsId)
    }
}
