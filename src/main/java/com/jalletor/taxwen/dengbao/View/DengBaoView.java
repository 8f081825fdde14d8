/*
 * Reports success or failure by integer type, and receives a list of DengbaoListBean.DataBean
 * items through setlistdata.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaoListBean;

import java.util.List;

public interface DengBaoView {

    void onSuccess(int type);

    void onError(int type);

    void setlistdata(List<DengbaoListBean.DataBean> listData);

}
