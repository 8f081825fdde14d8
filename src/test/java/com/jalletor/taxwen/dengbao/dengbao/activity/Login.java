package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.content.Context;
import android.os.Handler;

import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** What the account tests share: a user logged in as the app keeps one, and a picture on the device. */
final class Login {
    private Login() {
    }

    /** The server's user of this phone, saved in the app's prefs as a login does. */
    static Map<String, Object> as(String phone) {
        Map<String, Object> user = TestSupport.server().store.user(phone);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveString(context, "USERINFO", "userid", String.valueOf(user.get("userid")));
        SharedPreferencesUtil.saveString(context, "USERINFO", "username", phone);
        SharedPreferencesUtil.saveString(context, "USERINFO", "nickname", String.valueOf(user.get("nickname")));
        return user;
    }

    static String pref(String file, String key) {
        return SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), file, key);
    }

    /** Hands the handler, as its reply `what`, a proxy's error page and then JSON without a status. */
    static void repliesWithoutStatus(Handler handler, int what) {
        for (String reply : new String[]{"<html>502 Bad Gateway</html>", "{\"statusMessage\":\"ok\"}"}) {
            handler.obtainMessage(what, reply).sendToTarget();
            TestSupport.waitFor(() -> true);
        }
    }

    /** A small PNG in the app's files, as a picture the user picks. */
    static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
