// Stand-in for IDCardCamera (com.wildma.idcardcamera), a camera device that can't be had here:
// "拍照" saves a plain grey picture, as a camera with nothing before it would, and hands back
// its path.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A single tap area replaces the library's camera preview and card frame. A tap saves a grey
 * 640x400 JPEG in the cache folder and returns its path with RESULT_CODE.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView shutter = new TextView(this);
        shutter.setText("拍照");
        shutter.setGravity(Gravity.CENTER);
        shutter.setTextColor(Color.WHITE);
        shutter.setBackgroundColor(Color.DKGRAY);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        setContentView(shutter);
    }

    private void takePicture() {
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "idcard_" + getIntent().getIntExtra(IDCardCamera.TAKE_TYPE, 0) + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap picture = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // If the picture can't be written, the screen closes without setting a result, so the
            // caller gets RESULT_CANCELED and no path.
            finish();
            return;
        }
        setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }
}
