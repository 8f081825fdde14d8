/*
 * Shows one order's details and lets the user pay for it through Alipay. onCreate binds the views,
 * reads the order keys from the launching intent and asks the presenter for the details. The
 * presenter answers through setdatasc, which fills the text views, shows the pay button only for
 * unpaid orders and lists the progress entries newest first. Tapping pay runs the Alipay SDK on a
 * worker thread and hands its result back to mHandler on the main thread, which toasts the outcome
 * and closes the screen.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.dengbao.Presenter.OrderDetailPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.StatusBarHeightView;
import com.jalletor.taxwen.dengbao.Utils.TimeUtils;
import com.jalletor.taxwen.dengbao.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.dengbao.Utils.alipay.PayResult;
import com.jalletor.taxwen.dengbao.View.OrderDetailView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderDetailActivity extends BasemvpActivity<OrderDetailView, OrderDetailPresenter> implements OrderDetailView, View.OnClickListener {

    private StatusBarHeightView mStatusbars;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvOrderdPrice;
    private TextView mTvOrderdStatute;
    private TextView mTvOrderdTopay;
    private TextView mTvOrderdBaozhi;
    private TextView mTvOrderdType;
    private TextView mTvOrderdContent;
    private RecyclerView mRvOrderdWuliu;
    private TextView mTvOrderdBaozhinumber;
    private TextView mTvOrderdPhonenumber;
    private TextView mTvOrderdPeople;
    private TextView mTvOrderdAddress;
    /**
     * Set in initPresenter; operation calls it, so initPresenter must have run before onCreate
     * reaches operation.
     */
    private OrderDetailPresenter orderDetailPresenter;
    /**
     * Keys from the launching intent, passed unchanged to the presenter; orderNo is also the order
     * number sent to Alipay.
     */
    private String orderid = "";
    private String orderNo = "";
    private String type = "";
    private BaseRVAdapter adapter;
    /**
     * Replaced wholesale by each setdatasc; the adapter reads this field at bind time, not a copy
     * taken when it was built.
     */
    private List<DengbaoOrderDetailBeanCopy.DataBean.PaperOrderApplyListBean> jindulist = new ArrayList<>();
    private DecimalFormat df;

    /**
     * The extra keys written here must match the ones read in parseIntent.
     */
    public static Intent createIntent(Context context, String orderid, String orderNo, String type) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        // parseIntent must run before operation, which sends these keys to the presenter; initView
        // runs first so the reply in setdatasc always finds bound views.
        parseIntent();
        operation();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        orderNo = intent.getStringExtra("orderNo");
        type = intent.getStringExtra("type");
    }

    @Override
    public OrderDetailPresenter initPresenter() {
        orderDetailPresenter = new OrderDetailPresenter(this);
        return orderDetailPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        mStatusbars = findViewById(R.id.statusbars);
        mLayActionbarLeft = findViewById(R.id.lay_actionbar_left);
        mTvOrderdPrice = findViewById(R.id.tv_orderd_price);
        mTvOrderdStatute = findViewById(R.id.tv_orderd_statute);
        mTvOrderdTopay = findViewById(R.id.tv_orderd_topay);
        mTvOrderdBaozhi = findViewById(R.id.tv_orderd_baozhi);
        mTvOrderdType = findViewById(R.id.tv_orderd_type);
        mTvOrderdContent = findViewById(R.id.tv_orderd_content);
        mRvOrderdWuliu = findViewById(R.id.rv_orderd_wuliu);
        mTvOrderdBaozhinumber = findViewById(R.id.tv_orderd_baozhinumber);
        mTvOrderdPhonenumber = findViewById(R.id.tv_orderd_phonenumber);
        mTvOrderdPeople = findViewById(R.id.tv_orderd_people);
        mTvOrderdAddress = findViewById(R.id.tv_orderd_address);

        mLayActionbarLeft.setOnClickListener(this);
        mTvOrderdTopay.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // At least one integer digit and exactly two decimals, so 5 formats as "5.00", with a decimal
        // point in every locale (the shown price is also the amount paid).
        df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The reply arrives in setdatasc, which formats the price with df, so df has to be built
        // before this request.
        orderDetailPresenter.getOrderDetail(orderid, orderNo, type);

    }

    @Override
    public void setdatasc(DengbaoOrderDetailBeanCopy bean) {
        // The total arrives as a numeric string in fen, shown in yuan through df, e.g. "1250" shows
        // as 12.50; a non-numeric or null total throws.
        mTvOrderdPrice.setText(df.format(Double.parseDouble(bean.getData().getTotalPrice()) / 100));
        // Only a status of 0 counts as unpaid; any other value shows the paid label and hides the
        // pay button.
        if(bean.getData().getPayStatus()==0){
            mTvOrderdStatute.setText("待付款");
            mTvOrderdTopay.setVisibility(View.VISIBLE);
        }else{
            mTvOrderdStatute.setText("已付款");
            mTvOrderdTopay.setVisibility(View.GONE);
        }
        mTvOrderdBaozhi.setText(bean.getData().getPaperName());
        mTvOrderdType.setText(bean.getData().getCateName());
        mTvOrderdContent.setText(bean.getData().getContent());
        mTvOrderdBaozhinumber.setText(String.valueOf(bean.getData().getNum()));
        mTvOrderdPhonenumber.setText(bean.getData().getRecievePhone());
        mTvOrderdPeople.setText(bean.getData().getRecieveName());
        mTvOrderdAddress.setText(bean.getData().getRecieveAddress());

        mRvOrderdWuliu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        jindulist = bean.getData().getPaperOrderApplyList();
        // With an empty progress list no adapter is set, so the RecyclerView shows nothing.
        if (jindulist.size() != 0) {
            adapter = new BaseRVAdapter(this, jindulist) {

                @Override
                public void onBind(BaseViewHolder holder, int position) {
                    // Row 0, the newest entry, gets the highlight colour and dot and hides
                    // vvvline; other rows are grey. Rows are recycled, so both branches set every
                    // property to undo the other's changes.
                    if (position == 0) {
                        holder.getView(R.id.vvvline).setVisibility(View.INVISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaolvdian);
                    } else {
                        holder.getView(R.id.vvvline).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(getResources().getColor(R.color.gray165));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(getResources().getColor(R.color.gray165));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaohuidian);
                    }

                    // the list is shown newest first
                    holder.getTextView(R.id.wuliuxinxiitem_title).setText(Html.fromHtml(jindulist.get(jindulist.size() - 1 - position).getApplyStatus()));
                    // Same reversed index as the title: with 3 entries, position 0 reads index 2
                    // and position 2 reads index 0. The in-date string is parsed with Long.valueOf
                    // before TimeUtils formats it, so a non-numeric value throws
                    // NumberFormatException.
                    holder.getTextView(R.id.wuliuxinxiitem_time).setText(TimeUtils.getDateTimeFromMillisecondb(Long.valueOf(jindulist.get(jindulist.size() - 1 - position).getIndate())));

                }

                @Override
                public int getLayoutId(int itemViewType) {
                    return R.layout.wuliuxinxi_listitem;
                }
            };
            mRvOrderdWuliu.setAdapter(adapter);
        }

    }

    @Override
    public void onError(int status) {

    }

    @Override
    public void onSuccess(int status) {
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen; the pay button starts the Alipay flow.
        if (v.getId() == R.id.lay_actionbar_left) {
            finish();
        } else if (v.getId() == R.id.tv_orderd_topay) {
            alipay();
        }
    }

    //刊登报纸支付宝支付-----------------------------------------------------------
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
                    Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                // The screen closes after success and failure alike.
                OrderDetailActivity.this.finish();
            }
        }
    };

    public void alipay() {
        // The amount sent is the text on the price view, that is whatever setdatasc last wrote
        // there, together with a fixed subject and orderNo.
        final String payInfo = OrderInfoUtil.getPayInfo("自助登报", orderNo, mTvOrderdPrice.getText().toString());
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the SDK's payment flow ends, which is why it runs on
                // this worker thread and not the main one.
                String result = new PayTask(OrderDetailActivity.this).pay(payInfo, true);
                // The raw result string travels as msg.obj under SDK_PAY_FLAG, the only message
                // kind handleMessage acts on.
                mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
