/*
 * Reports success or failure by integer type, and receives one DengbaoOrderDetailBeanCopy object
 * through setdatasc.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaoOrderDetailBeanCopy;

public interface OrderDetailView {

    void onSuccess(int type);

    void onError(int type);

    void setdatasc(DengbaoOrderDetailBeanCopy orderDetailBeancopy);
}
