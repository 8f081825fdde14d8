/*
 * Reports success or failure by integer type, and receives a whole DengbaoDetailBean rather than a
 * list.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaoDetailBean;

public interface DengbaoDetailView {

    void onSuccess(int type);

    void onError(int type);

    void setListData(DengbaoDetailBean dengbaoDetailBean);
}
