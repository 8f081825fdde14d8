/*
 * Shows the account screen: a login panel with phone and verification-code fields when Prefer
 * holds no phone, otherwise the logged-in panel with order, phone-change and agreement entries.
 * Clicks either start activities or call the presenter: getdata asks for a code, getLoginData
 * binds the phone. The presenter reports back through onSuccess, where code 0 starts a 60-second
 * countdown on the get-code view, and through setdata, which stores phone and user id in Prefer
 * and swaps the panels. onResume re-reads Prefer each time the fragment returns, and onDestroy
 * cancels every pending OkGo request.
 */
package com.jalletor.taxwen.dengbao.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.dengbao.Activity.AgreementActivity;
import com.jalletor.taxwen.dengbao.Activity.mine.ChangePhoneActivity;
import com.jalletor.taxwen.dengbao.Activity.mine.OrderActivity;
import com.jalletor.taxwen.dengbao.Base.BasemvpFragment;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.Model.PersonalInfoBean;
import com.jalletor.taxwen.dengbao.Presenter.MinePresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.CircleImageView;
import com.jalletor.taxwen.dengbao.Utils.ConfirmUtils;
import com.jalletor.taxwen.dengbao.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.Utils.StatusBarHeightView;
import com.jalletor.taxwen.dengbao.View.MineView;
import com.lzy.okgo.OkGo;

/**
 * Acts as its own MineView and as the single click listener for every tappable view, so all taps
 * arrive in one onClick switch.
 */
public class MineFragment extends BasemvpFragment<MineView, MinePresenter> implements MineView, View.OnClickListener {
    /**
     * Root of the inflated layout; initView looks every child up from it, so it must be assigned
     * before initView runs.
     */
    private View view;
    private StatusBarHeightView mStatusbars;
    private LinearLayout mLlLogin;
    private EditText mEtPhonenumber;
    private EditText mEtYzm;
    private TextView mTvGetyzm;
    private TextView mTvMineBand;
    private CircleImageView mCiMine;
    private LinearLayout mLlMyorder;
    private TextView mTvMyorder;
    private LinearLayout mLlChickphonenumber;
    private TextView mTvChickphonenumber;
    private LinearLayout mLvLogined;
    private TextView mTvUserProtocol;
    private TextView mTvPrivacyClauses;
    private LinearLayout mLlXieyi;
    private LinearLayout mLlYinsi;
    /**
     * Set only in initPresenter; onClick calls it directly, so a click that arrives before
     * initPresenter has run would find it null.
     */
    private MinePresenter minePresenter;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments because the fragment needs no Bundle; all of its state comes from Prefer
     * and the presenter.
     */
    public static MineFragment newInstance() {

        return new MineFragment();
    }


    @Override
    public MinePresenter initPresenter() {
        // Keeps its own reference to the presenter as well as returning it, so click handlers can
        // reach it without going through the base class.
        minePresenter = new MinePresenter(this);
        return minePresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment machinery adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored phone serves as the login flag: TextUtils.isEmpty is true for both null and
        // "", and either shows the login panel. Because this runs on every resume, a change made
        // in ChangePhoneActivity shows up on return.
        if (TextUtils.isEmpty(Prefer.getInstance().getPhone())) {
            mLvLogined.setVisibility(View.GONE);
            mLlLogin.setVisibility(View.VISIBLE);
        } else {
            mLvLogined.setVisibility(View.VISIBLE);
            mLlLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Of the views looked up here, only buttons and rows get this fragment as click listener; the
     * status bar view, both input fields and the two panels are never click targets.
     */
    private void initView() {
        mStatusbars = view.findViewById(R.id.statusbars);
        mLlLogin = view.findViewById(R.id.ll_login);
        mEtPhonenumber = view.findViewById(R.id.et_phonenumber);
        mEtYzm = view.findViewById(R.id.et_yzm);
        mTvGetyzm = view.findViewById(R.id.tv_getyzm);
        mTvMineBand = view.findViewById(R.id.tv_mine_band);
        mCiMine = view.findViewById(R.id.ci_mine);
        mLlMyorder = view.findViewById(R.id.ll_myorder);
        mTvMyorder = view.findViewById(R.id.tv_myorder);
        mLlChickphonenumber = view.findViewById(R.id.ll_chickphonenumber);
        mTvChickphonenumber = view.findViewById(R.id.tv_chickphonenumber);
        mLvLogined = view.findViewById(R.id.lv_logined);
        mTvUserProtocol = view.findViewById(R.id.tv_UserProtocol);
        mTvPrivacyClauses = view.findViewById(R.id.tv_PrivacyClauses);
        mLlXieyi = view.findViewById(R.id.ll_xieyi);
        mLlYinsi = view.findViewById(R.id.ll_yinsi);

        mTvGetyzm.setOnClickListener(this);
        mTvMineBand.setOnClickListener(this);
        mLlMyorder.setOnClickListener(this);
        mTvMyorder.setOnClickListener(this);
        mLlChickphonenumber.setOnClickListener(this);
        mTvChickphonenumber.setOnClickListener(this);
        mCiMine.setOnClickListener(this);
        mTvUserProtocol.setOnClickListener(this);
        mTvPrivacyClauses.setOnClickListener(this);
        mLlXieyi.setOnClickListener(this);
        mLlYinsi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through and do nothing. Several rows and their inner text views
        // share one action, so a tap on either opens the same screen.
        switch (view.getId()) {
            case R.id.tv_getyzm://点击获取验证码
                // Checks for emptiness before the format, so an empty field shows "请输入手机号" rather
                // than the format error. The 0 passed on is the same value onSuccess treats as
                // "code sent".
                if (!TextUtils.isEmpty(mEtPhonenumber.getText().toString())) {
                    if (ConfirmUtils.isMobileNO(mEtPhonenumber.getText().toString()))
                        minePresenter.getdata(mEtPhonenumber.getText().toString(), 0);
                    else
                        Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_mine_band://点击绑定手机号
                // Only checks that both fields are non-empty; unlike the get-code branch, it does
                // not run the phone format check again. It passes EXTRA.IMEI and three empty
                // strings after the code.
                if (!TextUtils.isEmpty(mEtPhonenumber.getText().toString())) {
                    if (!TextUtils.isEmpty(mEtYzm.getText().toString()))
                        minePresenter.getLoginData(mEtPhonenumber.getText().toString(), mEtYzm.getText().toString(), EXTRA.IMEI, "", "", "");
                    else
                        Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_myorder://点击我的订单
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            case R.id.tv_myorder://点击我的订单
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            case R.id.ll_chickphonenumber://点击修改手机号
                // Hands over the phone currently saved in Prefer, not the text in the input field.
                startActivity(ChangePhoneActivity.createIntent(getContext(), Prefer.getInstance().getPhone()));
                break;
            case R.id.tv_chickphonenumber://点击修改手机号
                startActivity(ChangePhoneActivity.createIntent(getContext(), Prefer.getInstance().getPhone()));
                break;
            case R.id.tv_UserProtocol://点击用户协议
                // The same activity serves both agreements; only the title string passed in
                // differs.
                startActivity(AgreementActivity.createIntent(getContext(), "用户协议"));
                break;
            case R.id.tv_PrivacyClauses://隐私条款
                startActivity(AgreementActivity.createIntent(getContext(), "隐私条款"));
                break;
            case R.id.ll_xieyi://点击用户协议
                startActivity(AgreementActivity.createIntent(getContext(), "用户协议"));
                break;
            case R.id.ll_yinsi://隐私条款
                startActivity(AgreementActivity.createIntent(getContext(), "隐私条款"));
                break;
        }
    }

    /**
     * The server's username is stored as the phone, which makes later onResume calls show the
     * logged-in panel. The user id is turned into a String before saving. bean.getData() must not
     * be null here. The input fields are cleared so a logout shows an empty form.
     */
    @Override
    public void setdata(PersonalInfoBean bean) {
        Prefer.getInstance().setPhone(bean.getData().getUsername());
        Prefer.getInstance().setUserid(String.valueOf(bean.getData().getUserid()));
        mLvLogined.setVisibility(View.VISIBLE);
        mLlLogin.setVisibility(View.GONE);
        mEtPhonenumber.setText("");
        mEtYzm.setText("");
    }

    @Override
    public void onSuccess(int code) {
        // Only codes 0 and 1 have branches; any other code is ignored.
        switch (code) {
            case 0:
                Toast.makeText(getContext(), "验证码已发送，注意查收", Toast.LENGTH_SHORT).show();
                // A new timer is made on each code-sent callback: 60000 ms total with a tick every
                // 1000 ms, driving the text of mTvGetyzm.
                new CountDownTimerUtils(mTvGetyzm, 60000, 1000).start();

                //验证码1分钟
                break;
            // Only shows a toast; the panel switch for a login happens in setdata.
            case 1:
                //登陆成功
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Every error code is ignored, so the fields keep what the user typed.
     */
    @Override
    public void onError(int code) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll stops every request on OkGo's shared client, not only the ones this fragment
        // started.
        OkGo.getInstance().cancelAll();
    }
}
