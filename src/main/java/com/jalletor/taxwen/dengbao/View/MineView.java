/*
 * Reports success or failure by integer type, and receives a single PersonalInfoBean through
 * setdata.
 */
package com.jalletor.taxwen.dengbao.View;

import com.jalletor.taxwen.dengbao.Model.PersonalInfoBean;

public interface MineView {

    void onSuccess(int type);

    void onError(int type);

    void setdata(PersonalInfoBean personalInfoBean);
}
