/*
 * Backs a RecyclerView grid of picked images. setImages copies the list and decides whether an add
 * cell follows it, and getItemCount counts that extra row. Each SelectedPicViewHolder binds either
 * an image or the add cell and remembers what to report on a tap. The listener is read at tap
 * time, so it may be set after the rows are bound.
 */
package com.example.zheqiyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zheqiyun.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择: the picked images in a grid, followed by an add cell while fewer than maxImgCount are
 * picked. A tap on an image reports its position, a tap on the add cell reports -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private final int maxImgCount;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded; // 是否显示添加按钮

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        // Called from the constructor so that mData and isAdded are ready before the first row is
        // bound.
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Because of the copy, later changes to the caller's list show only after another
        // setImages call.
        mData = new ArrayList<>(data);
        // Example: with maxImgCount 9, eight images give an add cell and nine rows, while nine
        // images give nine rows and no add cell.
        isAdded = getItemCountOfImages() < maxImgCount;
        notifyDataSetChanged();
    }

    /**
     * The picked images, without the add cell.
     */
    public List<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    private int getItemCountOfImages() {
        return mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivImg;
        private final TextView addTv;
        /**
         * Holds -1 for the add cell, otherwise the image's index in mData.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            addTv = itemView.findViewById(R.id.add_tv);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            // When present, the add cell is the last row. With three images it is row 3, so image
            // rows keep their own list indexes.
            if (isAdded && position == getItemCount() - 1) {
                addTv.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                clickPosition = -1;
            } else {
                addTv.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mData.get(position).path).into(ivImg);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
