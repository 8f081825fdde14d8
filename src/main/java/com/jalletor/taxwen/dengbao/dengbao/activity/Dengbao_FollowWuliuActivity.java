/*
 * Shows the list of logistics records for one item, whose id comes in as the "pid" extra of the
 * launching intent. onCreate shows a loading dialog and calls getdata, which hands the request to
 * HttpInterface along with a MainHanlder. MainHanlder parses the JSON reply into mList and posts a
 * status code to myhandler. myhandler closes the dialog, shows the hint text when there is nothing
 * to list, and calls inmit to bind the list. Tapping a row opens WuLiuJiluActivity for that
 * record.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.Followwuliu_listadapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.WuliuListInfoEntity;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询物流记录
 */
public class Dengbao_FollowWuliuActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_layout;
    /**
     * Filled only by MainHanlder and shared by reference with the adapter and the row click
     * handler, so a click position i indexes this list directly.
     */
    private ArrayList<WuliuListInfoEntity> mList = new ArrayList<WuliuListInfoEntity>();
    private ListView followwuliu_list;
    private Followwuliu_listadapter adapter;
    private TextView tishitext;
    /**
     * Shown before the request starts; each of myhandler's three branches dismisses it.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followwuliulayout);
        // The hint view is looked up before the request is sent, because myhandler may set its
        // visibility as soon as a reply arrives.
        tishitext=(TextView)findViewById(R.id.tishitext);
        mDialog = new LoadingDialog(this, "数据请求中……");
        mDialog.show();
        getdata();
    }

    /**
     * 获取
     */
    public void getdata() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Requires the intent to carry an extras bundle containing "pid"; that value is the only
        // request parameter.
        String pid=bundle.getString("pid");
        HttpInterface.Dengbao_wuliurecordlist(pid, this, new MainHanlder(this));
    }

    /**
     * Status codes come from MainHanlder: 1 means parsing finished, 2 means the data array was
     * empty, and 3 means the reply string was empty or unreadable. Codes 2 and 3 reveal the hint.
     * Every code still calls inmit, so the back button is wired even when there are no records.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    mDialog.dismiss();
                    inmit();
                    break;
                case 2:
                    mDialog.dismiss();
                    tishitext.setVisibility(View.VISIBLE);
                    inmit();
                    break;
                case 3:
                    mDialog.dismiss();
                    tishitext.setVisibility(View.VISIBLE);
                    inmit();
                    break;
            }
            return false;
        }
    });

    /**
     * Only messages with what 166 are handled; their obj is read as the reply text.
     */
    public class MainHanlder extends Handler {
        WeakReference<Dengbao_FollowWuliuActivity> mactivity;

        public MainHanlder(Dengbao_FollowWuliuActivity activity) {
            this.mactivity = new WeakReference<Dengbao_FollowWuliuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 166:
                    String result = msg.obj.toString();
                    if ("".equals(result)) {
                        Message wuliumsg = new Message();
                        wuliumsg.what = 3;
                        myhandler.sendMessage(wuliumsg);
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only status 200 adds records. Any other status skips the parsing and
                        // still posts code 1, which leaves mList unchanged and the hint hidden.
                        if (obj.optInt("status") == 200) {
                            JSONArray arrobj = obj.getJSONArray("data");
                            if (arrobj.length() == 0) {
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                                return;
                            }
                            // Each element must have all five keys, because getString throws on a
                            // missing key. That jumps to the catch block, so earlier entries stay
                            // in mList and are listed under code 1, or code 3 when there are none.
                            for (int t = 0; t < arrobj.length(); t++) {
                                JSONObject jsonobj = arrobj.getJSONObject(t);
                                WuliuListInfoEntity entity = new WuliuListInfoEntity();
                                entity.setExpid(jsonobj.getString("expid"));
                                entity.setExpComName(jsonobj.getString("expComName"));
                                entity.setExpCompany(jsonobj.getString("expCompany"));
                                entity.setExpCompanyNo(jsonobj.getString("expCompanyNo"));
                                entity.setExpMes(jsonobj.getString("expMes"));
                                mList.add(entity);
                            }
                        }
                        // For example, a data array of 3 records adds 3 entries to mList before
                        // code 1 is posted.
                        Message wuliumsg = new Message();
                        wuliumsg.what = 1;
                        myhandler.sendMessage(wuliumsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myhandler.sendEmptyMessage(mList.isEmpty() ? 3 : 1);
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the views and registers the listeners, then wraps the already filled mList in a new
     * adapter. It runs once per reply, after parsing, so the list first appears with its full
     * contents.
     */
    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        followwuliu_list = (ListView) findViewById(R.id.followwuliu_list);
        followwuliu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail screen receives only the company name and number fields of the tapped
                // row.
                Intent intent=new Intent(Dengbao_FollowWuliuActivity.this,WuLiuJiluActivity.class);
                intent.putExtra("expCompany",mList.get(i).getExpCompany());
                intent.putExtra("expCompanyNo",mList.get(i).getExpCompanyNo());
                //记录用户行为
                recordActivity(SharedPreferencesUtil.getString(Dengbao_FollowWuliuActivity.this, "USERINFO", "userid"), "22", "23", Constant.cityid + "", "");
                startActivity(intent);
            }
        });
        adapter = new Followwuliu_listadapter(mList, Dengbao_FollowWuliuActivity.this);
        followwuliu_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // back_layout is the only view registered with this listener, and it is registered in
        // inmit.
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
