/*
 * Loads a page of orders and cancels an order, reporting both to an OrderView through OkGo POSTs.
 * The view tells the two calls apart by the code passed to onSuccess or onError: 0 for the list
 * and 1 for cancel. Unlike the detail request, these requests send no signing headers. They treat
 * a JSON "code" field equal to "200" as success. The parsed list is kept in orderListBean, and its
 * data is handed to the view before onSuccess(0).
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.OrderListBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.OrderView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class OrderPresenter extends BasePresenter<OrderView>  {
    /**
     * The view that receives setlistdata and the onSuccess/onError codes 0 and 1.
     */
    private OrderView morderView;
    /**
     * The last successfully parsed page; it is kept across calls to getdata.
     */
    private OrderListBean orderListBean;

    public OrderPresenter(OrderView morderView) {
        this.morderView = morderView;
    }
    /**
     * All three values are sent as strings; pageNo picks the page and type is forwarded unchanged
     * to the server.
     */
    public void getdata(String pageNo,String phone,String type) {
        OkGo.<String>post(url.ORDERLIST)
                .tag(this)
                .params("pageNo", pageNo)
                .params("phone", phone)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // This endpoint reports its result in "code", not in the "status"
                            // field read by OrderDetailPresenter.
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                // A Gson failure is caught here, so orderListBean keeps its
                                // earlier value, or stays null on the first call.
                                try {
                                    orderListBean = gson.fromJson(response.body(), OrderListBean.class);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // After a parse failure on the first call, orderListBean is null;
                                // the NullPointerException lands in the outer catch, so the view
                                // gets no callback. After a parse failure on a later call, the
                                // view gets the previous page again.
                                morderView.setlistdata(orderListBean.getData());
                                morderView.onSuccess(0);
                            } else {
                                morderView.onError(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network and HTTP errors reach the view as a failed list too.
                        super.onError(response);
                        morderView.onError(0);
                    }
                });
    }

    /**
     * Cancels the order identified by pid; results use code 1 so the view can tell them apart from
     * list loads.
     */
    public void cancelorder(String pid) {
        OkGo.<String>post(url.ORDERCANCALORDER)
                .tag(this)
                .params("pid", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("200".equals(object.optString("code"))) {
                                morderView.onSuccess(1);
                            } else {
                                morderView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network and HTTP failures of the cancel request are reported as
                        // onError(1), the same code as a rejected cancel.
                        super.onError(response);
                        morderView.onError(1);
                    }
                });
    }
}
