/*
 * Binds a list of Jilu_Banlientity records to rows that show each record's time and content. When
 * a record's image path is not empty, the row also shows an image that ImageLoader loads from that
 * path appended to a fixed base address. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag, and it colours the first row differently from the rest.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.Jilu_Banlientity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DengBaoJilu_BanliAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<Jilu_Banlientity> mlist;

    public DengBaoJilu_BanliAdapter(Context context, ArrayList<Jilu_Banlientity> mlist) {
        this.mcontext = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, not a value taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three views are looked up only once. The holder is stored
        // as the row's tag, so a recycled row skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.dengbaojilu_banliitem, null);
            holder = new ViewHolder();
            holder.dengbaojilu_banliitemtime = (TextView) convertView.findViewById(R.id.dengbaojilu_banliitemtime);
            holder.dengbaojilu_banliitemcontent = (TextView) convertView.findViewById(R.id.dengbaojilu_banliitemcontent);
            holder.dengbaojilu_banliitemimage = (ImageView) convertView.findViewById(R.id.dengbaojilu_banliitemimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only row 0 gets the c40 text colour; other rows get the layout's gray back, so a recycled
        // view that once showed row 0 does not keep that colour at other positions.
        if (position == 0) {
            holder.dengbaojilu_banliitemtime.setTextColor(mcontext.getResources().getColor(R.color.c40));
            holder.dengbaojilu_banliitemcontent.setTextColor(mcontext.getResources().getColor(R.color.c40));
        } else {
            holder.dengbaojilu_banliitemtime.setTextColor(mcontext.getResources().getColor(R.color.gray));
            holder.dengbaojilu_banliitemcontent.setTextColor(mcontext.getResources().getColor(R.color.gray));
        }
        // An empty image path hides the image. Otherwise the view is made visible again, which a
        // recycled row needs if it was hidden for an earlier record, and the path is appended to a
        // fixed base address before loading.
        if (mlist.get(position).getImage().equals("")) {
            holder.dengbaojilu_banliitemimage.setVisibility(View.GONE);
        } else {
            holder.dengbaojilu_banliitemimage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("https://app.paperservice.example/" + mlist.get(position).getImage(), holder.dengbaojilu_banliitemimage);
        }
        // Time and content are set on every bind, so a recycled row never shows an earlier
        // record's text.
        holder.dengbaojilu_banliitemtime.setText(mlist.get(position).getTime());
        holder.dengbaojilu_banliitemcontent.setText(mlist.get(position).getContent());

        return convertView;
    }

    private class ViewHolder {
        public TextView dengbaojilu_banliitemtime;
        public TextView dengbaojilu_banliitemcontent;
        public ImageView dengbaojilu_banliitemimage;
    }
}
