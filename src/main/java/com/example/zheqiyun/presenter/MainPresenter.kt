package com.example.zheqiyun.presenter

import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.example.zheqiyun.bean.UnReadInfoBean
import com.example.zheqiyun.bean.VersionBean
import com.example.zheqiyun.contract.MainContract
import com.example.zheqiyun.model.MainModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.weight.CustomDialog
import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Presenter for the main screen: version check, unread counts and the update download. Every
 * request hands its Disposable to register.
 */
class MainPresenter(view: MainContract.View) : BasePresenter<MainContract.View>(view), MainContract.Presenter {
    private var model = MainModel()
    override fun checkVersion(version: Int, type: Int) {
        // Only a non-null VersionBean reaches the view. Failures and server messages are dropped,
        // so a failed check shows nothing.
        model.checkVersion(version, type, object : Observer<VersionBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {}
            override fun OnCompleted() {}
            override fun OnFailMessage(message: String?, code: Int) {}
            override fun OnSuccess(t: VersionBean?, message: String?) {
                t?.let {
                    view.version(it)
                }
            }

        })
    }

    /** Unread counts of the notices and the system messages; nothing is asked without a login. */
    override fun unread() {
        if (TextUtils.isEmpty(SpHelper.getToken())) return
        // Sends one request per flag value. Each callback captures its own system value, so the
        // view can tell the two counts apart whichever reply arrives first.
        for (system in arrayOf(false, true)) {
            model.unread(system, object : Observer<UnReadInfoBean>() {
                override fun OnDisposable(d: Disposable) {
                    register(d)
                }

                override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {}
                override fun OnCompleted() {}
                override fun OnFailMessage(message: String?, code: Int) {}
                override fun OnSuccess(t: UnReadInfoBean?, message: String?) {
                    t?.let { view.unread(it.count, system) }
                }
            })
        }
    }

    /** 显示升级对话框*/
    fun showUpdateDialog(activity: Activity, bean: VersionBean) {
        // Returns when the offered version is not newer than the installed version code. For
        // example, new_version 12 against an installed 12 shows no dialog.
        if (bean.new_version <= AppUtils.getAppVersionCode()) return
        // The downloader is set up here, before the dialog button can start beginDownLoad.
        FileDownloader.setup(activity)
        val dialog = CustomDialog(activity)
        dialog.setTitle("提示")
            .setContent(if (bean.force_update == 1) "当前有新版本发布,是否安装" else "当前有新版本发布,请安装")
            .setLeftText(if (bean.force_update == 1) "" else "暂不安装")
            .setRightText("开始安装")
            .setCanOutside(bean.force_update != 1)
            .setCanBack(bean.force_update != 1)
            .setListener(object : CustomDialog.Listener {
                override fun leftClick(dialog: CustomDialog) {
                    dialog.dismiss()
                }

                override fun rightClick(dialog: CustomDialog) {
                    dialog.dismiss()
                    beginDownLoad("https://imtt.dd.qq.com/16891/apk/4C9D3988F1B4E04B6C971F17D48E4937.apk?fsname=com.tencent.weishi_6.3.0.688_630.apk&csr=1bbd")
                }
            }).show()
    }

    /** method：开始下载*/
    fun beginDownLoad(path: String) {
        // The path is built as a plain string under the external storage root.
        val savePath = Environment.getExternalStorageDirectory().toString() + "/zqy/apk"
        //检查本地地址路径
        checkLocalFilePath(savePath)
        FileDownloader.getImpl().create(path)
            .setPath(savePath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                // percent is a fraction from 0 to 1; for example, 512 of 2048 bytes gives 0.25.
                // With totalBytes 0, the double division gives NaN or Infinity instead of
                // throwing.
                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    Log.e(
                        "tyx",
                        "progress taskId:${task?.id},soFarBytes:${soFarBytes},totalBytes:${totalBytes},percent:${soFarBytes * 1.0 / totalBytes},speed:${task?.speed}"
                    )
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    Log.e("tyx", Gson().toJson(e))
                }

                // Only a completed task reaches the view. error only writes a log line.
                override fun completed(task: BaseDownloadTask?) {
                    task?.let {
                        view.downLoadSuccess(it)
                    }
                }

                override fun warn(task: BaseDownloadTask?) {
                }
            }).start()
    }

    private fun checkLocalFilePath(localPath: String) {
        // Keeps everything up to and including the last slash, so ".../zqy/apk" gives ".../zqy/".
        // mkdir creates only that last directory, not any missing parent.
        val pos = localPath.lastIndexOf("/") + 1
        val filePath = localPath.substring(0, pos)
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdir()
        }
    }
}
