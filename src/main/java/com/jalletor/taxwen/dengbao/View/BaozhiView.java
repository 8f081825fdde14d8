/*
 * Reports success or failure by integer type, and receives a list of BaozhiBean.DataBean items.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.BaozhiBean;

import java.util.List;

public interface BaozhiView {
    void onSuccess(int type);

    void onError(int type);

    void setListData(List<BaozhiBean.DataBean> listData);
}
