/*
 * Robolectric tests of the feedback screen, which sends text, a contact phone and pictures held in
 * a row of slots. A tap on an empty slot starts SelectPictureActivity, and a tap on a filled slot
 * starts DengbaoImageDetailActivity; the tests play back those screens' results with receiveResult
 * and never run the screens themselves. A picked picture is uploaded to the test server, and the
 * count label goes up once the upload is done. A send then posts the text with the uploaded
 * picture keys, which OldAccountRoutes.feedback records in order. The helpers log in, pick, delete
 * and send, and each waits on a view change because the replies come from other threads.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.OldAccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {

    /**
     * Takes the next started intent off the queue and fails unless it targets the given screen;
     * the caller uses that intent to send a result back.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Picks a picture into the first slot and waits for its upload. */
    private static AdviseActivity withAPicture(String phone) throws Exception {
        Login.as(phone);
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        advise.findViewById(R.id.ll1).performClick();
        Intent pick = started(advise, SelectPictureActivity.class);
        // The picker's reply carries the chosen path in a String array under
        // "intent_selected_picture"; the file name is built from the phone, so each test uploads
        // its own file.
        shadowOf(advise).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", new String[]{Login.picture(phone + ".png")}));
        // The count label reads "1" only after the upload reply, so the helper returns with one
        // picture already uploaded.
        waitFor(() -> "1".equals(((TextView) advise.findViewById(R.id.imagecount_tv)).getText().toString()));
        return advise;
    }

    private static Map<String, Object> send(AdviseActivity advise, String text, String phone) {
        // The size taken before the send is the index where this send's entry will be recorded, so
        // the entry is found even when other tests have already sent feedback.
        int before = OldAccountRoutes.feedback.size();
        ((EditText) advise.findViewById(R.id.advise_content)).setText(text);
        ((EditText) advise.findViewById(R.id.advise_contact)).setText(phone);
        advise.findViewById(R.id.commit_advise).performClick();
        // A finished send shows advice_L and hides the form advise_S; waiting for that means the
        // server has recorded the entry.
        waitFor(() -> advise.findViewById(R.id.advice_L).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, advise.findViewById(R.id.advise_S).getVisibility());
        return OldAccountRoutes.feedback.get(before);
    }

    @Test
    public void theFeedbackIsSentWithItsUploadedPicture() throws Exception {
        AdviseActivity advise = withAPicture("13700001101");
        // After one upload, the second slot is shown for the next picture.
        assertEquals(View.VISIBLE, advise.findViewById(R.id.ll2).getVisibility());

        Map<String, Object> kept = send(advise, "订单页打不开", "13700001101");

        assertEquals("13700001101", kept.get("phone"));
        // The server receives the text with a version suffix appended, so only its beginning is
        // compared.
        assertTrue(String.valueOf(kept.get("content")).startsWith("订单页打不开--版本号:"));
        List<?> images = (List<?>) kept.get("images");
        assertEquals(1, images.size());
        // The sent image must be a key that the upload route stored.
        assertTrue(TestSupport.server().store.uploads.containsKey(String.valueOf(images.get(0))));
    }

    @Test
    public void aDeletedPictureIsNotSent() throws Exception {
        AdviseActivity advise = withAPicture("13700001102");

        advise.findViewById(R.id.ll1).performClick();
        Intent viewer = started(advise, DengbaoImageDetailActivity.class);
        // The viewer opens at index 0, the slot that was tapped; answering with "indexpo" 0
        // deletes that picture.
        assertEquals(0, viewer.getIntExtra("imagepo", -1));
        shadowOf(advise).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("indexpo", 0));
        // The first slot's image view stays visible after the delete.
        assertEquals(View.VISIBLE, advise.findViewById(R.id.iv1).getVisibility());

        Map<String, Object> kept = send(advise, "没有图片了", "13700001102");
        // With its only picture deleted, the feedback is sent with an empty list of images.
        assertEquals(Collections.emptyList(), kept.get("images"));
    }

    private static void pick(AdviseActivity advise, int slot, String picture) throws Exception {
        advise.findViewById(slot).performClick();
        shadowOf(advise).receiveResult(started(advise, SelectPictureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", new String[]{Login.picture(picture)}));
    }

    private static void delete(AdviseActivity advise, int slot) {
        advise.findViewById(slot).performClick();
        Intent viewer = started(advise, DengbaoImageDetailActivity.class);
        // Deletes the picture the viewer was opened on by echoing its "imagepo" index back as
        // "indexpo".
        shadowOf(advise).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("indexpo", viewer.getIntExtra("imagepo", -1)));
    }

    @Test
    public void aPictureWhoseUploadFailedCanBeDeletedAndAnotherSent() throws Exception {
        Login.as("13700001103");
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) advise.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is removed while the first picture is picked, so its upload fails; it
        // is restored before the delete and the second pick.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pick(advise, R.id.ll1, "13700001103a.png");
        // A condition that is already true skips the loop and idles the main looper once, so the
        // failed upload's callbacks land before the network returns.
        waitFor(() -> true);
        shadowOf(connectivity).setActiveNetworkInfo(online);

        delete(advise, R.id.ll1);
        pick(advise, R.id.ll1, "13700001103b.png");
        waitFor(() -> "1".equals(((TextView) advise.findViewById(R.id.imagecount_tv)).getText().toString()));

        List<?> images = (List<?>) send(advise, "图片传了两次", "13700001103").get("images");
        // Only the second picture, the one that uploaded, is sent, and it is known by the file
        // name at the end of its key.
        assertEquals(1, images.size());
        assertTrue(String.valueOf(images.get(0)).endsWith("13700001103b.png"));
    }

    @Test
    public void afterADeleteTheNextUploadRevealsTheSlotAfterIt() throws Exception {
        AdviseActivity advise = withAPicture("13700001104");
        delete(advise, R.id.ll1);
        pick(advise, R.id.ll1, "13700001104b.png");

        // Waits for either of the two later slots to show, then checks that the shown one is the
        // second slot, next to the refilled first, and that the third stays INVISIBLE.
        waitFor(() -> advise.findViewById(R.id.ll2).getVisibility() == View.VISIBLE
                || advise.findViewById(R.id.ll3).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, advise.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.INVISIBLE, advise.findViewById(R.id.ll3).getVisibility());
    }
}
