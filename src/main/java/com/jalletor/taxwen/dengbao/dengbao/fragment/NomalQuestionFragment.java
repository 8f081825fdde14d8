/*
 * Shows a list of common questions fetched from the server and opens a detail screen for the
 * tapped one. onCreateView starts the request through HttpInterface with an MHanlder. A reply with
 * what 160 is parsed, and a status of 200 refills the shared list from the data array. A what 1
 * message to the second handler then runs inmit to bind the list to a ListView. Other status
 * values show an error toast, while a missing status or an empty reply shows nothing.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.content.Context;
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
import android.widget.ListView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.NomalQuestionDetailActivity;
import com.jalletor.taxwen.dengbao.dengbao.adapter.NomalQuestionAdapter;
import com.jalletor.taxwen.dengbao.dengbao.entity.Nomalquestion;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：帮助中心页面配置
 */
public class NomalQuestionFragment extends Fragment {
    private View mView;
    private ListView nomalquestionlist;
    private NomalQuestionAdapter adapter;
    /**
     * Shared by the handler, the adapter and the item-click listener. Each successful reply
     * replaces its items.
     */
    private ArrayList<Nomalquestion> list = new ArrayList<>();
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nomalquestionlayout, null);
        mContext=getActivity();
        // The request starts as soon as the view is created, and the list stays empty and unbound
        // until a successful reply arrives.
        HttpInterface.Dengbao_getcenterquestion(mContext,new MHanlder(getActivity()));
        return mView;
    }

    //    处理常见问题请求的返回结果
    public class MHanlder extends Handler {
        WeakReference<FragmentActivity> mactivity;

        public MHanlder(FragmentActivity activity) {
            mactivity = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 160 is handled; any other message is ignored.
            switch (msg.what) {
                case 160:
                    try {
                        String res = msg.obj.toString();
                        // An empty reply is dropped with no toast.
                        if (!"".equals(res)) {

                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                // optInt yields -1 when status is not a number, which takes the
                                // error branch.
                                int resStatus = obj.optInt("status", -1);
                                if (resStatus != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                } else {
                                    //请求成功，进行界面刷新
                                    JSONArray jsonArray1 = new JSONObject(res).getJSONArray("data");
                                    // The list is cleared before parsing, so an item that lacks id
                                    // or question throws JSONException partway through. The list
                                    // then keeps only the items before it, the catch logs the
                                    // error, and no rebuild message is sent. For example, if the
                                    // third item lacks question, the list holds two items but the
                                    // view is not rebound.
                                    list.clear();
                                    for (int t = 0; t < jsonArray1.length(); t++) {
                                        JSONObject json2 = jsonArray1.getJSONObject(t);
                                        Nomalquestion entity = new Nomalquestion();
                                        entity.setId(json2.getInt("id"));
                                        entity.setName(json2.getString("question"));
                                        list.add(entity);
                                    }

                                    // Parsing finishes before the view is touched, and the rebuild
                                    // runs as a separate queued message on the handler below.
                                    Message custommsg = new Message();
                                    custommsg.what = 1;
                                    handler.sendMessage(custommsg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    inmit(mView);
                    break;
            }
        }
    };

    /**
     * Runs after every successful reply, so each time it finds the ListView again, replaces the
     * click listener and creates a new adapter over the same list.
     */
    public void inmit(View v) {
        nomalquestionlist = (ListView) v.findViewById(R.id.nomalquestionlist);
//        设置监听
        nomalquestionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intenthelp = new Intent(getActivity(), NomalQuestionDetailActivity.class);
                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "315", "34", Constant.cityid + "", "");
                // Position i indexes list directly, which matches the rows because the adapter is
                // built over that same list.
                intenthelp.putExtra("name", list.get(i).getName());
                intenthelp.putExtra("id",list.get(i).getId());
                startActivity(intenthelp);
            }
        });

        adapter = new NomalQuestionAdapter(getActivity(), list);
        nomalquestionlist.setAdapter(adapter);
    }
}
