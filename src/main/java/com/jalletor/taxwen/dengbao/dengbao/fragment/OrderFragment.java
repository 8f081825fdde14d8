/*
 * Shows a user's order records in a paged pull-to-refresh list, filtered by four status tabs, and
 * lets the user cancel an order from a list row. Each network reply comes back to a MainHanlder,
 * which parses it and sends a numeric code to myhandler; myhandler then updates the widgets on the
 * main thread. The flags flag, startflag and listflag, all set before a request, decide which code
 * a reply turns into. The widgets and adapter are only wired by inmit, when the first reply
 * arrives after the view is created, and the handler codes that touch them depend on that order.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.SubDengbao_DetailActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.DengBao_Jilu_Adapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.JiLuentity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.tools.XListView;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The XListView listener gives pull refresh and load more, OnClickListener handles the four tabs,
 * and Cancleorder is how the adapter reports a cancel tap on a row.
 */
public class OrderFragment extends Fragment implements
        XListView.IXListViewListener, View.OnClickListener,DengBao_Jilu_Adapter.Cancleorder {
    private View view;
    private TextView all, no_pay, have_pay, have_finish;
    private LinearLayout lines_1, lines_2, lines_3, lines_4;
    private JiLuentity entity;
    private XListView dengbao_jilu_listview;
    /**
     * Static, so every OrderFragment instance shares this one list. The adapter shows it, and the
     * item click and cancel code index into it directly.
     */
    private static ArrayList<JiLuentity> mList = new ArrayList<JiLuentity>();
    private DengBao_Jilu_Adapter adapter;
    /**
     * One-based page number sent with each request. Refreshing and switching tabs reset it to 1,
     * and load more raises it by one.
     */
    private int pageno = 1;
    private int pagesize = 10;
    private LoadingDialog mDialog;
    /**
     * 0 means the next record reply replaces the list, and 1 means it is appended as a further
     * page. Code 2 resets it to 0 after a load more.
     */
    private int listflag = 0;
    /**
     * True for requests started by onResume, false after a pull refresh or load more. A false
     * value sends the reply to code 2, which stops the list's refresh or load-more state.
     */
    private boolean flag = true;
    /**
     * True until the first reply has run inmit through code 1. After that, replies started by
     * onResume go to code 5 instead.
     */
    private boolean startflag=true;
    private Dialog dialog;
    /**
     * The status filter of the selected tab: 3 for all, or 0, 1 or 2 for the other tabs. getdata
     * turns 3 into an empty status parameter.
     */
    private int aflag=3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for inmit and for code 6. No widgets are looked up here; inmit
        // does that once the first reply arrives.
        view = inflater.inflate(R.layout.layout_orderfragment, null);
        return view;
    }

    /**
     * Runs on the thread that created the fragment and carries out the UI step for each code. 1 is
     * the first load, 2 ends a pull gesture, 3 and 4 start a refresh or next-page request, 5 and 6
     * finish a later load, 7 and 8 report a cancel result.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The first reply only builds the widgets here, because mList is already
                    // filled when the adapter is created around it.
                    mDialog.cancel();
                    startflag=false;
                    inmit(view);
                    break;
                case 2:
                    // listflag tells which pull gesture to end. Only the load-more branch puts
                    // listflag back to 0, so the next reply replaces the list again.
                    if (listflag == 0) {
                        dengbao_jilu_listview.stopRefresh();
                    } else if (listflag == 1) {
                        dengbao_jilu_listview.stopLoadMore();
                        listflag = 0;
                    } else if (listflag == 2) {
                    }
                    mDialog.dismiss();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The list is emptied and redrawn before the first page is requested, so stale
                    // rows are not shown while the request is in flight.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    getdata(aflag);
                    break;
                case 4:
                    getdata(aflag);
                    break;
                // There is no break, so code 5 goes on into code 6 and redraws the list before
                // setting its visibility.
                case 5:
                    mDialog.cancel();
                    adapter.notifyDataSetChanged();
                case 6:
                    // An empty user id hides the list. Only code 5 leads here, after inmit has run,
                    // so the else branch (a lookup before inmit) is not taken.
                    if (startflag==false){
                        if (SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
                            dengbao_jilu_listview.setVisibility(View.GONE);
                        }else {
                            dengbao_jilu_listview.setVisibility(View.VISIBLE);
                        }
                    }else {
                        dengbao_jilu_listview=(XListView) view.findViewById(R.id.dengbao_jilu_listview);
                        if (SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
                            dengbao_jilu_listview.setVisibility(View.GONE);
                        }else {
                            dengbao_jilu_listview.setVisibility(View.VISIBLE);
                        }
                    }
                    mDialog.cancel();
                    break;
                case 7:
                    // The confirmation dialog stays open on failure, so the user can press confirm
                    // again.
                    ToastUtil.showzidingyiToast(getActivity(),1,"取消失败");
                    break;
                case 8:
                    // The row's state was already changed when confirm was pressed, so redrawing
                    // the adapter is enough to show it.
                    dialog.cancel();
                    adapter.notifyDataSetChanged();
                    ToastUtil.showzidingyiToast(getActivity(),0,"取消成功");
                    break;
            }


            // Returning false means the message is also passed to the Handler's own handleMessage.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // A new loading dialog is made on each resume, and the paging and routing state is reset,
        // so the reply goes to code 1 on the first resume and to code 5 after that.
        mDialog = new LoadingDialog(getActivity(), "数据请求中……");
        mDialog.show();
        pageno = 1;
        listflag = 0;
        flag = true;
        getdata(aflag);
    }

    @Override
    public void onRefresh() {
            // Setting flag to false sends the reply to code 2, and listflag 0 makes it replace the
            // list. The request itself is started by code 3 on the handler.
            flag = false;
            listflag = 0;
            pageno = 1;
        Message msg = new Message();
        msg.what = 3;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
            flag = false;
            listflag = 1;
            // pageno goes up before the request. It is lowered again if the request fails (an
            // empty reply), not if it comes back with no rows.
            pageno++;
        Message msg = new Message();
        msg.what = 4;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab resets pageno but leaves flag and listflag alone. After a pull gesture, a
            // tab reply therefore goes to code 2, and otherwise to code 5.
            case R.id.all:
                missalltext();
                all.setTextColor(getResources().getColor(R.color.miantabtextcolor));
                lines_1.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
                aflag=3;
                mDialog.show();
                pageno = 1;
                getdata(3);
                break;
            case R.id.no_pay:
                missalltext();
                no_pay.setTextColor(getResources().getColor(R.color.miantabtextcolor));
                lines_2.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
                aflag=0;
                mDialog.show();
                pageno = 1;
                getdata(0);
                break;
            case R.id.have_pay:
                missalltext();
                have_pay.setTextColor(getResources().getColor(R.color.miantabtextcolor));
                lines_3.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
                aflag=1;
                mDialog.show();
                pageno = 1;
                getdata(1);

                break;
            case R.id.have_finish:
                missalltext();
                have_finish.setTextColor(getResources().getColor(R.color.miantabtextcolor));
                lines_4.setBackgroundColor(getResources().getColor(R.color.miantabtextcolor));
                aflag=2;
                mDialog.show();
                pageno = 1;
                getdata(2);
                break;
            default:
                break;
        }
    }

    /**
     * Puts every tab back to its unselected text colour and white underline before onClick
     * highlights one.
     */
    public void missalltext() {
        all.setTextColor(getResources().getColor(R.color.c40));
        no_pay.setTextColor(getResources().getColor(R.color.c40));
        have_pay.setTextColor(getResources().getColor(R.color.c40));
        have_finish.setTextColor(getResources().getColor(R.color.c40));
        lines_1.setBackgroundColor(getResources().getColor(R.color.white));
        lines_2.setBackgroundColor(getResources().getColor(R.color.white));
        lines_3.setBackgroundColor(getResources().getColor(R.color.white));
        lines_4.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void cancleorder(String pid, int position) {
jumpcacle(pid,position);

    }

    /**
     * pid is the order's pid sent to the server; position is its index in mList, taken from the
     * adapter.
     */
    public void jumpcacle(final String pid, final int position){
        dialog = new Dialog(getActivity(), R.style.dialog);

        dialog.setContentView(R.layout.finish_alertdialog);
        dialog.setCanceledOnTouchOutside(false);//触摸弹出框外，弹出框不会消失
        dialog.show();
        TextView titletext = (TextView) dialog.findViewById(R.id.title_text);
        titletext.setText("是否取消订单？");
        Button addsubmit = (Button) dialog.findViewById(R.id.confirm_button);
        Button addsubmitclse = (Button) dialog.findViewById(R.id.cancel_button);
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local state is set to "2006" before the request is sent, and no branch of
                // the 168 reply sets it back.
                mList.get(position).setState("2006");
                HttpInterface.Dengbao_cancelrecordlist(pid,getActivity(),new MainHanlder(getActivity()));
            }
        });

        addsubmitclse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

    }
    /**
     * Requests the record list for the current pageno and pagesize with the saved user id. Index 3
     * sends an empty status, any other index sends the index as the status. Each call gets its own
     * MainHanlder for the reply.
     */
    public void getdata(int index) {
        if (index==3){
            HttpInterface.Dengbao_record(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "" + pageno, "", "" + pagesize, getActivity(), new MainHanlder(getActivity()));
        }else {
            HttpInterface.Dengbao_record(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "" + pageno, "" + index, "" + pagesize, getActivity(), new MainHanlder(getActivity()));
        }
    }

    /**
     * Runs from code 1 after the first reply. It attaches the tab listeners, sets the list's
     * visibility from the saved user id, enables both pull gestures and builds the adapter over
     * mList.
     */
    public void inmit(View v) {
        all = (TextView) v.findViewById(R.id.all);
        all.setOnClickListener(this);
        no_pay = (TextView) v.findViewById(R.id.no_pay);
        no_pay.setOnClickListener(this);
        have_pay = (TextView) v.findViewById(R.id.have_pay);
        have_pay.setOnClickListener(this);
        have_finish = (TextView) v.findViewById(R.id.have_finish);
        have_finish.setOnClickListener(this);
        lines_1 = (LinearLayout) v.findViewById(R.id.lines_1);
        lines_2 = (LinearLayout) v.findViewById(R.id.lines_2);
        lines_3 = (LinearLayout) v.findViewById(R.id.lines_3);
        lines_4 = (LinearLayout) v.findViewById(R.id.lines_4);
        dengbao_jilu_listview = (XListView) v.findViewById(R.id.dengbao_jilu_listview);
        if (SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
            dengbao_jilu_listview.setVisibility(View.GONE);
        }else {
            dengbao_jilu_listview.setVisibility(View.VISIBLE);
        }
        dengbao_jilu_listview.setPullLoadEnable(true);
        dengbao_jilu_listview.setPullRefreshEnable(true);
        dengbao_jilu_listview.setXListViewListener(this);
        // The adapter gets mList itself, and later changes to the list are shown through
        // notifyDataSetChanged in the handler codes.
        adapter = new DengBao_Jilu_Adapter(getActivity(), mList,OrderFragment.this);
        dengbao_jilu_listview.setAdapter(adapter);
        dengbao_jilu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SubDengbao_DetailActivity.class);
                // The clicked position counts one ahead of mList, so position 1 opens the entry at
                // index 0.
                intent.putExtra("pid", mList.get(position - 1).getPid());
                intent.putExtra("fflag", mList.get(position - 1).getState());
                intent.putExtra("payid", mList.get(position - 1).getPaystatus());
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "2","21","" + Constant.cityid,"");
               startActivity(intent);
            }
        });
    }

    /**
     * As an inner class it reads and changes the fragment's fields directly. Its work is parsing
     * replies and turning them into myhandler codes.
     */
    public class MainHanlder extends Handler {
        WeakReference<FragmentActivity> mactivity;

        public MainHanlder(FragmentActivity activity) {
            mactivity = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // Code 138 is the record list reply. An empty body (the request failed) adds no
                // rows and goes to the same follow-up codes as a reply, without any parsing; a
                // failed next page is asked for again by the next load more.
                case 138:
                    // msg.obj is expected to hold the reply body. An empty string here means the
                    // request failed.
                    String result = msg.obj.toString();
                    // The list is cleared before the body is checked, so on a refresh a failed
                    // reply or one with a status other than 200 leaves the list empty.
                    if (listflag == 0) {
                        mList.clear();
                    }
                    if ("".equals(result)) {
                        if (listflag == 1) {
                            pageno--;
                        }
                        Message wuliumsg = new Message();
                        // Routing example: flag false gives 2; flag true with startflag true gives
                        // 1; flag true with startflag false gives 5.
                        wuliumsg.what = !flag ? 2 : startflag ? 1 : 5;
                        myhandler.sendMessage(wuliumsg);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A status other than 200 adds no rows, but it still reaches the
                            // routing below like a normal reply.
                            if (obj.optInt("status") == 200) {
                                JSONArray arrobj = obj.getJSONArray("data");
                                if (arrobj.length() != 0) {
                                    for (int t = 0; t < arrobj.length(); t++) {
                                        JSONObject jsonobj = arrobj.getJSONObject(t);
                                        entity = new JiLuentity();
                                        entity.setPid(jsonobj.optString("pid"));
                                        entity.setState(jsonobj.optString("status"));
                                        entity.setTime(jsonobj.optString("realDate"));
                                        entity.setTitle(jsonobj.optString("cateName"));
                                        entity.setImage(jsonobj.optString("logo"));
                                        entity.setPaystatus(jsonobj.optInt("payStatus"));
                                        entity.setRealprice(jsonobj.optString("realPrice"));
                                        entity.setExpectDate(jsonobj.optString("expectDate"));
                                        entity.setStringStatus(jsonobj.optString("stringStatus"));
                                       entity.setDengbaotitle(jsonobj.optString("title"));
                                       entity.setContent(jsonobj.optString("content"));
                                       entity.setName(jsonobj.optString("paperName"));
                                        mList.add(entity);
                                    }
                                }
                            }
                            // On a JSONException the catch sends the same code, with the rows
                            // read until then.
                            if (flag) {
                               if (startflag==false){
                                   Message wuliumsg = new Message();
                                   wuliumsg.what = 5;
                                   myhandler.sendMessage(wuliumsg);
                               }else {
                                   Message wuliumsg = new Message();
                                   wuliumsg.what = 1;
                                   myhandler.sendMessage(wuliumsg);
                               }
                            } else {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myhandler.sendEmptyMessage(!flag ? 2 : startflag ? 1 : 5);
                        }
                    }
                    break;
                case 168:
                    // Code 168 is the cancel reply. An empty body gives code 7.
                    String cresult = msg.obj.toString();
                    if ("".equals(cresult)) {
                        Message wuliumsg = new Message();
                        wuliumsg.what = 7;
                        myhandler.sendMessage(wuliumsg);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(cresult);
                            // A body whose status is not 200, or one that fails to parse, sends no
                            // code, so the dialog stays open without any message.
                            if (obj.optInt("status") == 200) {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 8;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
