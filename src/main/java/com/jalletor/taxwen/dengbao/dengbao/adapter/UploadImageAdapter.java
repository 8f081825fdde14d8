/*
 * Backs the grid of the notice's pictures with a linked list of local file paths. A null entry is
 * drawn as the add-picture tile. Every other path is decoded from disk at reduced size on each
 * bind. The caller owns the list and calls update after changing it, so the grid redraws.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalletor.taxwen.dengbao.R;

import java.util.LinkedList;

/**
 * The notice's pictures: one tile per local file path, and a null entry shown as the "add a
 * picture" tile.
 */
public class UploadImageAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<String> dataList;

    public UploadImageAdapter(Context context, LinkedList<String> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Swaps in the given list and asks attached views to redraw; it works even when the same list
     * is passed after being edited in place.
     */
    public void update(LinkedList<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the null add-picture entry, if the list holds one.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.upload_image_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.upload_image);
        String path = dataList.get(position);
        // Null is the placeholder for the add tile rather than a missing file.
        if (path == null) {
            image.setImageResource(R.drawable.upload_add_picture);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, so a 4000×3000 photo becomes 1000×750, a
            // sixteenth of the pixels.
            options.inSampleSize = 4;
            // decodeFile returns null for an unreadable file, which leaves the tile empty.
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        return convertView;
    }
}
