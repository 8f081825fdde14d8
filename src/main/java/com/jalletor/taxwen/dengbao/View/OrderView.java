/*
 * Reports success or failure by integer type, and receives a list of OrderListBean.DataBean items.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.OrderListBean;

import java.util.List;

public interface OrderView {
    void onSuccess(int type);

    void onError(int type);

    void setlistdata(List<OrderListBean.DataBean> listData);
}
