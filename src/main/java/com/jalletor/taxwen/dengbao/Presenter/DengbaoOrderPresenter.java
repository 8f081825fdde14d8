/*
 * Handles two independent form posts to the order endpoints: a price quote and the order submit.
 * Each checks the reply's code in the raw JSON, maps the body with Gson only on 200, hands the
 * bean to the view, then calls onSuccess with its flag. The quote's result is not reused by
 * getorder, which sends whatever total the caller passes.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.DengbaoOrderBean;
import com.jalletor.taxwen.dengbao.Model.OrderPriceBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.DengbaoOrderView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * The code passed to the view tells the calls apart: 0 for the price, 1 for the order submit.
 */
public class DengbaoOrderPresenter extends BasePresenter<DengbaoOrderView> {
    private DengbaoOrderView mdengbaoOrderView;
    /**
     * The last quote and the last submitted order, each replaced by the next successful reply of
     * its kind.
     */
    private OrderPriceBean orderPriceBean;
    private DengbaoOrderBean dengbaoOrderBean;

    public DengbaoOrderPresenter(DengbaoOrderView mdengbaoOrderView) {
        this.mdengbaoOrderView = mdengbaoOrderView;
    }

    /**
     * Asks the server for the price of num copies of the text in the paper.
     */
    public void getorderprice(String paperid, String ptypeid, String num, String content) {
        // All four values are posted as text, and the server returns the total as yuan text such
        // as "240.00".
        OkGo.<String>post(url.ORDERCALORICE)
                .tag(this)
                .params("paperid", paperid)
                .params("ptypeid", ptypeid)
                .params("num", num)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString reads 200 and "200" alike; any other code, or none,
                            // reports onError(0).
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                orderPriceBean = gson.fromJson(response.body(), OrderPriceBean.class);
                                // The price reaches the view before onSuccess(0), so the view can
                                // show it when notified.
                                mdengbaoOrderView.setPrice(orderPriceBean);
                                mdengbaoOrderView.onSuccess(0);
                            } else {
                                mdengbaoOrderView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that isn't JSON, or that doesn't map, is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Submits the order; endpayPrice is the total in fen. The view gets setData with the new
     * order's number, then onSuccess(1).
     */
    public void getorder(String context, String discountCode, String userid, String postaddr, String paperid,
                         String postaccepter, String postnum, String postphone, int endpayPrice,
                         String psubtypeid, String source) {
        // Every value is posted as text, and endpayPrice is sent as its decimal string: a total of
        // 240.00 yuan is 24000 fen and goes out as "24000".
        OkGo.<String>post(url.ORDERSUBMIT)
                .tag(this)
                .params("context", context)
                .params("discountCode", discountCode)
                .params("userid", userid)
                .params("postaddr", postaddr)
                .params("paperid", paperid)
                .params("postaccepter", postaccepter)
                .params("postnum", postnum)
                .params("postphone", postphone)
                .params("endpayPrice", String.valueOf(endpayPrice))
                .params("psubtypeid", psubtypeid)
                .params("source", source)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Success here also needs code 200; otherwise onError(1) is called and
                            // no bean is built.
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                dengbaoOrderBean = gson.fromJson(response.body(), DengbaoOrderBean.class);
                                // The bean with the order number is set before onSuccess(1); a
                                // reply without data gives a bean whose getData is null.
                                mdengbaoOrderView.setData(dengbaoOrderBean);
                                mdengbaoOrderView.onSuccess(1);
                            } else {
                                mdengbaoOrderView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // As with the quote, transport failures never reach the view.
                        super.onError(response);
                    }
                });
    }
}
