/*
 * Posts the type together with the city and province, checks the reply's code, then maps the body
 * with Gson into DengbaoDetailBean. Unlike the list presenters, it hands the view the whole bean,
 * whose data is one object holding the template.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.DengbaoDetailBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.DengbaoDetailView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Loads the template text for a type in the user's city and province; the view hears code 0.
 */
public class DengbaoDetailPresenter extends BasePresenter<DengbaoDetailView> {
    private DengbaoDetailView mdengbaoDetailView;
    /**
     * The last parsed reply; each success overwrites it.
     */
    private DengbaoDetailBean dengbaoDetailBean;

    public DengbaoDetailPresenter(DengbaoDetailView mdengbaoDetailView) {
        this.mdengbaoDetailView = mdengbaoDetailView;
    }

    public void getdata(String typeId, String city, String province) {
        OkGo.<String>post(url.CASEGET)
                .tag(this)
                .params("typeId", typeId)
                .params("city", city)
                .params("province", province)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString turns a numeric code into text, so 200 and "200" both
                            // pass; anything else reports onError(0).
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                dengbaoDetailBean = gson.fromJson(response.body(), DengbaoDetailBean.class);
                                // The bean arrives before onSuccess(0), so the view can read its
                                // data when notified.
                                mdengbaoDetailView.setListData(dengbaoDetailBean);
                                mdengbaoDetailView.onSuccess(0);
                            } else {
                                mdengbaoDetailView.onError(0);
                            }
                        } catch (Exception e) {
                            // Non-JSON bodies and Gson mapping errors are only logged, and the
                            // view hears nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures stay in the library's default handler.
                        super.onError(response);
                    }
                });
    }
}
