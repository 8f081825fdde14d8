/*
 * Fills order rows from a list of JiLuentity records. getView maps each record's state code to a
 * label and icon, picks the date to show and divides the price by 100, then decides which price
 * wording, state image and action bar appear. The cancel button passes the order's pid and row
 * position to the Cancleorder listener given at construction, and any change to the list is left
 * to that listener. The pay button sets Constant.payflag and logs the action through
 * BaseActivity.recordActivity. It then starts Dengbao_PayActivity with the order's details as
 * extras, with the content passed through deletekuohao first.
 */
package com.jalletor.taxwen.dengbao.dengbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.Dengbao_PayActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.JiLuentity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DengBao_Jilu_Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JiLuentity> mList;
    private int count;
    private Cancleorder cancleorder;

    public DengBao_Jilu_Adapter(Context mContext, ArrayList<JiLuentity> mList, Cancleorder cancleorderlistener) {
        this.mContext = mContext;
        this.mList = mList;
        this.cancleorder = cancleorderlistener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every view of the row layout is looked up once, when the row is inflated, and kept in
        // the holder stored as the row's tag. Recycled rows read the holder back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_dengbaojilu_item, null);
            holder = new ViewHolder();
            holder.dengbao_jilu_itemstate = (TextView) convertView.findViewById(R.id.dengbao_jilu_itemstate);
            holder.timetext = (TextView) convertView.findViewById(R.id.timetext);
            holder.dengbao_jilu_itemtitle = (TextView) convertView.findViewById(R.id.dengbao_jilu_itemtitle);
            holder.dengbao_jilu_itemtime = (TextView) convertView.findViewById(R.id.dengbao_jilu_itemtime);
            holder.dengbao_jilu_itemimage = (ImageView) convertView.findViewById(R.id.dengbao_jilu_itemimage);
            holder.dengbao_jilu_itemstateimage = (ImageView) convertView.findViewById(R.id.dengbao_jilu_itemstateimage);


            holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            holder.order_papername = (TextView) convertView.findViewById(R.id.order_papername);
            holder.order_paperstate = (TextView) convertView.findViewById(R.id.order_paperstate);
            holder.order_paperprice = (TextView) convertView.findViewById(R.id.order_paperprice);
            holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
            holder.dengbaoorderpager_cancelid = (TextView) convertView.findViewById(R.id.dengbaoorderpager_cancelid);
            holder.dengbaoorderpager_pay = (TextView) convertView.findViewById(R.id.dengbaoorderpager_pay);
            holder.order_paper_L = (RelativeLayout) convertView.findViewById(R.id.order_paper_L);
            holder.order_stateimage = (ImageView) convertView.findViewById(R.id.order_stateimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each of the seven codes from 2001 to 2007 sets both the state label and its icon. A code
        // outside that range sets neither, so these two views keep whatever they showed before.
        if (mList.get(position).getState().equals("2001")) {
            holder.dengbao_jilu_itemstate.setText("待付款");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.daixiuzhengimage);
        } else if (mList.get(position).getState().equals("2002")) {
            holder.dengbao_jilu_itemstate.setText("待审稿");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.daishengaoimage);
        } else if (mList.get(position).getState().equals("2003")) {
            holder.dengbao_jilu_itemstate.setText("待指派");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.daizhipaiimage);
        } else if (mList.get(position).getState().equals("2004")) {
            holder.dengbao_jilu_itemstate.setText("待办理");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.daibanliimage);
        } else if (mList.get(position).getState().equals("2005")) {
            holder.dengbao_jilu_itemstate.setText("已完成");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.yiwanchengimage);
        } else if (mList.get(position).getState().equals("2006")) {
            holder.dengbao_jilu_itemstate.setText("已取消");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.yiquxiaoimage);
        } else if (mList.get(position).getState().equals("2007")) {
            holder.dengbao_jilu_itemstate.setText("已退款");
            holder.dengbao_jilu_itemstateimage.setImageResource(R.mipmap.yihuikuanimage);
        }

        holder.dengbao_jilu_itemtitle.setText(mList.get(position).getTitle());
        // The check is against the literal text "null", not a null reference. When the record's
        // time holds that text, the row labels and shows the expected date; otherwise it shows the
        // actual one.
        if ("null".equals(mList.get(position).getTime())) {
            holder.timetext.setText("预期刊登日期:");
            holder.dengbao_jilu_itemtime.setText(mList.get(position).getExpectDate());
        } else {
            holder.timetext.setText("实际刊登日期:");
            holder.dengbao_jilu_itemtime.setText(mList.get(position).getTime());
        }

        // The record's image path is appended to a fixed base address and loaded through
        // ImageLoader on every bind.
        ImageLoader.getInstance().displayImage("https://app.paperservice.example/" + mList.get(position).getImage(), holder.dengbao_jilu_itemimage);
        holder.order_id.setText(mList.get(position).getPid());
        holder.order_papername.setText(mList.get(position).getName());
        holder.order_paperstate.setText(mList.get(position).getTitle());
        // The price string is parsed as a float and divided by 100, so "1250" shows 12.5, and a
        // value parseFloat cannot read throws. This paid wording stays for states 2005, 2006 and
        // 2007. The branches below replace it for 2001 and for every other code.
        holder.order_paperprice.setText("已付款：¥ " + Float.parseFloat(mList.get(position).getRealprice()) / 100);
        // States 2005, 2006 and 2007 show a state image in place of the state text. State 2001 and
        // any other code show the text and hide the image. Both visibilities are set in every
        // branch, so a recycled row never keeps the other one.
        if (mList.get(position).getState().equals("2005")) {
            holder.order_stateimage.setVisibility(View.VISIBLE);
            holder.order_state.setVisibility(View.GONE);
            holder.order_stateimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.orderstuteimageyiwancheng));
        } else if (mList.get(position).getState().equals("2006")) {
            holder.order_stateimage.setVisibility(View.VISIBLE);
            holder.order_state.setVisibility(View.GONE);
            holder.order_stateimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.orderstuteimageyizuofei));
        } else if (mList.get(position).getState().equals("2007")) {
            holder.order_stateimage.setVisibility(View.VISIBLE);
            holder.order_state.setVisibility(View.GONE);
            holder.order_stateimage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.orderstuteimagetuikuan));
        } else if (mList.get(position).getState().equals("2001")) {
            holder.order_stateimage.setVisibility(View.GONE);
            holder.order_state.setVisibility(View.VISIBLE);
            // For 2001 the wording depends on getPaystatus: 1 keeps the paid wording, and any
            // other value uses the pending wording.
            if (mList.get(position).getPaystatus() == 1) {
                holder.order_paperprice.setText("已付款：¥ " + Float.parseFloat(mList.get(position).getRealprice()) / 100);
            } else {
                holder.order_paperprice.setText("待付款：¥ " + Float.parseFloat(mList.get(position).getRealprice()) / 100);
            }
        } else {
            holder.order_stateimage.setVisibility(View.GONE);
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_paperprice.setText("金额：¥ " + Float.parseFloat(mList.get(position).getRealprice()) / 100);
        }
        // The record's status text is set here. For state 2001 with paystatus 1 it is overwritten
        // further down, so that later call must stay after this one.
        holder.order_state.setText(mList.get(position).getStringStatus());


        // Listeners are replaced on every bind and capture this call's position, so a recycled row
        // acts on the record it now shows.
        holder.dengbaoorderpager_cancelid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleorder.cancleorder(mList.get(position).getPid(), position);
            }
        });
        holder.dengbaoorderpager_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, Dengbao_PayActivity.class);
                // The pay price uses the same division by 100 as the row and is passed as text;
                // for example, "1250" becomes "12.5".
                in.putExtra("payPrice", "" + Float.parseFloat(mList.get(position).getRealprice()) / 100);
                in.putExtra("pid", mList.get(position).getPid());
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(mContext, "USERINFO", "userid"), "2", "18", Constant.cityid + "", "");
                in.putExtra("papername", mList.get(position).getName());
                in.putExtra("catename", mList.get(position).getTitle());
                in.putExtra("time", mList.get(position).getExpectDate());
                in.putExtra("dengbaotitle", mList.get(position).getDengbaotitle());
                in.putExtra("dengbaocontext", deletekuohao(mList.get(position).getContent()));
                // Constant.payflag is a shared static value. It is set to 1 before the pay screen
                // starts, so the flag is already in place when that screen opens.
                Constant.payflag = 1;
                mContext.startActivity(in);
            }
        });
        // The action bar with the cancel and pay buttons appears only for state 2001 with a
        // paystatus other than 1. For 2001 with paystatus 1 the status text is also replaced, and
        // every other state hides the bar.
        if (mList.get(position).getState().equals("2001")) {
            if (mList.get(position).getPaystatus() == 1) {
                holder.order_state.setText("待处理");
                holder.order_paper_L.setVisibility(View.GONE);
            } else {
                holder.order_paper_L.setVisibility(View.VISIBLE);
            }
        } else {
            holder.order_paper_L.setVisibility(View.GONE);
        }
        return convertView;
    }

    // Replaces every brace and square bracket with a space.
    public String deletekuohao(String name) {
        // The result is built one character at a time, so its length stays the same: "{a}[b]"
        // becomes " a  b ", and an empty string stays empty.
        String str = "";
        for (int j = 0; j < name.length(); j++) {
            if (name.charAt(j) == '{' || name.charAt(j) == '}' || name.charAt(j) == '[' || name.charAt(j) == ']') {
                str += " ";

            } else {
                str += name.charAt(j);
            }
        }
        return str;
    }

    /**
     * A callback supplied by the owning screen to carry out a cancel. It receives the order's pid
     * and the row's position.
     */
    public interface Cancleorder {
        void cancleorder(String pid, int position);
    }

    /**
     * Holds the looked-up views of one row, so recycling avoids repeated findViewById calls.
     */
    private class ViewHolder {
        public TextView dengbao_jilu_itemstate;
        public TextView timetext;

        public TextView dengbao_jilu_itemtitle;
        public TextView dengbao_jilu_itemtime;
        public ImageView dengbao_jilu_itemimage;
        public ImageView dengbao_jilu_itemstateimage;
        public TextView order_id;
        public TextView order_papername;
        public TextView order_paperstate;
        public TextView order_paperprice;
        public TextView order_state;
        public TextView dengbaoorderpager_cancelid;
        public TextView dengbaoorderpager_pay;
        public RelativeLayout order_paper_L;
        public ImageView order_stateimage;
    }
}
