/*
 * Shows the signed-in user's saved addresses and returns the one tapped to the screen that opened
 * it. initview binds a DizhiAdapter to the static list and then asks HttpInterface.getadress for
 * the addresses. MHanlder parses each JSON reply. On message 114 it rebuilds the list and
 * refreshes the adapter. On 119 and 121 it shows the server message and requests the list again.
 * Tapping "add" opens AddAdressActivity for a result, and a result code of 2 reloads the list.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.DizhiAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DizhiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * adapter, list, listView and mContext are static, so every instance of this activity shares
     * them and they outlive it. list is the single backing store that the adapter draws, MHanlder
     * refills and the item click reads.
     */
    private static DizhiAdapter adapter;
    private static List<DizhiItem> list = new ArrayList<>();
    private static ListView listView;
    private TextView adddizhi;
    private static Context mContext;
    private DizhiActivity activity;
    /**
     * Read from the USERINFO preferences in initview and reused for every reload request,
     * including those made from MHanlder and onActivityResult.
     */
    private String userid;
    private View add_addressview;
    private View back_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhilay);
        mContext = this;
        activity = this;
        initview();
    }

    /**
     * The adapter is bound to the shared list before the first request is sent, so a later reply
     * only has to refill that list and call notifyDataSetChanged.
     */
    private void initview() {
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "userid");
        adddizhi = (TextView) findViewById(R.id.adddizhi);
        adddizhi.setOnClickListener(this);
        back_lay = (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter receives its own MHanlder, separate from the one passed to the network call.
        adapter = new DizhiAdapter(activity,list,new MHanlder(activity));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes list directly, which holds because list is the adapter's
                // backing list. The cast assumes DizhiItem is Serializable, otherwise it throws
                // ClassCastException.
                intent.putExtra("entity", (Serializable) list.get(position));
                DizhiActivity.this.setResult(RESULT_OK, intent);
                DizhiActivity.this.finish();
            }
        });
        // Initial load; MHanlder handles the reply.
        HttpInterface.getadress(mContext,userid,new MHanlder(activity));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down finishes and consumes the event. Any other key or action returns false
        // without calling super, so it is reported as unhandled.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            flag = true;
        }
        return flag;
    }

    /**
     * A non-static inner class, so it reads and writes the outer activity's static list, adapter
     * and mContext directly. Each reply body arrives as msg.obj and is read with toString().
     */
    public class MHanlder extends Handler {
        WeakReference<DizhiActivity> mactivity;

        public MHanlder(DizhiActivity activity){
            mactivity = new WeakReference<DizhiActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 114://获取当前地址地址列表
                    try {
                        // Cleared before parsing, so each reply replaces the list instead of
                        // appending to it; an empty body or a failed reply leaves it empty, and
                        // the ListView is told at once.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        String res = msg.obj.toString();
                        if(!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            // Status is checked only when the key is present, and a reply without
                            // it is parsed as success. A value such as 500 shows the error toast,
                            // and break leaves the switch without reading "data".
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            // getJSONArray throws if "data" is missing; the catch below only
                            // prints it. Inside the loop a missing string field becomes "" and a
                            // missing master becomes 0.
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DizhiItem item = new DizhiItem();
                                item.setId(object.optString("id"));
                                item.setAccepter(object.optString("accepter"));
                                item.setPhone(object.optString("phone"));
                                item.setProvinceId(object.optString("provinceId",""));
                                item.setCityId(object.optString("cityId"));
                                item.setDistrectId(object.optString("distrectId",""));
                                item.setAddress(object.optString("address"));
                                item.setMaster(object.optInt("master"));
                                list.add(item);
                            }
                            // Called again after the whole loop, so the ListView shows the new
                            // rows.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Cases 119 and 121 behave the same way. On success they toast statusMessage as
                // type 0, then request the list again with a fresh MHanlder, so the 114 reply
                // rebuilds the list.
                case 119:
                    try {
                        String res = msg.obj.toString();
                        if(!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                            HttpInterface.getadress(mContext,userid,new MHanlder(activity));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 121:
                    try {
                        String res = msg.obj.toString();
                        if(!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                            HttpInterface.getadress(mContext,userid,new MHanlder(activity));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == back_lay){
            finish();
        }else if(v == adddizhi){
            Intent intent = new Intent(this, AddAdressActivity.class);
            // Logs the tap through recordActivity with the user id, read again from preferences,
            // and Constant.cityid.
            recordActivity(SharedPreferencesUtil.getString(this, "USERINFO", "userid"),"317","312", Constant.cityid+"","");
            // The flag tells AddAdressActivity whether any address exists: with 0 addresses it
            // sends 1, and with 3 it sends 0.
            if(list.size()==0){
                intent.putExtra("flag",1);
            }else{
                intent.putExtra("flag",0);
            }
            // Request code 120 is what onActivityResult matches.
            startActivityForResult(intent, 120);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 120:
                // Only result code 2 reloads the list; RESULT_OK, a cancel or any other code
                // leaves it as it is.
                if (resultCode == 2) {
                    HttpInterface.getadress(mContext, userid, new MHanlder(this));

                }
                break;
        }

    }

}
