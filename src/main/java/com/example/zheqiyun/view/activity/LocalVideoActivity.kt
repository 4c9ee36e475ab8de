/*
 * Lists the device's videos from MediaStore, most recently added first, and posts the tapped one's
 * file path as a LocalVideoEvent before closing. Names and paths are filled together, so one list
 * position indexes both.
 */
package com.example.zheqiyun.view.activity

import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ArrayAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.VideoInfoBean
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.IBasePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import kotlinx.android.synthetic.main.activity_local_video.*
import org.greenrobot.eventbus.EventBus

/**
 * 本地视频: the phone's videos, newest first; the tapped one goes back to the screen that asked
 * (LocalVideoEvent).
 */
class LocalVideoActivity : BaseTitleActivity<IBasePresenter>() {

    override fun requestLayout(): Int = R.layout.activity_local_video

    override fun initPresenter(): IBasePresenter? = null

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("本地视频")
    }

    override fun init() {
        val names = ArrayList<String>()
        val paths = ArrayList<String>()
        // Column 0 is the display name and column 1 the file path. A null cursor leaves both lists
        // empty, so only empty_tv shows, and use closes the cursor afterwards.
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA),
            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) {
                names.add(it.getString(0))
                paths.add(it.getString(1))
            }
        }
        list.adapter = ArrayAdapter(this, R.layout.item_business_team, R.id.tv, names)
        list.setOnItemClickListener { _, _, position, _ ->
            EventBus.getDefault().post(EventClass.LocalVideoEvent(VideoInfoBean(paths[position])))
            finish()
        }
        empty_tv.visibility = if (names.isEmpty()) View.VISIBLE else View.GONE
    }
}
