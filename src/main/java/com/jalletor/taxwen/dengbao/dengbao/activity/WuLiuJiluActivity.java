/*
 * Shows a parcel's tracking history in a list. onCreate shows a loading dialog and requests the
 * history for the courier company and number passed in the starting Intent. MainHanlder parses the
 * reply into Jilu_Banlientity items appended to list, then posts an outcome code to myhandler.
 * myhandler closes the dialog, shows a toast on failure and only then calls inmit, which binds the
 * views and builds the adapter over the filled list. As a result, the back button and list are
 * wired only after a reply.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.WuLiuXinxiAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.Jilu_Banlientity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuJiluActivity extends BaseActivity implements View.OnClickListener{
    private LoadingDialog mDialog;
    private LinearLayout back_layout;
    private ListView wuliujilu_list;
    private WuLiuXinxiAdapter adapter;
    /**
     * Filled by MainHanlder before inmit wraps it in the adapter; entries keep the order of the
     * Traces array.
     */
    private ArrayList<Jilu_Banlientity> list = new ArrayList<>();
    private Jilu_Banlientity entity;
    private String pid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliujilu);


        // Views are not bound yet at this point; inmit runs from myhandler once the reply has been
        // handled.
        mDialog = new LoadingDialog(this, "数据请求中……");
        mDialog.show();
        getdata();
    }
    /**
     * Binds the back button and list and creates the adapter. It runs after any of the three
     * outcomes, so list must already be complete when it is called.
     */
    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        wuliujilu_list = (ListView) findViewById(R.id.wuliujilu_list);
        adapter = new WuLiuXinxiAdapter(this, list);
        wuliujilu_list.setAdapter(adapter);
    }
    public void getdata() {
        // Requires the Intent extras expCompany and expCompanyNo; the reply arrives in MainHanlder
        // as 141 or 167.
        HttpInterface.Dengbao_getwuliulistitemrecord(getIntent().getExtras().getString("expCompany"),getIntent().getExtras().getString("expCompanyNo"), this, new MainHanlder(this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
    /**
     * Parses the tracking reply. Messages 141 and 167 differ only in where Traces sits: at the top
     * level, or inside data.
     */
    public class MainHanlder extends Handler {
        WeakReference<WuLiuJiluActivity> mactivity;

        public MainHanlder(WuLiuJiluActivity activity) {
            mactivity = new WeakReference<WuLiuJiluActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 141:// 物流记录，轨迹在顶层
                    String result = msg.obj.toString();
                    // An empty reply, or JSON that fails to parse, posts 2, so the loading dialog
                    // still closes and inmit is called.
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Outcome codes for myhandler are 1 when Traces exists (even if
                            // empty), 3 when status is 200 but Traces is missing, and 2 for any
                            // other status or an unreadable reply.
                            if (obj.optInt("status") == 200) {
                                if(obj.has("Traces")){
                                    JSONArray obj1 = obj.getJSONArray("Traces");
                                    for(int p = 0;p<obj1.length();p++){
                                        // Each trace maps AcceptStation to content and AcceptTime
                                        // to time. A trace lacking either key throws, which
                                        // abandons the remaining traces and posts 2.
                                        entity = new Jilu_Banlientity();
                                        entity.setContent(obj1.getJSONObject(p).getString("AcceptStation"));
                                        entity.setTime(obj1.getJSONObject(p).getString("AcceptTime"));
                                        list.add(entity);
                                    }
                                    Message wuliumsg = new Message();
                                    wuliumsg.what = 1;
                                    myhandler.sendMessage(wuliumsg);
                                }else{
                                    Message wuliumsg = new Message();
                                    wuliumsg.what = 3;
                                    myhandler.sendMessage(wuliumsg);
                                }
                            } else {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myhandler.sendEmptyMessage(2);
                        }
                    } else {
                        myhandler.sendEmptyMessage(2);
                    }
                    break;
                case 167:// 物流记录，轨迹在 data 中
                    String result1 = msg.obj.toString();
                    if (!"".equals(result1)) {
                        try {
                            JSONObject aobj = new JSONObject(result1);
                            if (aobj.optInt("status") == 200) {
                                // Here a 200 reply must also carry a data object; without it
                                // getJSONObject throws and 2 is posted.
                                JSONObject obj = aobj.getJSONObject("data");
                                if(obj.has("Traces")){
                                    JSONArray obj1 = obj.getJSONArray("Traces");
                                    for(int p = 0;p<obj1.length();p++){
                                        entity = new Jilu_Banlientity();
                                        entity.setContent(obj1.getJSONObject(p).getString("AcceptStation"));
                                        entity.setTime(obj1.getJSONObject(p).getString("AcceptTime"));
                                        list.add(entity);
                                    }
                                    Message wuliumsg = new Message();
                                    wuliumsg.what = 1;
                                    myhandler.sendMessage(wuliumsg);
                                }else{
                                    Message wuliumsg = new Message();
                                    wuliumsg.what = 3;
                                    myhandler.sendMessage(wuliumsg);
                                }
                            } else {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myhandler.sendEmptyMessage(2);
                        }
                    } else {
                        myhandler.sendEmptyMessage(2);
                    }
                    break;
            }
        }
    }
    /**
     * Runs on the main thread and finishes every outcome the same way: dismiss the dialog, show a
     * toast for 2 and 3, then call inmit. With 3 nothing was added, so the screen shows an empty
     * list; with 2 it shows only the traces read before the reply broke off, if any.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mDialog.dismiss();
                    inmit();
                    break;
                case 2:
                    mDialog.dismiss();
                    ToastUtil.showzidingyiToast(WuLiuJiluActivity.this, 1, "网络异常");
                    inmit();
                    break;
                case 3:
                    mDialog.dismiss();
                    ToastUtil.showzidingyiToast(WuLiuJiluActivity.this, 1, "暂无物流信息");
                    inmit();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
