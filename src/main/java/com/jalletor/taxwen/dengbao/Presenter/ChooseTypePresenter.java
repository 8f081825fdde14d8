/*
 * Posts the category id to the category endpoint. When the reply's code is 200, it parses the body
 * a second time with Gson into DengbaochildBean and passes its sub-types to the view. Failures of
 * the request itself stay in the library's default handler.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.DengbaochildBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.ChooseTypeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Loads the sub-types of one category; the view hears code 0.
 */
public class ChooseTypePresenter extends BasePresenter<ChooseTypeView> {
    private ChooseTypeView mchooseTypeView;
    /**
     * The last parsed reply, replaced on each success.
     */
    private DengbaochildBean dengbaochildBean;

    public ChooseTypePresenter(ChooseTypeView mchooseTypeView) {
        this.mchooseTypeView = mchooseTypeView;
    }

    public void getdata(String id) {
        OkGo.<String>post(url.CLASSIFYGET)
                .tag(this)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString makes a numeric 200 and the string "200" match alike; any
                            // other code reports onError(0).
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                dengbaochildBean = gson.fromJson(response.body(), DengbaochildBean.class);
                                // Set before onSuccess(0), so the view already holds the list when
                                // notified; a reply without data passes null.
                                mchooseTypeView.setListData(dengbaochildBean.getData());
                                mchooseTypeView.onSuccess(0);
                            } else {
                                mchooseTypeView.onError(0);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, so the view gets no callback.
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
