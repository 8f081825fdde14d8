/*
 * Shows an order screen for one item passed in by intent, lets the user change the quantity, and
 * pays for the order through Alipay. createIntent packs five strings that parseIntent reads back
 * in onCreate before operation fills the views. The quantity buttons ask DengbaoOrderPresenter for
 * a new total, which comes back through setPrice. The pay button sends the order through getorder,
 * and setData then starts alipay with the returned order id. The payment runs on a worker thread,
 * and its result returns to mHandler, which reports it and closes the screen.
 */
package com.jalletor.taxwen.dengbao.Activity.Dengbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaoOrderBean;
import com.jalletor.taxwen.dengbao.Model.OrderPriceBean;
import com.jalletor.taxwen.dengbao.Presenter.DengbaoOrderPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.dengbao.Utils.alipay.PayResult;
import com.jalletor.taxwen.dengbao.View.DengbaoOrderView;
import com.lzy.okgo.OkGo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MakeOrderActivity extends BasemvpActivity<DengbaoOrderView, DengbaoOrderPresenter> implements DengbaoOrderView, View.OnClickListener {

    private TextView mTvMakeorderContent;
    private TextView mTvMakeorderPhonenum;
    private EditText mEtMakeorderAddress;
    private TextView mTvMakeorderPeople;
    private TextView mTvMakeorderNumber;
    private TextView mTvMakeorderPrice;
    private ImageView mIvMakeorderPic;

    private String content = "";
    private String baozhiimg = "";
    private String price = "";
    /**
     * Item id and the second id from the intent; both are sent with every price request and with
     * the order.
     */
    private String baozhiid = "";
    private String ptyprid = "";
    /**
     * Filled by setData from the server's reply and placed in the Alipay order info.
     */
    private String orderId = "";
    /**
     * Quantity shown in mTvMakeorderNumber; starts at 1, and the minus button never takes it below
     * 1.
     */
    private int ordernum = 1;
    /**
     * Total in hundredths of the displayed price, sent with getorder; stays 0 until operation
     * derives it from price.
     */
    private int orderprice = 0;
    private DengbaoOrderPresenter dengbaoOrderPresenter;
    /**
     * Two-decimal formatter with US symbols, so its output always uses '.' and can be parsed back
     * by Double.
     */
    private DecimalFormat df;

    /**
     * The extra keys written here must match the ones parseIntent reads.
     */
    public static Intent createIntent(Context context, String dengbaocontent, String dengbaoimg, String dengbaoprice, String baozhiid, String ptyprid) {
        Intent intent = new Intent(context, MakeOrderActivity.class);
        intent.putExtra("content", dengbaocontent);
        intent.putExtra("baozhiimg", dengbaoimg);
        intent.putExtra("price", dengbaoprice);
        intent.putExtra("baozhiid", baozhiid);
        intent.putExtra("ptyprid", ptyprid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);
        // initView must run first because operation writes into the views it finds, and
        // parseIntent must precede operation because operation reads content, baozhiimg and price.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public DengbaoOrderPresenter initPresenter() {
        // Keeps its own reference so the click handlers can call the presenter directly.
        dengbaoOrderPresenter = new DengbaoOrderPresenter(this);
        return dengbaoOrderPresenter;
    }

    private void initView() {
        RelativeLayout layActionbarLeft = findViewById(R.id.lay_actionbar_left);
        TextView tvMakeorderJian = findViewById(R.id.tv_makeorder_jian);
        TextView tvMakeorderTopay = findViewById(R.id.tv_makeorder_topay);
        TextView tvMakeorderBack = findViewById(R.id.tv_makeorder_back);
        TextView tvMakeorderJia = findViewById(R.id.tv_makeorder_jia);
        mTvMakeorderContent = (TextView) findViewById(R.id.tv_makeorder_content);
        mTvMakeorderPhonenum = (TextView) findViewById(R.id.tv_makeorder_phonenum);
        mEtMakeorderAddress = (EditText) findViewById(R.id.et_makeorder_address);
        mTvMakeorderPeople = (TextView) findViewById(R.id.tv_makeorder_people);
        mTvMakeorderNumber = (TextView) findViewById(R.id.tv_makeorder_number);
        mTvMakeorderPrice = (TextView) findViewById(R.id.tv_makeorder_price);
        mIvMakeorderPic = (ImageView) findViewById(R.id.iv_makeorder_pic);

        // All five buttons share this activity's onClick, which tells them apart by view id.
        layActionbarLeft.setOnClickListener(this);
        tvMakeorderJian.setOnClickListener(this);
        tvMakeorderJia.setOnClickListener(this);
        tvMakeorderBack.setOnClickListener(this);
        tvMakeorderTopay.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these assignments can replace the
        // empty-string defaults with null.
        content = intent.getStringExtra("content");
        baozhiimg = intent.getStringExtra("baozhiimg");
        price = intent.getStringExtra("price");
        baozhiid = intent.getStringExtra("baozhiid");
        ptyprid = intent.getStringExtra("ptyprid");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        mTvMakeorderContent.setText(content);
        Glide.with(this).load(baozhiimg).apply(options).into(mIvMakeorderPic);
        mTvMakeorderPrice.setText("总价:¥ " + price + "");
        // Formatting before truncation removes floating-point noise: "0.1" gives
        // 10.000000000000002, which formats to "10.00" and becomes 10, while "12.5" gives 1250;
        // ordernum is still 1 at this point.
        orderprice = new Double(df.format(Double.valueOf(price) * 100)).intValue() * ordernum;

    }

    @Override
    public void onSuccess(int flag) {

    }

    @Override
    public void onError(int flag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This empty case falls through into tv_makeorder_back, so the action-bar area and the
            // back button both close the screen.
            case R.id.lay_actionbar_left: {
            }
            case R.id.tv_makeorder_back: {
                finish();
            }
            break;

            case R.id.tv_makeorder_jian: {
                // At quantity 1 only a toast appears and no price request is made; the number text
                // is rewritten either way.
                if (ordernum == 1) {
                    Toast.makeText(this, "已到最小数量", Toast.LENGTH_SHORT).show();
                } else {
                    ordernum = ordernum - 1;
                    // The new total arrives later through setPrice; until then the price view
                    // still shows the previous total.
                    dengbaoOrderPresenter.getorderprice(baozhiid, ptyprid, String.valueOf(ordernum), content);
                }
                mTvMakeorderNumber.setText(String.valueOf(ordernum));
            }
            break;

            case R.id.tv_makeorder_jia: {
                // No upper limit is applied to the quantity.
                ordernum++;
                mTvMakeorderNumber.setText(String.valueOf(ordernum));
                dengbaoOrderPresenter.getorderprice(baozhiid, ptyprid, String.valueOf(ordernum), content);
            }
            break;

            case R.id.tv_makeorder_topay: {
                // Checks login, phone, recipient and address in that order; the first empty one
                // gets a toast and nothing is sent.
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    if (!TextUtils.isEmpty(mTvMakeorderPhonenum.getText().toString())) {
                        if (!TextUtils.isEmpty(mTvMakeorderPeople.getText().toString())) {
                            if (!TextUtils.isEmpty(mEtMakeorderAddress.getText().toString())) {

                                // The quantity is taken from the number view's text and the total
                                // from orderprice in hundredths; the server's reply arrives in
                                // setData.
                                dengbaoOrderPresenter.getorder(content, "", Prefer.getInstance().getUserid(),
                                        mEtMakeorderAddress.getText().toString(),
                                        baozhiid, mTvMakeorderPeople.getText().toString(),
                                        mTvMakeorderNumber.getText().toString(),
                                        mTvMakeorderPhonenum.getText().toString(), orderprice, ptyprid, "android");
                            } else {
                                Toast.makeText(this, "收件地址不能为空", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(this, "收件人不能为空", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                }

            }
            break;
        }
    }

    @Override
    public void setPrice(OrderPriceBean pricedata) {
        // The server's total replaces price, so alipay later charges this value.
        price = pricedata.getData();
        // Derived from the returned total without multiplying by ordernum, e.g. "25.00" gives
        // 2500.
        orderprice = new Double(df.format(Double.valueOf(price) * 100)).intValue();
        mTvMakeorderPrice.setText("总价:¥ " + price + "");
    }

    @Override
    public void setData(DengbaoOrderBean data) {
        // Once the server has created the order, its id is kept and payment starts at once.
        orderId = data.getData().getOrderId();
        alipay();
    }

    /**
     * Message code that links the pay thread's message to the handler case below.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the raw result string returned by PayTask.pay, which PayResult
                    // splits into status and info.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d("666666", "订单请求4" + resultInfo);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MakeOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MakeOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    // The screen closes after both success and failure.
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void alipay() {
        // price is the latest value, either from the intent or from setPrice.
        final String orderInfo = OrderInfoUtil.getPayInfo("自助登报", orderId, price);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay flow; the second argument
                // asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(MakeOrderActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付，结果交给 mHandler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll stops every pending OkGo request in the app, not only the ones this screen
        // started.
        OkGo.getInstance().cancelAll();
    }
}
