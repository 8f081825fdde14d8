/*
 * Posts the five filters as form fields, checks the reply's code, then parses the same body with
 * Gson and gives the view its list before onSuccess. pageNo and the other values are sent as the
 * caller's text; no paging state is kept here.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.BaozhiBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.BaozhiView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Loads the papers that take a notice of this type in this city and province; the view hears
 * code 0.
 */
public class BaozhiPresenter extends BasePresenter<BaozhiView> {
    private BaozhiView mbaozhiView;
    /**
     * Holds the last parsed reply; each successful reply replaces it.
     */
    private BaozhiBean baozhiBean;

    public BaozhiPresenter(BaozhiView mbaozhiView) {
        this.mbaozhiView = mbaozhiView;
    }

    public void getdata(String city, String content, String pageNo, String province, String typeId) {
        OkGo.<String>post(url.PAPERGET)
                .tag(this)
                .params("city", city)
                .params("content", content)
                .params("pageNo", pageNo)
                .params("province", province)
                .params("typeId", typeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A code read as "200", whether number or string, takes the success
                            // path; any other code, or none, calls onError(0).
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                baozhiBean = gson.fromJson(response.body(), BaozhiBean.class);
                                // The list is handed over before onSuccess(0), so the view already
                                // has it when notified; it is null if the reply had no data.
                                mbaozhiView.setListData(baozhiBean.getData());
                                mbaozhiView.onSuccess(0);
                            } else {
                                mbaozhiView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that isn't JSON, or that Gson can't map, is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
