/*
 * Checks the profile screen. It shows the saved nickname, the phone and an unset sex, and it saves
 * a sex picked on the wheel dialog both to the server and to USERINFO. It also uploads a picked
 * picture as the avatar, whose address ends up in IMGURL preferences and on the user record.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.WheelView;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZiliaoActivityTest {

    @Before
    public void imageLoaderAsTheHomeTabSetsItUp() {
        // ImageLoader is a process-wide singleton, so it is initialized only when no earlier test
        // has done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    private ZiliaoActivity open(String phone) {
        // The phone is passed as both the name and the nick extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiliaoActivity.class)
                .putExtra("name", phone).putExtra("nick", phone);
        return Robolectric.buildActivity(ZiliaoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheProfileAndSavesThePickedSex() {
        Map<String, Object> user = Login.as("13700000201");
        SharedPreferencesUtil.saveString(RuntimeEnvironment.getApplication(), "USERINFO", "nickname", "老王");
        ZiliaoActivity profile = open("13700000201");
        // The nickname shown comes from the saved preference, not from the nick extra, which holds
        // the phone.
        assertEquals("老王", ((TextView) profile.findViewById(R.id.nicheng_tv)).getText().toString());
        // This field shows the name extra, here the phone.
        assertEquals("13700000201", ((TextView) profile.findViewById(R.id.chusheng_tv)).getText().toString());
        assertEquals("未设置", ((TextView) profile.findViewById(R.id.xingbie_tv)).getText().toString());

        profile.findViewById(R.id.xingbielayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(1);
        picker.findViewById(R.id.btnSubmit).performClick();

        assertEquals("女", ((TextView) profile.findViewById(R.id.xingbie_tv)).getText().toString());
        // The server is updated in the background, so the test waits for the user record's gender.
        waitFor(() -> "2".equals(user.get("gender")));
        assertEquals(2, SharedPreferencesUtil.getInteger(profile, "USERINFO", "gender"));
    }

    @Test
    public void aPickedPictureIsUploadedAsTheNewAvatar() throws Exception {
        Map<String, Object> user = Login.as("13700000202");
        ZiliaoActivity profile = open("13700000202");

        profile.findViewById(R.id.touxianglayout).performClick();
        // The avatar tap starts SelectPictureActivity; its result is fed back below with a path
        // from Login.picture.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("intent_selected_picture", new String[]{Login.picture("me.png")});
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, picked);

        // The upload finishes in the background; the saved imgurl becomes non-empty once it has.
        waitFor(() -> !"".equals(Login.pref("IMGURL", "imgurl")));
        // Removing the upload host prefix leaves the key under which the server store keeps the
        // upload.
        String headimg = Login.pref("IMGURL", "imgurl").substring("https://app.upload-host.example/".length());
        assertTrue(TestSupport.server().store.uploads.containsKey(headimg));
        // The same address is saved on the user record.
        assertEquals(Login.pref("IMGURL", "imgurl"), user.get("imgurl"));
    }
}
