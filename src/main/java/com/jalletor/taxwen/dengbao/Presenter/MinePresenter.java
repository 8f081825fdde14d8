/*
 * Sends the two steps of phone login as HTTP POSTs: first a request for a login code, then the
 * login with phone, code and device id. Each reply is judged by its "code" field equal to "200".
 * The view hears onSuccess or onError with 0 for the code request and 1 for the login, so one view
 * can serve both. Only a successful login parses the body, into a PersonalInfoBean.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Model.PersonalInfoBean;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.MineView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * The code passed to the view tells the calls apart: 0 for the login code, 1 for the login.
 */
public class MinePresenter extends BasePresenter<MineView> {
    private MineView mineView;

    public MinePresenter(MineView mineView) {
        this.mineView = mineView;
    }

    /**
     * Asks the server to send a login code to the phone.
     */
    public void getdata(String phone, int type) {
        // type is sent as text, but the view hears only code 0 and is not told which type was
        // asked for.
        OkGo.<String>post(url.LoginGetYzm)
                .tag(this)
                .params("phone", phone)
                .params("type", String.valueOf(type))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws here and ends in the catch below, so
                            // the view hears neither onSuccess nor onError.
                            JSONObject object = new JSONObject(response.body());
                            if ("200".equals(object.optString("code"))) {
                                mineView.onSuccess(0);
                            } else {
                                mineView.onError(0);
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

    /**
     * Logs in with the phone and its code. MineFragment passes "" for the last three, which
     * nothing names, so they are not sent.
     */
    public void getLoginData(String phone, String code, String imei, String blank1, String blank2, String blank3) {
        // tag(this) labels the request with this presenter, the key OkGo uses to cancel requests
        // by tag.
        OkGo.<String>post(url.YzmLogin)
                .tag(this)
                .params("phone", phone)
                .params("code", code)
                .params("imei", imei)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("200".equals(object.optString("code"))) {
                                PersonalInfoBean personalInfoBean = new Gson().fromJson(response.body(), PersonalInfoBean.class);
                                // setdata runs before onSuccess(1), so the view already holds the
                                // user's info when it learns the login worked.
                                mineView.setdata(personalInfoBean);
                                mineView.onSuccess(1);
                            } else {
                                mineView.onError(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network or HTTP failures stop at the library's default handling; the view's
                    // onError is not called for them.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
