/*
 * Drives a two-level industry picker: it loads industry lists by parent id and keeps the left
 * list, right list and selected-tag row adapters in step. initLeftAdapterSelect marks a left item
 * and loads its children. initRightAdapterSelect copies a right item into the tag row, and
 * initTopSelectStr joins the tags for display.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.adapter.IndustryAdapter
import com.example.zheqiyun.adapter.IndustryTopAdapter
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.contract.IndustryContract
import com.example.zheqiyun.model.IndustryModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class IndustryPresenter(view: IndustryContract.View) :
    BasePresenter<IndustryContract.View>(view), IndustryContract.Presenter {

    private var model = IndustryModel()

    /**
     * 获取二级联动数据
     * pid=0 获取一级数据
     */
    override fun getIndustryList(pid: Int) {
        model.industryList(pid, object : Observer<ArrayList<IndustryBean>>() {
            override fun OnSuccess(
                t: ArrayList<IndustryBean>?,
                message: String?
            ) {
                t?.let {
                    // pid == 0 tells the view that this is the first-level list rather than the
                    // children of a left item.
                    view.industryList(it,pid==0)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

        })
    }

    /**
     * 初始化已选中的右侧列表
     */
    fun initRightAdapterSelect(
        topAdapter: IndustryTopAdapter,
        rightAdapter: IndustryAdapter,
        position: Int,
        pid: Int
    ) {

        // The tag row holds at most six tags, so nothing is added once six are present. An id
        // already in the row also blocks the add, so tapping the same item twice still leaves one
        // tag.
        var canAdd = topAdapter.data.size < 6

        topAdapter.data.forEach {
            if (it.id == rightAdapter.data[position].id) {
                canAdd = false
            }
        }


        if (canAdd) {
            val bean = IndustryTopBean()
            bean.id = rightAdapter.data[position].id
            bean.pid = pid
            bean.name = rightAdapter.data[position].industry_name

            topAdapter.data.add(bean)
            topAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 初始化已选中的左侧列表
     */
    fun initLeftAdapterSelect(leftAdapter: IndustryAdapter,position: Int){
        leftAdapter.data.forEach {
            it.select = false
        }

        // Every other flag was cleared just above, so exactly one left item is marked after a tap.
        leftAdapter.data[position].select = true
        leftAdapter.notifyDataSetChanged()


        // The left item's id becomes the pid, so this request fetches that item's children.
        getIndustryList(leftAdapter.data[position].id)

    }

    /**
     * 初始化已选行业标签
     */
    fun initTopSelectStr(topAdapter: IndustryTopAdapter):String {

        val sb = StringBuilder()

        topAdapter.data.forEach {
            sb.append("${it.name},")
        }

        // An empty tag row returns an empty string before the trailing comma is cut.
        if (sb.isEmpty()) return ""

        // This drops the trailing comma: tags A and B build "A,B," and return "A,B".
        return sb.toString().substring(0, sb.toString().length-1)
    }
}
