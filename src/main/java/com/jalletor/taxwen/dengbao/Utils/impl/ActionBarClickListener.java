/*
 * Callback interface with two no-argument click methods, one per side.
 */
package com.jalletor.taxwen.dengbao.Utils.impl;

public interface ActionBarClickListener {
    void onLeftClick();

    void onRightClick();
}
