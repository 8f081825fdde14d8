/*
 * Shows one frequently asked question with its answer. The "name" extra fills both the title bar
 * and the question text, and the "id" extra is sent to HttpInterface.Dengbao_getcenteranswer
 * together with an MHanlder. MHanlder parses the reply, keeps the answer in the answer field and
 * posts message 1 to handler, which copies that field into the answer view.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpInterface;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NomalQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_layout;
    private TextView nomalquestionqtext, nomalquestionatext, subdengbao_title;
    private String answer;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nomalquestiondetaillayout);
        mContext = this;
        inmit();
    }

    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        subdengbao_title = (TextView) findViewById(R.id.subdengbao_title);
        // Requires extras with a "name" string and an "id" int; the id is turned into a string for
        // the request.
        subdengbao_title.setText(getIntent().getExtras().getString("name"));
        nomalquestionqtext = (TextView) findViewById(R.id.nomalquestionqtext);
        nomalquestionqtext.setText(getIntent().getExtras().getString("name"));
        // The request starts before the answer view is looked up; that view is only used later,
        // when handler processes message 1.
        HttpInterface.Dengbao_getcenteranswer(getIntent().getExtras().getInt("id") + "", NomalQuestionDetailActivity.this, new MHanlder(NomalQuestionDetailActivity.this));
        nomalquestionatext = (TextView) findViewById(R.id.nomalquestionatext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout: {
                finish();
            }
            break;

        }
    }

    /**
     * Handles message 1 by copying the answer field into the view; MHanlder writes that field just
     * before it sends the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    nomalquestionatext.setText(answer);
                    break;
            }
        }
    };

    public class MHanlder extends Handler {
        WeakReference<NomalQuestionDetailActivity> mactivity;

        public MHanlder(NomalQuestionDetailActivity activity) {
            mactivity = new WeakReference<NomalQuestionDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the answer request. An empty body, or one with no status key, is
                // ignored with no message. Status 200 reads data.answer; any other status shows
                // the generic error string. A missing data object or answer key throws
                // JSONException, which is only printed.
                case 161:
                    try {
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                if (obj.optInt("status", -1) == 200) {
                                    // The body is parsed a second time here; obj1 holds the same
                                    // content as obj.
                                    JSONObject obj1 = new JSONObject(res);
                                    JSONObject obj2 = obj1.getJSONObject("data");
                                    answer = obj2.getString("answer");
                                    Message custommsg = new Message();
                                    custommsg.what = 1;
                                    handler.sendMessage(custommsg);
                                } else {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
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
}
