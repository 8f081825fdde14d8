/*
 * Sends the phone-binding requests as form posts and reports each outcome to the view through one
 * shared callback class, built with the flag of its step. Nothing is kept between calls, so the
 * order of the three steps rests with the view. Each reply reaches the view only as onSuccess or
 * onError with that flag.
 */
package com.jalletor.taxwen.dengbao.Presenter;

import com.jalletor.taxwen.dengbao.Base.BasePresenter;
import com.jalletor.taxwen.dengbao.Utils.url;
import com.jalletor.taxwen.dengbao.View.BandPhoneView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * The code passed to the view tells the calls apart: 0 for a code sent, 1 for the old phone
 * verified, 2 for the new phone bound.
 */
public class BandPhonePresenter extends BasePresenter<BandPhoneView> {
    private BandPhoneView mbandPhoneView;

    public BandPhonePresenter(BandPhoneView mbandPhoneView) {
        this.mbandPhoneView = mbandPhoneView;
    }

    /**
     * Requests a verification code for the phone; the reply arrives with flag 0.
     */
    public void getYzCode(String phone) {
        OkGo.<String>post(url.SENDMESSAGE)
                .tag(this)
                .params("phone", phone)
                .execute(new Answer(0));
    }

    public void YzOldPhone(String phone, String code) {
        OkGo.<String>post(url.USERVALIDATA)
                .tag(this)
                .params("phone", phone)
                .params("code", code)
                .execute(new Answer(1));
    }

    public void YzNewPhone(String phone, String code, String userid) {
        OkGo.<String>post(url.USERNEWBINDING)
                .tag(this)
                .params("phone", phone)
                .params("code", code)
                .params("userid", userid)
                .execute(new Answer(2));
    }

    /**
     * Tells the view onSuccess(flag) when the reply's code is "200", onError(flag) otherwise.
     */
    private class Answer extends StringCallback {
        private final int flag;

        Answer(int flag) {
            this.flag = flag;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject object = new JSONObject(response.body());
                // optString reads a numeric 200 as "200" too; a reply with no code gives "" and
                // reports onError.
                if ("200".equals(object.optString("code"))) {
                    mbandPhoneView.onSuccess(flag);
                } else {
                    mbandPhoneView.onError(flag);
                }
            } catch (Exception e) {
                // A body that isn't JSON is only logged, and the view hears neither callback.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Transport failures go to the library's default handling and never reach the view.
            super.onError(response);
        }
    }
}
