/*
 * Shows the processing history of one item, identified by the pid extra, and links to its
 * logistics record. onCreate only starts the request, and the views are looked up in inmit, which
 * runs after a successful reply, so nothing on screen is wired until then. MainHanlder parses the
 * reply into Jilu_Banlientity rows in list and then posts to myhandler, which either builds the
 * adapter or shows a network error toast.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.DengBaoJilu_BanliAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.Jilu_Banlientity;
import com.jalletor.taxwen.dengbao.dengbao.utils.DateUtils;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登宝办理记录
 */
public class DengBaoJilu_BanliActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout denbaobanlijilu_information;//物流信息
    private LinearLayout back_layout;
    private TextView denbaobanlijilu_title;//标题
    /**
     * Filled by MainHanlder before inmit creates the adapter over it; rows are only ever appended.
     */
    private ArrayList<Jilu_Banlientity> list;
    /**
     * Reused as a scratch holder; each parsed row gets a new instance before it is added to list.
     */
    private Jilu_Banlientity entity;
    private DengBaoJilu_BanliAdapter adapter;
    private ListView denbaobanlijilu_list;
    /**
     * Kept so the logistics link can pass the same pid on to Dengbao_FollowWuliuActivity.
     */
    private String pid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaojilubanli);
        getdata();
    }

    public void getdata()
    {
        // Reads pid from the starting intent's extras and creates an empty list before the
        // request, so MainHanlder always has a list to append to.
        pid = getIntent().getExtras().getString("pid");
        list = new ArrayList<>();
        // The reply is handled in MainHanlder's 140 case.
        HttpInterface.Dengbao_getbanlirecord(pid,this,new MainHanlder(this));
    }

    /**
     * Called by myhandler after a successful reply. It looks up the views, sets the title from the
     * name extra and binds the adapter to the already-filled list.
     */
    public void inmit()
    {
        back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        denbaobanlijilu_information = (LinearLayout)findViewById(R.id.denbaobanlijilu_information);
        denbaobanlijilu_information.setOnClickListener(this);
        denbaobanlijilu_title = (TextView)findViewById(R.id.denbaobanlijilu_title);
        denbaobanlijilu_title.setText(getIntent().getExtras().getString("name"));

        denbaobanlijilu_list = (ListView)findViewById(R.id.denbaobanlijilu_list);

        adapter = new DengBaoJilu_BanliAdapter(this,list);
        denbaobanlijilu_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_layout:
                finish();
                break;

            case R.id.denbaobanlijilu_information:
                Intent intent = new Intent(DengBaoJilu_BanliActivity.this,Dengbao_FollowWuliuActivity.class);
                intent.putExtra("pid",pid);
                startActivity(intent);
                break;
        }
    }
    public class MainHanlder extends Handler // 自定义一个类继承Handler
    {
        WeakReference<DengBaoJilu_BanliActivity> mactivity;
        public MainHanlder(DengBaoJilu_BanliActivity activity)// 构造方法
        {
            mactivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 140:
                    String result = msg.obj.toString();
                    if(!"".equals(result))
                    {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A status other than 200 leads to the error toast through message 2;
                            // an empty reply or a JSON error changes nothing, so the screen stays
                            // unbound.
                            int res = obj.optInt("status");
                            if(res == 200)
                            {
                                JSONArray obj1 = obj.getJSONArray("data");
                                for(int p = 0;p<obj1.length();p++)
                                {
                                    entity = new Jilu_Banlientity();
                                    entity.setImage(obj1.getJSONObject(p).getString("imgurl"));
                                    entity.setContent(obj1.getJSONObject(p).getString("content"));
                                    // createTime is read as a string, parsed as a long and
                                    // formatted by DateUtils.getDateToString.
                                    entity.setTime(DateUtils.getDateToString(Long.parseLong(obj1.getJSONObject(p).getString("createTime"))));
                                    list.add(entity);
                                }
                                // Building the views is deferred through myhandler, so inmit runs
                                // only after every row is in list.
                                Message wuliumsg =  new Message();
                                wuliumsg.what = 1;
                                myhandler.sendMessage(wuliumsg);
                            }else
                            {
                                Message wuliumsg =  new Message();
                                wuliumsg.what = 2;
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
    /**
     * A callback-based handler on the creating thread's looper; returning false lets
     * Handler.handleMessage run as well.
     */
    Handler myhandler=new Handler(new Handler.Callback() //创建一个Handler对象，通过匿名类的形式创建Handler对象
    {
        @Override
        public boolean handleMessage(Message msg) {   //handleMessage() 方法里面盛的是要做的事
            switch (msg.what)
            {
                case 1:
                    inmit();
                    break;

                case 2:
                    ToastUtil.showzidingyiToast(DengBaoJilu_BanliActivity.this,1,"网络异常");
                    break;
            }
            return false;
        }
    });
}
