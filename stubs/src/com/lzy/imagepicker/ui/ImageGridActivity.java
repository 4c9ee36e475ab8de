// Stand-in for the lzy ImagePicker (com.lzy.imagepicker): lists the device's images from
// MediaStore, newest first. In single mode a tap picks one; in multi mode taps mark images and
// "完成" picks them. The picked images come back under EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView done = new TextView(this);
        done.setText("完成");
        done.setPadding(30, 30, 30, 30);
        done.setTextColor(Color.WHITE);
        done.setBackgroundColor(Color.rgb(25, 118, 210));
        done.setVisibility(ImagePicker.getInstance().isMultiMode() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(picked);
            }
        });
        final ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<ImageItem>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageItem item = getItem(position);
                LinearLayout row = new LinearLayout(getContext());
                row.setPadding(20, 20, 20, 20);
                row.setBackgroundColor(picked.contains(item) ? Color.rgb(187, 222, 251) : Color.WHITE);
                ImageView thumb = new ImageView(getContext());
                BitmapFactory.Options thumbnail = new BitmapFactory.Options();
                thumbnail.inSampleSize = 8;
                thumb.setImageBitmap(BitmapFactory.decodeFile(item.path, thumbnail));
                row.addView(thumb, new LinearLayout.LayoutParams(120, 120));
                TextView name = new TextView(getContext());
                name.setText(item.name);
                name.setTextColor(Color.DKGRAY);
                name.setPadding(20, 0, 0, 0);
                row.addView(name);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (!ImagePicker.getInstance().isMultiMode()) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(item);
                    finishWith(one);
                    return;
                }
                if (!picked.remove(item)) {
                    if (picked.size() >= ImagePicker.getInstance().getSelectLimit()) return;
                    picked.add(item);
                }
                done.setText("完成(" + picked.size() + ")");
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.name = cursor.getString(0);
            item.path = cursor.getString(1);
            item.shortPath = item.path;
            images.add(item);
        }
        cursor.close();
    }

    private void finishWith(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
