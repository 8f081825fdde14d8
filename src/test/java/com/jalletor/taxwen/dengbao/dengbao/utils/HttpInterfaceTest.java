/*
 * Robolectric tests of HttpInterface's request methods: each test gets the server from
 * TestSupport.server(), starts requests that answer through handler, waits with
 * TestSupport.waitFor for the expected number of replies, then checks each reply's what code and
 * its obj, parsed as the body's JSON where one is expected. The handler runs on the main looper
 * and copies every message it receives into replies.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalletor.taxwen.dengbao.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpInterfaceTest {

    /**
     * JUnit 4 makes a new instance for each test method, so this list starts empty in every test
     * and index 0 is that test's first reply.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, which clears what and obj,
            // so a copy is kept rather than msg itself.
            replies.add(Message.obtain(msg));
        }
    };

    @Test
    public void splashImageComesAsMessage170WithTheSeededUrlAndStaytime() throws Exception {
        TestSupport.server();
        HttpInterface.updatesplashimage(RuntimeEnvironment.getApplication(), handler);
        TestSupport.waitFor(() -> !replies.isEmpty());

        assertEquals(170, replies.get(0).what);
        // obj is turned into text and parsed as JSON, so the reply carries the server's body; the
        // expected url and staytime are the values the server was seeded with.
        JSONObject reply = new JSONObject(replies.get(0).obj.toString());
        assertEquals(200, reply.getInt("status"));
        assertEquals("https://img.paperservice.example/splash/2024.png", reply.getJSONObject("data").getString("url"));
        assertEquals(3, reply.getJSONObject("data").getInt("staytime"));
    }

    @Test
    public void anUploadGoesToTheServerWhichKeepsTheFileAndAnswersWithItsName() throws Exception {
        StandInServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "receipt.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        HttpInterface.uploadtupian(context, "https://api.noticeboard.example/dengbao_v3/order/uploadInfoImg", 500, picture, handler);
        TestSupport.waitFor(() -> !replies.isEmpty());

        assertEquals(108, replies.get(0).what);
        String stored = new JSONObject(replies.get(0).obj.toString()).getJSONObject("data").getString("infoImg");
        // The server stores the upload under a name ending with the original file name and returns
        // that name as infoImg; the assert message shows the name if the check fails.
        assertTrue(stored, stored.endsWith("receipt.jpg"));
        byte[] kept = server.store.uploads.get(stored);
        assertTrue(kept != null && kept.length > 0);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the kept bytes begin as the written file
        // did.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{kept[0], kept[1]});
    }

    @Test
    public void anUploadThatTheServerRefusesStillAnswersItsCaller() throws Exception {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // an address the server does not serve answers 404
        HttpInterface.uploadtupian(context, "https://api.noticeboard.example/dengbao_v3/order/moved", 500, picture, handler);
        HttpInterface.uploadtouxiang(context, "https://api.upload-host.example/dengbao_v3/user/moved", "1", picture, 50, handler);
        // Both requests are started before either reply is awaited, so the replies' order is not
        // fixed; the codes are gathered and checked for membership, not by position.
        TestSupport.waitFor(() -> replies.size() == 2);
        List<Integer> whats = new ArrayList<>();
        for (Message reply : replies) {
            whats.add(reply.what);
            // A refused upload still reaches the handler, with the empty string as obj in place of
            // a body.
            assertEquals("", reply.obj);
        }
        assertTrue(whats.contains(108) && whats.contains(148));
    }

    @Test
    public void theTaxTitlesAreAskedForTheGivenProvince() throws Exception {
        StandInServer server = TestSupport.server();
        // nothing in the app asks for these titles, so the stand-in learns the call here
        server.route("/v3/tools/deadline/linkid", q -> StandInServer.ok(q.param("province")));
        // The non-ASCII province must come back unchanged in data, so both the request's encoding
        // and the reply's decoding must keep the text intact.
        HttpInterface.getTaxTitle(RuntimeEnvironment.getApplication(), "江苏", handler);
        TestSupport.waitFor(() -> !replies.isEmpty());

        assertEquals(113, replies.get(0).what);
        assertEquals("江苏", new JSONObject(replies.get(0).obj.toString()).getString("data"));
    }
}
