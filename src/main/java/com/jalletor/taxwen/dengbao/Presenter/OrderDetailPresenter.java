/*
 * Fetches the detail of one order from the server and hands it to an OrderDetailView.
 * getOrderDetail sends a signed POST through OkGo, and the response runs on the callback. That
 * callback checks the JSON "status" field, parses the whole body with Gson into
 * DengbaoOrderDetailBeanCopy, and passes it to the view before signalling onSuccess(0). A bad
 * status and a transport failure both end in onError(0), so 0 is this presenter's only request
 * code.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Constants.EXTRA;
import com.jalletor.taxwen.dengbao.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.OrderDetailView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {
    /**
     * All results are reported to this view from the constructor, not to any view held by
     * BasePresenter.
     */
    private  OrderDetailView morderDetailView;
    /**
     * Holds the most recently parsed detail; each successful response overwrites it.
     */
    private DengbaoOrderDetailBeanCopy dengbaoOrderDetailBeanCopy;

    public OrderDetailPresenter(OrderDetailView morderDetailView) {
        this.morderDetailView = morderDetailView;
    }

    /**
     * Posts id, orderNo and type as form params; tag(this) groups the request under this presenter
     * so OkGo can cancel it by that tag.
     */
    public void getOrderDetail(String id,String orderNo,String type){
        // The appid, apptype, timestamp, noncestr and sign headers are read from shared constants
        // at call time; the sign is lowercased before it is sent.
        OkGo.<String>post(url.GetOrderDetail)
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("orderNo", orderNo)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice: once as a JSONObject just to read the status,
                        // then again by Gson into the bean.
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString returns the value as text and "" when the key is absent,
                            // so a numeric 200 and a string "200" both pass, while a missing
                            // status goes to onError(0).
                            if ("200".equals(object.optString("status"))) {
                                Gson gson = new Gson();
                                dengbaoOrderDetailBeanCopy = gson.fromJson(response.body(), DengbaoOrderDetailBeanCopy.class);
                                // The data is set before onSuccess(0), so the view already holds
                                // it when it is notified.
                                morderDetailView.setdatasc(dengbaoOrderDetailBeanCopy);
                                morderDetailView.onSuccess(0);
                            } else {
                                morderDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            // If the body is not valid JSON or Gson throws, the exception is only
                            // printed and the view gets neither onSuccess nor onError.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures reach the view as onError(0) too.
                        super.onError(response);
                        morderDetailView.onError(0);
                    }
                });
    }
}
