/*
 * Reports success or failure by integer type, and receives a list of DengbaochildBean.DataBean
 * items.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.DengbaochildBean;

import java.util.List;

public interface ChooseTypeView {

    void onSuccess(int type);

    void onError(int type);

    void setListData(List<DengbaochildBean.DataBean> listData);

}
