/*
 * Reports success or failure by integer type, and receives a list of SearchListBean items nested
 * inside DengbaoSeachBean.DataBean.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaoSeachBean;

import java.util.List;

public interface DengbaoSeachView {

    void onSuccess(int type);

    void onError(int type);

    void setListData(List<DengbaoSeachBean.DataBean.SearchListBean> listData);
}
