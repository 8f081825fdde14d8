/*
 * Two callbacks that report success or failure, each tagged with an integer type.
 */
package com.jalletor.taxwen.dengbao.View;

public interface BandPhoneView {
    void onSuccess(int type);

    void onError(int type);
}
