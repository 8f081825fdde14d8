/*
 * Shows the user's orders as a paged list under three tabs, and lets the user cancel an unpaid
 * order, pay it, or open its detail screen. Tab selection, pull-to-refresh and load-more all set
 * the shared page counter, then ask the presenter for data with the stored phone number and a
 * filter of "0", "1" or "2" that equals the selected tab position. Results come back through the
 * OrderView callbacks: setlistdata builds a new adapter for page 1 and appends for later pages.
 * Payment runs the payment SDK on a worker thread and posts its result to a main-thread Handler,
 * which shows a toast and closes the screen.
 */
package com.jalletor.taxwen.dengbao.Activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.dengbao.Base.BaseActivity;
import com.jalletor.taxwen.dengbao.Base.BaseRVAdapter;
import com.jalletor.taxwen.dengbao.Base.BaseViewHolder;
import com.jalletor.taxwen.dengbao.Base.BasemvpActivity;
import com.jalletor.taxwen.dengbao.Model.OrderListBean;
import com.jalletor.taxwen.dengbao.Presenter.OrderPresenter;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.Utils.BarUtils.SystemBarUtils;
import com.jalletor.taxwen.dengbao.Utils.Prefer;
import com.jalletor.taxwen.dengbao.Utils.StatusBarHeightView;
import com.jalletor.taxwen.dengbao.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.dengbao.Utils.alipay.PayResult;
import com.jalletor.taxwen.dengbao.View.OrderView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderActivity extends BasemvpActivity<OrderView, OrderPresenter> implements OrderView,View.OnClickListener {
    private StatusBarHeightView mStatusbars;
    private RelativeLayout mLayActionbarLeft;
    private TabLayout mTablayout;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRvOrderdata;
    private TextView mTvBack;
    private RelativeLayout mRelEmpty;
    /**
     * Holds the rows of the latest response; setlistdata replaces it on each call, and refresh or
     * a tab change clears it first.
     */
    private List<OrderListBean.DataBean> morderlistdata = new ArrayList<>();
    /**
     * Index of the selected tab (0, 1 or 2); it is also sent as the presenter's filter string.
     */
    private int selectorposition = 0;
    /**
     * One-based page number: tab changes, refresh and a successful cancel reset it to 1, and
     * load-more increments it; setlistdata reads it to choose between a new adapter and an append.
     */
    private int pages = 1;
    /**
     * 0 means an empty first page may still show the empty layout; setlistdata sets it to 1, and
     * tab changes and cancels set it back to 0.
     */
    private int status = 0;
    private OrderPresenter orderPresenter;
    private BaseRVAdapter adapter;
    private String content = "";
    private String baozhiimg = "";
    private String price = "";
    private String baozhiid = "";
    private String phone = "";
    private String name = "";
    private String address = "";
    private String ptyprid = "";
    /**
     * orderId and price are set by an item's pay button just before alipay reads them to build the
     * payment request.
     */
    private String orderId="";
    /**
     * Subject text passed to OrderInfoUtil with every payment request.
     */
    private String subject="自助登报";
    private int ordernum = 1;
    private int orderprice=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        operation();
        initTab();
    }

    @Override
    public OrderPresenter initPresenter() {
        // Keeps the presenter in a field as well, so the listeners and callbacks below can issue
        // requests.
        return orderPresenter=new OrderPresenter(this);
    }

    private void initView() {
        mStatusbars = (StatusBarHeightView) findViewById(R.id.statusbars);
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mRvOrderdata = (RecyclerView) findViewById(R.id.rv_orderdata);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mRelEmpty = (RelativeLayout) findViewById(R.id.rel_empty);
        mLayActionbarLeft.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);//设置状态栏的字体颜色
        // The tab listener is registered only after the tabs are added, so the first tab never
        // fires onTabSelected at startup; this call loads page 1 of the "0" filter to fill it.
        orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"0");
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                // Refresh restarts at page 1 and clears the list, so setlistdata builds a new
                // adapter instead of appending.
                pages=1;
                if (selectorposition == 0) {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"0");
                } else if (selectorposition == 1) {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"1");
                } else {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"2");
                }
                // The refresh indicator closes as soon as the request is issued, not when the data
                // arrives.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                // For example, after page 1 has loaded, a load-more on the "未付款" tab requests page
                // "2" with filter "1".
                pages++;
                if (selectorposition == 0) {
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"0");
                } else if (selectorposition == 1) {
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"1");
                } else {
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"2");
                }
                mSmartrefreshlayout.finishLoadMore();
            }
        });
        mRvOrderdata.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
    }

    private void initTab() {
        mTablayout.addTab(mTablayout.newTab().setText("全部"));
        mTablayout.addTab(mTablayout.newTab().setText("未付款"));
        mTablayout.addTab(mTablayout.newTab().setText("已完成"));
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mTablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Posted so that setIndicator runs after the current setup pass, once the tab views exist.
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.setIndicator(mTablayout, 10, 10);
            }
        });
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, choosing "已完成" at position 2 sends filter "2".
                selectorposition = tab.getPosition();
                pages=1;
                // Resetting status lets an empty first page for the new tab show the empty layout
                // again.
                status=0;
                if (selectorposition == 0) {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"0");
                } else if (selectorposition == 1) {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"1");
                } else {
                    morderlistdata.clear();
                    orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),"2");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_actionbar_left:
                OrderActivity.this.finish();
                break;
            case R.id.tv_back:
                OrderActivity.this.finish();
                break;
        }
    }

    @Override
    public void setlistdata(final List<OrderListBean.DataBean> listdata) {
        morderlistdata = listdata;
        if (listdata.size() != 0 || pages != 1) {
            status=1;
            mRelEmpty.setVisibility(View.GONE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
            if (pages == 1) {
                // Clears any earlier no-more-data state, so load-more works again after a refresh
                // or a tab switch.
                mSmartrefreshlayout.setNoMoreData(false);
                // The adapter binds rows from the listdata of this call; later pages reach it
                // through addDataLs.
                adapter = new BaseRVAdapter<OrderListBean.DataBean>(OrderActivity.this, morderlistdata) {
                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.orderlist_item;
                    }

                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        holder.getTextView(R.id.orderlist_ordernum).setText("订单编号:"+listdata.get(position).getPid());
                        holder.getTextView(R.id.orderlist_baozhiname).setText("刊登报纸:"+listdata.get(position).getPaName());
                        holder.getTextView(R.id.orderlist_baozhitype).setText("刊登类型:"+listdata.get(position).getPaType());
                        // The price field is divided by 100.0, so a value of 1250 shows as
                        // "¥12.5".
                        holder.getTextView(R.id.orderlist_price).setText("¥" + listdata.get(position).getEndpayPrice()/100.0);
                        // Status 0 leaves the item's status views untouched
                        if (listdata.get(position).getStatus() != 0) {
                            // Status 1 is unpaid and shows the cancel and pay buttons; any other
                            // non-zero status is shown as paid and hides both.
                            if (listdata.get(position).getStatus() == 1) {
                                holder.getTextView(R.id.orderlist_statute).setText("未支付");
                                holder.getTextView(R.id.orderlist_statute).setTextColor(getResources().getColor(R.color.maincolor));
                                holder.getTextView(R.id.orderlist_cancel).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.orderlist_topay).setVisibility(View.VISIBLE);
                            } else {
                                holder.getTextView(R.id.orderlist_statute).setText("已支付");
                                holder.getTextView(R.id.orderlist_statute).setTextColor(getResources().getColor(R.color.green46));
                                holder.getTextView(R.id.orderlist_cancel).setVisibility(View.GONE);
                                holder.getTextView(R.id.orderlist_topay).setVisibility(View.GONE);
                            }
                        }
                        holder.getTextView(R.id.orderlist_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If onSuccess later receives code 1, it shows a toast and reloads
                                // page 1 of the current tab.
                                orderPresenter.cancelorder(listdata.get(position).getPid());
                            }
                        });
                        holder.getTextView(R.id.orderlist_topay).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderId=listdata.get(position).getPid();
                                // Produces a decimal string such as "12.5" from 1250, which alipay
                                // passes to OrderInfoUtil.
                                price= listdata.get(position).getEndpayPrice()/100.0+"";
                                alipay();
                            }
                        });
                        holder.getView(R.id.ll_tiles).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the detail screen with the row id as a string, its pid and
                                // the fixed value "2".
                                startActivity(OrderDetailActivity.createIntent(OrderActivity.this,String.valueOf(listdata.get(position).getId()),listdata.get(position).getPid(),"2"));
                            }
                        });
                    }
                };
                mRvOrderdata.setAdapter(adapter);
            } else {
                // A later page with rows is appended; an empty later page stops load-more.
                if (morderlistdata.size() != 0) {
                    adapter.addDataLs(morderlistdata);
                } else {
                    mSmartrefreshlayout.setNoMoreData(true);
                    // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every
                    // ClassicsFooter, not just this screen's footer.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING="没有更多数据了";
                }
            }
        } else {
            if (status == 0){
                mRelEmpty.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
                status = 1;
            }

        }
    }


    //刊登报纸支付宝支付-----------------------------------------------------------
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string that PayTask.pay returned.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.i("666666", "订单请求4" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes after a payment whether it succeeded or failed.
                    OrderActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void alipay() {
        // Reads orderId and price, which the pay button sets just before this call.
        final String payInfo = OrderInfoUtil.getPayInfo(subject, orderId, price);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderActivity.this);
                // pay blocks until the payment flow ends, which is why it runs on the worker
                // thread; true asks the SDK to show its loading indicator.
                String result = alipay.pay(payInfo, true);
                Message message = new Message();
                // 1 equals SDK_PAY_FLAG, so handleMessage takes the payment-result branch.
                message.what = 1;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onSuccess(int code) {

        // Code 0 does nothing. Code 1 follows a cancel and reloads page 1 with the tab position as
        // the filter, for example "1" on the unpaid tab; pages=1 makes setlistdata build a new
        // adapter.
        switch (code){
            case 0:
                break;
            case 1:
                MyToast("取消成功");
                pages=1;
                status=0;
                orderPresenter.getdata(String.valueOf(pages),Prefer.getInstance().getPhone(),String.valueOf(selectorposition));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending OkGo request, so no response is delivered to the destroyed screen.
        OkGo.getInstance().cancelAll();
    }
    /**
     * An EditText subclass that, after its normal drawing, draws one green46 line on top of the
     * text.
     */
    public class TEXT extends EditText {
        public TEXT(Context context) {
            super(context);
        }

        public TEXT(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.green46));
            paint.setTextSize(15);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextLocale(Locale.CHINESE);
            // Coordinates are in pixels: the line runs from (0,100) to (2,200), and text size and
            // alignment have no effect on drawLine.
            canvas.drawLine(0,100,2,200,paint);

        }

        @Override
        protected void onMeasure(int i, int i1) {
            super.onMeasure(i, i1);
        }
    }
}
