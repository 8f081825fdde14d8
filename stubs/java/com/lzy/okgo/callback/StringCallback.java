/* Part of the OkGo stand-in (see com.lzy.okgo.OkGo): the callback of a request whose reply is text. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
