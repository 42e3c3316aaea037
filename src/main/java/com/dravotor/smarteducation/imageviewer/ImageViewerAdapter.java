/*
 * RecyclerView adapter that gives the viewer pager one page per item. Each page is inflated from
 * item_photo_view and filled by the loader held in ViewerSpec.INSTANCE. Items can be of any type
 * and are handed to the loader unchanged. Taps and long presses on a page's image are passed on,
 * with the page position, to listeners that the activity sets after building the adapter; without
 * a listener the event is dropped.
 */
package com.dravotor.smarteducation.imageviewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.smarteducation.R;

import app.imageviewer.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

//图片浏览器适配器
//继承自 RecyclerViewAdapter
public class ImageViewerAdapter extends RecyclerView.Adapter<ImageViewerAdapter.ImageViewHolder> {

    //数据源
    public List<?> items;


    public OnItemClickListener2 itemClickListener;

    public OnItemLongClickListener itemLongClickListener;


    //两个事件的监听器
    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    //默认将数据源参数为null改成空数组
    public ImageViewerAdapter(@Nullable List<?> urls) {
        items = urls == null ? new ArrayList<>() : urls;
    }

    //绑定数据源
    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
        // The holder reads the loader from the singleton at each bind, so once the activity clears
        // it in onDestroy, no further images load.
        ImageViewHolder.bind(holder, items.get(position));

        //图片的点击和长按
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position reported is the one captured when this holder was bound.
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                // Returns true even when no listener is set, so every long press is consumed.
                return true;
            }
        });
    }


    //创建 ViewHolder
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_view, parent, false);
        return new ImageViewHolder(view);
    }


    //返回数据源的条数
    @Override
    public int getItemCount() {
        // The null check also covers items being set to null later through the public field.
        return items != null ? items.size() : 0;
    }


    //自定义的 ViewHolder 类
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public static void bind(ImageViewHolder holder, Object url) {
            holder.loadImage(url);
        }

        public final void loadImage(Object url) {
            ViewerSpec spec = ViewerSpec.INSTANCE;
            ImageLoader2 imageLoader = spec.imageLoader;
            if (imageLoader != null) {
                //非空的情况下才加载图片
                imageLoader.load(imageView.getContext(), imageView, url, spec.placeholderDrawable, spec.errorDrawable);
            }
        }

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's image view is looked up once here and reused on every rebind of this
            // holder.
            imageView = itemView.findViewById(R.id.image);
        }
    }


    //两个内部事件的接口
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
