/*
 * Shows the coupons that cannot be used, from a list of YouhuiquanItem. Each bind fills five text
 * fields of the greyed item layout. The limit and the expiry get a fixed label in front. The
 * expiry is parsed as a long and formatted by TimeUtils as year-month-day. A null list gives no
 * rows.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.entity.YouhuiquanItem;
import com.jalletor.taxwen.dengbao.dengbao.utils.TimeUtils;

import java.util.List;

/**
 * The coupons that cannot be used on this order, drawn greyed out: title, amount, limit and expiry.
 */
public class YouhuiquanAdapter_bky extends BaseAdapter {
    private Context mContext;
    private List<YouhuiquanItem> queryRes;

    public YouhuiquanAdapter_bky(Context context, List<YouhuiquanItem> queryRetList) {
        mContext = context;
        queryRes = queryRetList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter may be made before data arrives.
        return queryRes == null ? 0 : queryRes.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-checked; the list view asks only for positions below getCount, so a null list
        // is never reached here.
        return queryRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.youhuiquan_item_bky, parent, false);
        }
        // getYouxiaoqi must hold a decimal number, since it goes through Long.parseLong below;
        // null or other text throws NumberFormatException during binding.
        YouhuiquanItem obj = queryRes.get(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(obj.getTitle());
        ((TextView) convertView.findViewById(R.id.jine_big_tv)).setText(obj.getJine_big());
        ((TextView) convertView.findViewById(R.id.jine_small_tv)).setText(obj.getJine_small());
        ((TextView) convertView.findViewById(R.id.xiane_tv)).setText("限额:" + obj.getXiane());
        ((TextView) convertView.findViewById(R.id.youxiaoqi_tv)).setText("有效期至" + TimeUtils.getTime(Long.parseLong(obj.getYouxiaoqi()), "yyyy-MM-dd"));
        return convertView;
    }
}
