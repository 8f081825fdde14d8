/*
 * Drives the notice form under Robolectric. The form's fields are built from a sheet fetched from
 * the test server, typed values are merged into the notice preview, and submit starts the
 * newspaper chooser with the notice, title, category, city and uploaded picture names. Before each
 * test, setUp saves a seeded user's id and sets the static Constant.Dengbao_type to 1. The helpers
 * field and groupField walk the nested view tree, and uploaded reads the private saveimageurl map
 * to tell when an upload's reply has been handled. Pictures enter through the add tile, the
 * popup's gallery button and a result with request code 200 delivered by hand.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubDengbaoActivityTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The id is taken from the server's own store so it matches a seeded account. It is saved
        // as a string under USERINFO/userid.
        SharedPreferencesUtil.saveString(app, "USERINFO", "userid", String.valueOf(server.store.user("13900000001").get("userid")));
        // Reset for every test because this is a static field, and the order detail screen sets it
        // to 2.
        Constant.Dengbao_type = 1;
    }

    private SubDengbaoActivity open(int sheetId, String name, int cateId) {
        Intent intent = new Intent(app, SubDengbaoActivity.class).putExtra("name", name)
                .putExtra("sheetId", sheetId).putExtra("cateId", cateId).putExtra("cityid", 330100);
        SubDengbaoActivity form = Robolectric.buildActivity(SubDengbaoActivity.class, intent).setup().get();
        // Fields arrive only after the sheet request returns, so open waits until the field
        // container has at least one child.
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.subdengbao_dongtaishuiru)).getChildCount() > 0);
        return form;
    }

    private static EditText field(LinearLayout fields, int index) {
        // Each top-level child is a row with a label and an edit box. Only the edit box with this
        // id is returned.
        return fields.getChildAt(index).findViewById(R.id.subdengbao_dongtaishuiruedit);
    }

    /** The field at index in the given row of a group block. */
    private static EditText groupField(View block, int row, int index) {
        // A group block holds rows, each row's first child holds that row's fields, and index
        // picks one of them. For example, row 1, index 1 in the seal sheet is the second entry's
        // number field.
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) block).getChildAt(row)).getChildAt(0)).getChildAt(index)
                .findViewById(R.id.subdengbao_dongtaishuiruedit);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String notice(SubDengbaoActivity form) {
        return text(form.getWindow().getDecorView(), R.id.subdengbao_content1);
    }

    /** Opens the form of a sheet the stand-in is given for this test. */
    private SubDengbaoActivity openSheet(String sheetContent) {
        // The seed is also read from the server's threads, so the write is made under the store's
        // lock. Sheet id 9000 is used only by these tests.
        synchronized (server.store) {
            server.store.seed.getAsJsonObject("noticeSheets").addProperty("9000", sheetContent);
        }
        return open(9000, "测试登报", 12);
    }

    @Test
    public void fillsTheSheetsFieldsIntoTheNoticeAndGoesOnToThePapers() {
        SubDengbaoActivity form = open(101, "营业执照遗失", 111);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        // Sheet 101 has two fields, so there are two rows, and the first row's label is the
        // company name.
        assertEquals(2, fields.getChildCount());
        assertEquals("单位名称", ((TextView) fields.getChildAt(0).findViewById(R.id.subdengbao_dongtaishuirutext)).getText().toString());

        field(fields, 0).setText("杭州某某科技有限公司");
        field(fields, 1).setText("91330100MA2B3C4D5E");
        // Each typed value is inserted with one space on each side, as around the credit code
        // here.
        String notice = " 杭州某某科技有限公司 遗失营业执照正本，统一社会信用代码 91330100MA2B3C4D5E ，特此声明作废。";
        assertEquals(notice, ((TextView) form.findViewById(R.id.subdengbao_content1)).getText().toString());

        // No picture was added, so the imageurl extra is the empty string.
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        Intent papers = shadowOf(form).getNextStartedActivity();
        assertEquals(Dengbao_XuanzebaozhiActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals(notice, papers.getStringExtra("content1"));
        assertEquals("营业执照遗失", papers.getStringExtra("title"));
        assertEquals(111, papers.getIntExtra("cateId", 0));
        assertEquals(330100, papers.getIntExtra("cityid", 0));
        assertEquals("", papers.getStringExtra("imageurl"));
    }

    @Test
    public void aGroupGetsAnotherRowOfFields() {
        SubDengbaoActivity form = open(103, "公章遗失", 12);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        // the company name, then the group block with its add control
        assertEquals(2, fields.getChildCount());
        // The new row repeats the group's pattern, joined to the first row by "; ". Its empty
        // fields print their labels.
        fields.getChildAt(1).findViewById(R.id.subdengbao_add).performClick();
        assertEquals(" 单位名称 遗失印章  印章名称 （编号 印章编号 ）; 印章名称 （编号 印章编号 ） ，特此声明作废。",
                ((TextView) form.findViewById(R.id.subdengbao_content1)).getText().toString());
    }

    @Test
    public void eachGroupAndAFieldAfterAGroupShowTheirOwnLabels() {
        // Curly braces mark a field and square brackets a repeatable group, as the field count
        // below shows.
        SubDengbaoActivity form = openSheet("{单位名称}遗失[{证件名称}]及[{印章名称}]，经办人{经办人}。");
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        // Four children result: the plain field, one block per bracket group, and the field after
        // the groups. Each carries its own label.
        assertEquals(4, fields.getChildCount());
        assertEquals("证件名称", text(fields.getChildAt(1), R.id.subdengbao_dongtaishuirutext));
        assertEquals("印章名称", text(fields.getChildAt(2), R.id.subdengbao_dongtaishuirutext));
        assertEquals("经办人", text(fields.getChildAt(3), R.id.subdengbao_dongtaishuirutext));
        field(fields, 3).setText("张三");
        // An empty field prints its label padded by spaces. Inside a group the padding doubles,
        // giving two spaces on each side.
        assertEquals(" 单位名称 遗失  证件名称  及  印章名称  ，经办人 张三 。", notice(form));
    }

    @Test
    public void rowsKeepTheirOwnValuesWhenOneIsAddedOrDeleted() {
        SubDengbaoActivity form = open(103, "公章遗失", 12);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        groupField(fields.getChildAt(1), 0, 0).setText("甲章");
        groupField(fields.getChildAt(1), 0, 1).setText("001");
        fields.getChildAt(1).findViewById(R.id.subdengbao_add).performClick();
        // the untouched company name stays empty, not filled with its hint
        assertEquals("", field(fields, 0).getText().toString());
        groupField(fields.getChildAt(1), 1, 0).setText("乙章");
        groupField(fields.getChildAt(1), 1, 1).setText("002");

        ((ViewGroup) fields.getChildAt(1)).getChildAt(1).findViewById(R.id.subdengbao_listitemimagedd).performClick();
        // Two children remain: the single row and the add control.
        assertEquals(2, ((ViewGroup) fields.getChildAt(1)).getChildCount());
        assertEquals("", field(fields, 0).getText().toString());
        // The first row's typed values must survive the add and the delete, and the preview lists
        // only that row.
        assertEquals("甲章", groupField(fields.getChildAt(1), 0, 0).getText().toString());
        assertEquals("001", groupField(fields.getChildAt(1), 0, 1).getText().toString());
        assertEquals(" 单位名称 遗失印章  甲章 （编号 001 ） ，特此声明作废。", notice(form));
    }

    @Test
    public void typedBracketsAndSemicolonsAreNoPartOfTheFormsShape() {
        SubDengbaoActivity form = open(103, "公章遗失", 12);
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        field(fields, 0).setText("某[分]公司");
        // Brackets and semicolons typed into fields are dropped from the preview, so 某[分]公司 shows
        // as 某分公司 and 甲;乙 as 甲乙. They add no fields or rows.
        groupField(fields.getChildAt(1), 0, 0).setText("甲;乙");
        fields.getChildAt(1).findViewById(R.id.subdengbao_add).performClick();
        assertEquals(2, fields.getChildCount());
        // two rows of two fields, then the add control
        assertEquals(3, ((ViewGroup) fields.getChildAt(1)).getChildCount());
        assertEquals(2, ((ViewGroup) ((ViewGroup) ((ViewGroup) fields.getChildAt(1)).getChildAt(1)).getChildAt(0)).getChildCount());
        assertEquals(" 某分公司 遗失印章  甲乙 （编号 印章编号 ）; 印章名称 （编号 印章编号 ） ，特此声明作废。", notice(form));
    }

    @Test
    public void aSheetTheServerCannotGiveShowsItsMessageAndNoSampleForm() {
        Intent intent = new Intent(app, SubDengbaoActivity.class).putExtra("name", "未知").putExtra("sheetId", 999)
                .putExtra("cateId", 12).putExtra("cityid", 330100);
        SubDengbaoActivity form = Robolectric.buildActivity(SubDengbaoActivity.class, intent).setup().get();
        LinearLayout fields = form.findViewById(R.id.subdengbao_dongtaishuiru);
        // Waits for whichever comes first, a toast or fields, so the assertions below can tell
        // which one happened.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || fields.getChildCount() > 0);
        assertEquals("没有该登报类型的表单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fields.getChildCount());
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small valid PNG, so anything that decodes the picked file gets a real
            // image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile, picks the gallery in the popup and hands back the file. */
    private void pick(SubDengbaoActivity form, File file) {
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        // The add tile is the last adapter item, so a grid with N pictures has N+1 items. For
        // example, it has 3 after two uploads.
        int addTile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(addTile, null, grid), addTile, addTile);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // 200 is the request code the form uses for the gallery pick. The result returns the
        // file's Uri as its data.
        assertEquals(200, gallery.requestCode);
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks the file as a picture and waits for its upload. */
    private String addPicture(SubDengbaoActivity form, File file) {
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        // A snapshot of the upload keys, so the new key can be found by difference after the pick.
        List<String> before = new ArrayList<>(server.store.uploads.keySet());
        pick(form, file);
        waitFor(() -> server.store.uploads.size() > before.size());
        List<String> after = new ArrayList<>(server.store.uploads.keySet());
        after.removeAll(before);
        // the reply reaches the screen just after the server kept the file
        waitFor(() -> uploaded(form) == grid.getAdapter().getCount() - 1);
        // The new key is the name the server stored the file under, and it later appears in the
        // imageurl extra.
        return after.get(0);
    }

    /**
     * Counts the entries in the private saveimageurl map by reflection. The map grows once an
     * upload's reply has been handled, which the grid count alone does not show.
     */
    private static int uploaded(SubDengbaoActivity form) {
        try {
            java.lang.reflect.Field urls = SubDengbaoActivity.class.getDeclaredField("saveimageurl");
            urls.setAccessible(true);
            return ((java.util.Map<?, ?>) urls.get(form)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void picturesAreUploadedShownOpenedAndDeleted() throws Exception {
        SubDengbaoActivity form = open(102, "身份证遗失", 112);
        File front = picture("front.png");
        File back = picture("back.png");
        String frontName = addPicture(form, front);
        addPicture(form, back);
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        assertEquals(3, grid.getAdapter().getCount());
        // The newest picture comes first: the second upload sits at position 0, and the add tile
        // at the end has a null item.
        assertEquals(back.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertNull(grid.getAdapter().getItem(2));

        // open the newest picture full size and delete it there
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(DengbaoImageDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(back.getAbsolutePath(), open.intent.getStringExtra("imageurl"));
        DengbaoImageDetailActivity detail = Robolectric.buildActivity(DengbaoImageDetailActivity.class, open.intent).setup().get();
        detail.findViewById(R.id.imagedelete_R).performClick();
        // The detail screen's result code and Intent are handed back by hand, which is how the
        // form learns of the delete.
        shadowOf(form).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(front.getAbsolutePath(), grid.getAdapter().getItem(0));
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        // imageurl lists each remaining uploaded name followed by a comma, so one picture gives
        // the name plus ",".
        assertEquals(frontName + ",", shadowOf(form).getNextStartedActivity().getStringExtra("imageurl"));
        // going on a second time sends the same pictures
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        assertEquals(frontName + ",", shadowOf(form).getNextStartedActivity().getStringExtra("imageurl"));
    }

    @Test
    public void aPictureNotUploadedOrTakenOffIsNotSent() throws Exception {
        SubDengbaoActivity form = open(102, "身份证遗失", 112);
        GridView grid = form.findViewById(R.id.grid_upload_pictures);
        // offline the upload fails; the picture can still be deleted from its full view
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the upload fails. The picture still shows in the grid but never
        // enters saveimageurl.
        shadowOf(network).setActiveNetworkInfo(null);
        pick(form, picture("front.png"));
        // Runs the failed upload's main-thread work before the network is restored.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(network).setActiveNetworkInfo(online);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        DengbaoImageDetailActivity detail = Robolectric.buildActivity(DengbaoImageDetailActivity.class, open.intent).setup().get();
        detail.findViewById(R.id.imagedelete_R).performClick();
        shadowOf(form).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Only the add tile is left.
        assertEquals(1, grid.getAdapter().getCount());

        // a long press takes an uploaded picture off
        addPicture(form, picture("front.png"));
        // The long-press listener is called directly at position 0 to take off the uploaded
        // picture.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        form.findViewById(R.id.subdengbao_addsubmit).performClick();
        // The picture was uploaded but then taken off, so nothing is sent.
        assertEquals("", shadowOf(form).getNextStartedActivity().getStringExtra("imageurl"));
    }
}
