/* Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (see ../SmartRefreshLayout.java): the stand-in draws SwipeRefreshLayout's spinner instead. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader {
    public ClassicsHeader(Context context) {
    }
}
