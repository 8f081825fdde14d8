/*
 * Feeds an adapter view from a list of picture URLs. Count and items come straight from that list.
 * Each bind looks up the row's single ImageView and hands it, with the URL at that position, to
 * the Universal Image Loader singleton, which loads and draws the picture.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalletor.taxwen.dengbao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The attachments of an order as a row of pictures, one per URL in the list given.
 */
public class Dengbao_fujianadapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so the caller's list is read on every count and bind.
     */
    private ArrayList<String> mList;

    public Dengbao_fujianadapter(Context mContext, ArrayList<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the URLs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its picture is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbao_fujianitem, null);
        }
        ImageView fujianimage = (ImageView) convertView.findViewById(R.id.fujianimage);
        // Runs on every bind, including reused rows, so the row shows this position's URL and not
        // a previous one.
        ImageLoader.getInstance().displayImage(mList.get(position), fujianimage);
        return convertView;
    }
}
