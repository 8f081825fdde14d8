/*
 * Posts the search text to the search endpoint and, on a reply whose "code" field is "200", maps
 * the whole body to a bean with Gson. It then hands the bean's search list to the view before
 * calling onSuccess(0). Any other code gives onError(0). The view comes from the constructor and
 * is kept in a field that the callback reads.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.DengbaoSeachBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.DengbaoSeachView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Searches the notice types by name; the view hears code 0.
 */
public class DengbaoSeachPresenter extends BasePresenter<DengbaoSeachView> {
    private DengbaoSeachView mdengbaoSeachView;
    /**
     * Holds the last parsed reply; each successful search overwrites it.
     */
    private DengbaoSeachBean dengbaoSeachBean;

    public DengbaoSeachPresenter(DengbaoSeachView mdengbaoSeachView) {
        this.mdengbaoSeachView = mdengbaoSeachView;
    }

    public void getdata(String name) {
        OkGo.<String>post(url.SEARCHLIST)
                .tag(this)
                .params("name", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // The body is read twice: first as a plain JSONObject to check the
                            // code, and only then mapped to the bean. optString gives "" when
                            // "code" is missing, which counts as a failure.
                            if ("200".equals(object.optString("code"))) {
                                Gson gson = new Gson();
                                dengbaoSeachBean = gson.fromJson(response.body(), DengbaoSeachBean.class);
                                mdengbaoSeachView.setListData(dengbaoSeachBean.getData().getSearchList());
                                mdengbaoSeachView.onSuccess(0);
                            } else {
                                mdengbaoSeachView.onError(0);
                            }
                        } catch (Exception e) {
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
