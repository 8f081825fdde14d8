/*
 * Rebinds the user's phone in two steps. The first step checks the stored number with an SMS code.
 * The second shows the new-number panel and binds the typed number with its code and the user id.
 * Clicks check the fields locally and hand off to BandPhonePresenter, which calls onSuccess with 0
 * when a code is sent, 1 when the old number is verified and 2 when the new number is bound.
 * isold, cleared by result 1, chooses which "get code" button runs the countdown.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Presenter.BandPhonePresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.ConfirmUtils;
import com.jalletor.taxwen.dengbao.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.Utils.StatusBarHeightView;
import com.jalletor.taxwen.dengbao.View.BandPhoneView;

public class BandNewPhoneActivity extends BasemvpActivity<BandPhoneView, BandPhonePresenter> implements BandPhoneView, View.OnClickListener {


    private StatusBarHeightView mStatusbars;
    private RelativeLayout mLayActionbarLeft;
    private LinearLayout mLlBandphoneOld;
    private EditText mEtBandphoneOldnumber;
    private EditText mEtBandphoneOldyzm;
    private TextView mTvBandhoneOldgetyzm;
    private TextView mTvBandphoneMakesure1;
    private LinearLayout mLlBandphoneNew;
    private EditText mEtBandphoneNewnumber;
    private EditText mEtBandphoneNewyzm;
    private TextView mTvBandhoneNewgetyzm;
    private TextView mTvBandphoneMakesure2;
    private TextView mTvStatuteTitle;
    /**
     * Assigned in initPresenter and used by onClick for every request.
     */
    private BandPhonePresenter bandPhonePresenter;
    /**
     * True while the old-number panel shows; only onSuccess(1) sets it false.
     */
    private boolean isold= true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_new_phone);
        // operation must follow initView because it fills and toggles the bound views.
        initView();
        operation();
    }
    @Override
    public BandPhonePresenter initPresenter() {
        bandPhonePresenter=new BandPhonePresenter(this);
        return bandPhonePresenter;
    }
    private void initView() {
        mStatusbars = (StatusBarHeightView) findViewById(R.id.statusbars);
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mLlBandphoneOld = (LinearLayout) findViewById(R.id.ll_bandphone_old);
        mEtBandphoneOldnumber = (EditText) findViewById(R.id.et_bandphone_oldnumber);
        mEtBandphoneOldyzm = (EditText) findViewById(R.id.et_bandphone_oldyzm);
        mTvBandhoneOldgetyzm = (TextView) findViewById(R.id.tv_bandhone_oldgetyzm);
        mTvBandphoneMakesure1 = (TextView) findViewById(R.id.tv_bandphone_makesure1);
        mLlBandphoneNew = (LinearLayout) findViewById(R.id.ll_bandphone_new);
        mEtBandphoneNewnumber = (EditText) findViewById(R.id.et_bandphone_newnumber);
        mEtBandphoneNewyzm = (EditText) findViewById(R.id.et_bandphone_newyzm);
        mTvBandhoneNewgetyzm = (TextView) findViewById(R.id.tv_bandhone_newgetyzm);
        mTvBandphoneMakesure2 = (TextView) findViewById(R.id.tv_bandphone_makesure2);
        mTvStatuteTitle = (TextView) findViewById(R.id.tv_statute_title);

        mLayActionbarLeft.setOnClickListener(this);
        mTvBandhoneOldgetyzm.setOnClickListener(this);
        mTvBandphoneMakesure1.setOnClickListener(this);
        mTvBandhoneNewgetyzm.setOnClickListener(this);
        mTvBandphoneMakesure2.setOnClickListener(this);
    }

    private void operation() {
        // 设置状态栏字体主题
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        //设置号码01
        mEtBandphoneOldnumber.setText(Prefer.getInstance().getPhone());
        mTvStatuteTitle.setText(R.string.验证原手机号);
        //切换页面
        mLlBandphoneOld.setVisibility(View.VISIBLE);
        mLlBandphoneNew.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_bandhone_oldgetyzm://oldphone
                // The typed text must be non-empty and pass isMobileNO, but the request sends the
                // stored number from Prefer.
                if (!TextUtils.isEmpty(mEtBandphoneOldnumber.getText().toString())){
                    if (ConfirmUtils.isMobileNO(mEtBandphoneOldnumber.getText().toString())){
                        //mvp发送验证码
                        bandPhonePresenter.getYzCode(Prefer.getInstance().getPhone());
                    }else {
                        MyToast("请输入正确手机号");
                    }

                }else {
                    MyToast("手机号不能为空");
                }
                break;
            case R.id.tv_bandphone_makesure1:
                if (!TextUtils.isEmpty(mEtBandphoneOldnumber.getText().toString())) {
                    if (!TextUtils.isEmpty(mEtBandphoneOldyzm.getText().toString())) {
                        //确定，验证原手机号
                        bandPhonePresenter.YzOldPhone(Prefer.getInstance().getPhone(),mEtBandphoneOldyzm.getText().toString());
                    } else {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_bandhone_newgetyzm://new phone
                // Here the typed new number is both checked and sent.
                if (!TextUtils.isEmpty(mEtBandphoneNewnumber.getText().toString())){
                    if (ConfirmUtils.isMobileNO(mEtBandphoneNewnumber.getText().toString())){
                        //mvp发送验证码
                        bandPhonePresenter.getYzCode(mEtBandphoneNewnumber.getText().toString());
                    }else {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_bandphone_makesure2:
                if (!TextUtils.isEmpty(mEtBandphoneNewnumber.getText().toString())) {
                    if (!TextUtils.isEmpty(mEtBandphoneNewyzm.getText().toString())) {
                        //确定，绑定新手机号
                        bandPhonePresenter.YzNewPhone(mEtBandphoneNewnumber.getText().toString(),mEtBandphoneNewyzm.getText().toString(), Prefer.getInstance().getUserid());
                        //手机号，验证码，用户id
                    } else {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code) {
        // Result codes from the presenter: 0 code sent, 1 old number verified, 2 new number bound.
        switch (code){
            case 0://验证码发送成功
                MyToast("发送成功");
                if (isold) {
                    // 60000 ms in 1000 ms ticks gives a 60-step countdown on whichever button
                    // asked for the code.
                    new CountDownTimerUtils(mTvBandhoneOldgetyzm, 60000, 1000).start();
                }else {
                    new CountDownTimerUtils(mTvBandhoneNewgetyzm, 60000, 1000).start();
                }
                break;
            case 1://验证完后相应    填写新手机号
                mLlBandphoneOld.setVisibility(View.GONE);
                mLlBandphoneNew.setVisibility(View.VISIBLE);
                mTvStatuteTitle.setText(R.string.绑定新手机号);
                // From here on, code-sent results start the countdown on the new-number button.
                isold=false;
                break;
            case 2://修改成功
                // The new number is saved before finishing so later reads of Prefer return it.
                Prefer.getInstance().setPhone(mEtBandphoneNewnumber.getText().toString());
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }

    @Override
    public void onError(int code) {

    }
}
