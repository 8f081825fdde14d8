/*
 * Reports success or failure by integer type, and receives two separate results: a
 * DengbaoOrderBean through setData and an OrderPriceBean through setPrice.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaoOrderBean;
import com.jalletor.taxwen.dengbao.Model.OrderPriceBean;

public interface DengbaoOrderView {
    void onSuccess(int type);

    void onError(int type);

    void setData(DengbaoOrderBean bean);

    void setPrice(OrderPriceBean bean);
}
