/* Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (see ../SmartRefreshLayout.java): the stand-in shows no footer. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

public class ClassicsFooter {
    /** The text a footer shows when there is no more data. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
    }
}
