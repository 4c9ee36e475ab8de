/*
 * Shows a QR image and a number passed in the intent, lets the user copy the number to the
 * clipboard, and saves the image to external storage. On Android 6.0 and later, saving first
 * checks the storage write permission. It then downloads the image through Glide on an IO thread,
 * copies the cached file into a business_qr_img folder on the main thread, and asks the media
 * scanner to index it. The loading dialog from BaseTitleActivity covers the save from start to
 * finish, and no presenter is used.
 */
package com.example.zheqiyun.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.example.zheqiyun.R;
import com.example.zheqiyun.presenter.IBasePresenter;
import com.example.zheqiyun.util.CustomToolbarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BusinessQrActivity extends BaseTitleActivity {

    @BindView(R.id.qr_iv)
    ImageView qrIv;
    @BindView(R.id.num_tv)
    TextView numTv;
    private String qrCode;
    private String num;

    @Override
    protected void init() {
        // qrCode is passed straight to Glide, so it must be an image source Glide accepts.
        qrCode = getIntent().getStringExtra("qrCode");
        num = getIntent().getStringExtra("num");

        Glide.with(this).load(qrCode).into(qrIv);
        numTv.setText("商会编号:" + num);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("二维码");
    }

    @Override
    protected int requestLayout() {
        return R.layout.activity_business_qr;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    /**
     * Both ids are wired through BusinessQrActivity_ViewBinding, which debounces rapid clicks.
     */
    @OnClick({R.id.save_tv, R.id.copy_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_tv:
                initPermission();
                break;
            case R.id.copy_tv:
                // The boolean result is ignored, and on failure no toast appears.
                copyStr(num);

                break;
        }
    }

    private void initPermission() {
        // Below API 23 the permission is granted at install time, so saving proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0及以上需要动态申请存储写入权限
            if (PermissionUtils.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                save();
            } else {
                PermissionUtils.permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                save();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("请允许操作权限!");
                            }
                        }).request();
            }
        } else {
            save();
        }
    }

    private void save() {
        // With no image source there is nothing to save, and no dialog is shown.
        if (TextUtils.isEmpty(qrCode)) return;
        showDialog("");

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // get() blocks until the file is in Glide's cache, which is why this runs on
                // Schedulers.io(); SIZE_ORIGINAL keeps the full resolution.
                e.onNext(Glide.with(BusinessQrActivity.this).load(qrCode).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        //把Glide下载的图片复制到外部存储目录
                        File sdRoot = Environment.getExternalStorageDirectory();
                        String dir = "business_qr_img";
                        File fileDir = new File(sdRoot, dir);
                        // mkdirs also creates any missing parent folders.
                        if (!fileDir.exists()) fileDir.mkdirs();
                        // Millisecond timestamp names keep repeated saves from replacing each
                        // other.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File file1 = new File(fileDir, fileName);
                        copy(file, file1);
                        ToastUtils.showShort("已保存到手机相册");
                        dialogDismiss();

                        // Tells the media scanner about the new file so gallery apps can list it.
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.fromFile(new File(file1.getPath())));
                        sendBroadcast(scannerIntent);
                    }
                }, new Consumer<Throwable>() {
                    // A failed download or copy closes the dialog and says so.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialogDismiss();
                        ToastUtils.showShort("保存失败");
                    }
                });
    }

    // 复制文字到粘贴板
    private boolean copyStr(String s) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", s));
            ToastUtils.showShort("已复制到剪切板");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //实现文件的复制
    public void copy(File file, File to) throws IOException {
        // Copies in 1024-byte chunks; an error is printed and passed on to the caller, though a
        // partial file may remain.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file);
            fos = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; the last chunk may be shorter
            // than the buffer, so only len bytes are written.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown so that RxJava hands it from save's success consumer to
            // the error consumer, which closes the dialog.
            throw e;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
