/*
 * Loads one record by typeId, shows its name and an editable template text, and passes the edited
 * text to BaozhiActivity. onCreate binds the views, reads typeId and type, then requests data with
 * typeId and two values from Prefer. setListData fills the views and keeps the record's ptypeid in
 * id. The choose button refuses to continue while the text still contains "XXX". Otherwise it
 * starts BaozhiActivity with id as that screen's typeId and the edited text as its content.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaoDetailBean;
import com.jalletor.taxwen.dengbao.Presenter.DengbaoDetailPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.View.DengbaoDetailView;
import com.lzy.okgo.OkGo;

public class DengbaoDetilActivity extends BasemvpActivity<DengbaoDetailView, DengbaoDetailPresenter> implements DengbaoDetailView, View.OnClickListener {

    private TextView mTvDengbaotype;
    private TextView mTvDengbaoyewu;
    private EditText mEtContent;

    /**
     * typeId selects which record to load. type is only displayed, written into mTvDengbaotype
     * when the data arrives.
     */
    private String typeId = "";
    private String type = "";

    public static Intent createIntent(Context context, String typeId, String type) {
        Intent intent = new Intent(context, DengbaoDetilActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("type", type);
        return intent;
    }

    private DengbaoDetailPresenter dengbaoDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao_detil);
        initView();
        parseIntent();
        operation();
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

    @Override
    public DengbaoDetailPresenter initPresenter() {
        dengbaoDetailPresenter = new DengbaoDetailPresenter(this);
        return dengbaoDetailPresenter;
    }

    private void initView() {
        RelativeLayout layActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        TextView tvChoose = (TextView) findViewById(R.id.tv_choose);
        mTvDengbaotype = (TextView) findViewById(R.id.tv_dengbaotype);
        mTvDengbaoyewu = (TextView) findViewById(R.id.tv_dengbaoyewu);
        mEtContent = (EditText) findViewById(R.id.et_content);

        layActionbarLeft.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        typeId = intent.getStringExtra("typeId");
        type = intent.getStringExtra("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending OkGo request, not only the one this screen started.
        OkGo.getInstance().cancelAll();
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(DengbaoDetilActivity.this, false);
        // The reply comes back through setListData, which is what fills id for the choose button.
        dengbaoDetailPresenter.getdata(typeId, Prefer.getInstance().getDengbaoWeiShi(), Prefer.getInstance().getDengbaoWeiSheng());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_choose:
                // contains is case-sensitive and needs the whole "XXX" sequence, so the user must
                // remove every uppercase triple before continuing.
                if (!mEtContent.getText().toString().contains("XXX")) {
                    // id becomes BaozhiActivity's typeId extra. It holds the record's ptypeid only
                    // after setListData has run, and stays "" before that.
                    startActivity(BaozhiActivity.createIntent(DengbaoDetilActivity.this, id, mEtContent.getText().toString()));
                } else {
                    Toast.makeText(DengbaoDetilActivity.this, "请将XXX替换成您的信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Written only in setListData, from getPtypeid() with "" appended to make it a String.
     */
    private String id = "";

    @Override
    public void setListData(DengbaoDetailBean dengbaoDetailBean) {
        mTvDengbaotype.setText(type);
        // getData() is used without a null check, so the presenter has to deliver a bean whose
        // data is present.
        mTvDengbaoyewu.setText(dengbaoDetailBean.getData().getCasename());
        mEtContent.setText(dengbaoDetailBean.getData().getCasecontext());
        id = dengbaoDetailBean.getData().getPtypeid() + "";
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onError(int requestCode) {

    }
}
