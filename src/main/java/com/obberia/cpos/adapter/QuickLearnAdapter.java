/*
 * Shows a list of captured bitmaps, each with a delete button that removes it from the list. The
 * list is held by reference and replaced through setBitmapList. When the last bitmap is about to
 * be removed, the optional onStatus listener is told through empty before the removal happens.
 */
package com.obberia.cpos.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;

import java.util.List;

/**
 * Description : 速学
 */
public class QuickLearnAdapter extends RecyclerView.Adapter {
    onStatus onStatus;
    /**
     * Held by reference, so deletions here also shrink the caller's list. A null list shows no
     * rows.
     */
    private List<Bitmap> bitmapList;

    public QuickLearnAdapter(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_quick_learn_photo, parent, false);
        return new QuickLearnHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Bitmap bitmap = bitmapList.get(position);
        QuickLearnHolder holder1 = (QuickLearnHolder) holder;
        holder1.imageView.setImageBitmap(bitmap);
        holder1.imageViewdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before removal, so empty fires only when the list holds exactly one
                // bitmap. Without a listener the bitmap is still removed, with no notice.
                if (bitmapList.size() == 1 && onStatus != null) {
                    onStatus.empty();
                }
                // Removes the item at the position captured at bind time, then redraws the whole
                // list so the remaining rows rebind with their new positions.
                bitmapList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmapList == null ? 0 : bitmapList.size();
    }

    public class QuickLearnHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView imageViewdelete;

        public QuickLearnHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            imageViewdelete = itemView.findViewById(R.id.img_close);
        }
    }

    public interface onStatus {
        void empty();
    }

    public void setOnStatus(onStatus onStatus) {
        this.onStatus = onStatus;
    }
}
