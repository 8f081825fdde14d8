package com.jalletor.taxwen.dengbao.dengbao;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.activity.MainActivity;
import com.jalletor.taxwen.dengbao.dengbao.fragment.OrderFragment;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

import standin.server.StandInServer;

/** What the orders tests share: a logged-in user, orders of their own on the server, the image loader. */
public final class OldOrderFixtures {
    private OldOrderFixtures() {
    }

    /** Logs the user of this phone in as the app keeps it (prefs USERINFO) and returns the userid. */
    public static String login(Context context, String phone) {
        String userid = String.valueOf(TestSupport.server().store.user(phone).get("userid"));
        SharedPreferencesUtil.saveString(context, "USERINFO", "userid", userid);
        SharedPreferencesUtil.saveString(context, "USERINFO", "username", phone);
        return userid;
    }

    /** The order the server keeps under this pid. */
    public static Map<String, Object> order(String pid) {
        for (Map<String, Object> order : TestSupport.server().store.oldOrders) {
            if (pid.equals(order.get("pid"))) {
                return order;
            }
        }
        return null;
    }

    /** A copy of a seed order for this user under a new pid and creation time, as the server would keep a new order. */
    @SuppressWarnings("unchecked")
    public static String copyOrder(String seedPid, String userId, long createTime) {
        StandInServer server = TestSupport.server();
        Gson gson = new Gson();
        Map<String, Object> copy = gson.fromJson(gson.toJson(order(seedPid)), Map.class);
        copy.replaceAll((key, value) -> value instanceof Double ? (Object) ((Double) value).intValue() : value);
        String pid = "T" + server.store.nextId();
        copy.put("pid", pid);
        copy.put("userId", userId);
        copy.put("createTime", createTime);
        synchronized (server.store) {
            server.store.oldOrders.add(copy);
        }
        return pid;
    }

    /** Taps the orders tab of the older tree's main screen and returns the tab's fragment once it shows. */
    public static OrderFragment ordersTab(MainActivity main) {
        main.findViewById(R.id.order_L).performClick();
        TestSupport.waitFor(() -> orderFragment(main) != null && orderFragment(main).getView() != null);
        return orderFragment(main);
    }

    private static OrderFragment orderFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                return (OrderFragment) f;
            }
        }
        return null;
    }

    /** The image loader as the home page sets it up before the orders tab is opened. */
    public static void imageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
