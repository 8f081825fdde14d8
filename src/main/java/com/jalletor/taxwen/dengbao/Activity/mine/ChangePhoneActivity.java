/*
 * Shows the bound phone number passed in by the caller and offers a way into the rebinding screen.
 * Callers build the launch Intent with createIntent, which puts the number under "phone". onCreate
 * reads it back in parseIntent before operation shows it. The back control finishes; the change
 * control opens BandNewPhoneActivity without passing the number.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.Base.BaseActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.StatusBarHeightView;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private StatusBarHeightView mStatusbars;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvBandNum;
    private TextView mTvBandChange;
    /**
     * Replaced in parseIntent; if the extra is missing it becomes null, and the label then reads
     * "null".
     */
    private String phone ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        parseIntent();
        operation();
    }
    /**
     * The only place that sets the "phone" extra read by parseIntent.
     */
    public static Intent createIntent(Context context,String phone) {
        Intent intent = new Intent(context,ChangePhoneActivity.class);
        intent.putExtra("phone",phone);//传参手机号

        return intent;
    }
    private void initView() {
        mStatusbars = (StatusBarHeightView) findViewById(R.id.statusbars);
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvBandNum = (TextView) findViewById(R.id.tv_band_num);
        mTvBandChange = (TextView) findViewById(R.id.tv_band_change);

        mLayActionbarLeft.setOnClickListener(this);
        mTvBandChange.setOnClickListener(this);
    }
    /**
     * 解析Intent
     */
    private void parseIntent() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }
    private void operation() {
        // 设置状态栏字体主题
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mTvBandNum.setText("您绑定的手机号："+phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_band_change:
                // No number is passed; BandNewPhoneActivity reads it from Prefer.
                startActivity(new Intent(this,BandNewPhoneActivity.class));
                break;
        }
    }
}
