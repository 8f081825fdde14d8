/*
 * Shows a two-column grid of names fetched by id, and opens DengbaoDetilActivity for a tapped
 * entry. onCreate binds the views, reads the id and type extras, sets the grid layout and asks the
 * presenter for data by id. The presenter answers through setListData, which attaches an adapter
 * only to a non-empty list. Each cell passes its own id and the unchanged type extra onward. The
 * search bar and its text both open SeachActivity.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaochildBean;
import com.jalletor.taxwen.dengbao.Presenter.ChooseTypePresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.View.ChooseTypeView;
import com.lzy.okgo.OkGo;

import java.util.List;

public class ChooseTypeActivity extends BasemvpActivity<ChooseTypeView, ChooseTypePresenter> implements ChooseTypeView, View.OnClickListener {

    private RecyclerView mRecyclerView;

    /**
     * Both fields start as "" and are replaced by the extras in parseIntent. That has to happen
     * before operation sends id to the presenter.
     */
    private String id = "";
    private String type = "";
    public static Intent createIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, ChooseTypeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    private BaseRVAdapter adapter;
    private ChooseTypePresenter chooseTypePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);
        initView();
        parseIntent();
        operation();
    }

    @Override
    public ChooseTypePresenter initPresenter() {
        chooseTypePresenter = new ChooseTypePresenter(this);
        return chooseTypePresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setHeader runs on every resume, not only on the first creation.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        RelativeLayout layActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        LinearLayout llInforSearch = (LinearLayout) findViewById(R.id.ll_infor_search);
        TextView tvSeach = (TextView) findViewById(R.id.tv_seach);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layActionbarLeft.setOnClickListener(this);
        llInforSearch.setOnClickListener(this);
        tvSeach.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(ChooseTypeActivity.this, false);
        // The layout manager is set once, before any data arrives, so it is in place when
        // setListData attaches the adapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        chooseTypePresenter.getdata(id);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.ll_infor_search:
            case R.id.tv_seach:
                startActivity(new Intent(ChooseTypeActivity.this, SeachActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void setListData(final List<DengbaochildBean.DataBean> listData) {
        // With null or empty data no adapter is set. The grid then stays blank, or keeps whatever
        // adapter an earlier call attached.
        if (listData != null && listData.size() != 0) {
            adapter = new BaseRVAdapter(ChooseTypeActivity.this, listData) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_dengbaochild_name).setText(listData.get(position).getName());
                    holder.getView(R.id.ll_dengbaochild_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // String.valueOf converts the item's id for the extra. type is
                            // forwarded exactly as received, and the next screen shows it in its
                            // type text view.
                            startActivity(DengbaoDetilActivity.createIntent(ChooseTypeActivity.this, String.valueOf(listData.get(position).getId()), type));
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_dengbaochild;
                }
            };
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

    }

    @Override
    public void onDestroy() {
        // cancelAll acts on the whole OkGo instance, so requests started by other screens that are
        // still pending are cancelled too.
        super.onDestroy();
        // 取消所有请求
        OkGo.getInstance().cancelAll();
    }
}
