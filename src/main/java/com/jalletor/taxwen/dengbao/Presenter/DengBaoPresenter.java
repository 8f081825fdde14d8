/*
 * Posts to the parent-category endpoint with no parameters and checks the code in the raw JSON.
 * Only then does it map the body with Gson, giving the view its list before onSuccess(0).
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.DengbaoListBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.DengBaoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Loads the parent notice categories; the view hears code 0.
 */
public class DengBaoPresenter extends BasePresenter<DengBaoView> {
    private DengBaoView dengBaoView;

    public DengBaoPresenter(DengBaoView dengBaoView) {
        this.dengBaoView = dengBaoView;
    }

    public void getdata() {
        // Tagged with the presenter, so OkGo can cancel its requests by that tag.
        OkGo.<String>post(url.GETPARENTCLASSIFY)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A missing or non-200 code reports onError(0) and builds no bean.
                            if ("200".equals(object.optString("code"))) {
                                DengbaoListBean dengbaoListBean = new Gson().fromJson(response.body(), DengbaoListBean.class);
                                // May pass null when the reply has no data; DengBaoFragment then
                                // keeps its grid as it was.
                                dengBaoView.setlistdata(dengbaoListBean.getData());
                                dengBaoView.onSuccess(0);
                            } else {
                                dengBaoView.onError(0);
                            }
                        } catch (Exception e) {
                            // A body that isn't JSON is only logged, and neither view callback
                            // runs.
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
