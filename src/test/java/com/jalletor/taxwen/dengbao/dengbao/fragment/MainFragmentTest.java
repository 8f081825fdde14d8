/*
 * Drives MainActivity's home tab under Robolectric against the test server that
 * TestSupport.server() sets up. It checks the city label, the category tabs, the banner, the row
 * tree each category page shows, and where tapping a leaf leads. Helpers gather the category
 * fragments that have views, flatten row titles into a "text|" string, and tap a row through its
 * nearest clickable ancestor. Some tests point "dengbao.server" at a dead port or drop
 * connectivity. Others hold the lock on the server's store while an activity starts, so its reply
 * waits until the lock is released.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.dengbao.Activity.Dengbao.SelectCityActivity;
import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.activity.FindCustomActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.HelpCenterActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.LoginActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.MainActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.SubDengbaoActivity;
import com.jalletor.taxwen.dengbao.dengbao.db.ACache;
import com.jalletor.taxwen.dengbao.dengbao.tools.HorizontalListView;
import com.jalletor.taxwen.dengbao.dengbao.tools.LoadingDialog;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.HttpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Runs after every test so that a "dengbao.server" property left on the dead port by
     * serverDown does not carry into the next test; the test that calls TestSupport.server() after
     * serverDown and then expects a reply relies on the same reset.
     */
    @After
    public void serverUp() {
        TestSupport.server();
    }

    /** Points the app at a port where nothing answers: each request fails with an empty reply. */
    private static void serverDown() {
        // The property is set JVM-wide and stays until TestSupport.server() or an explicit restore
        // sets it again.
        System.setProperty("dengbao.server", "http://127.0.0.1:1");
    }

    /** Opens the main screen on its home tab and waits until the home page is built. */
    private MainActivity openHome() {
        // setup() creates, starts and resumes the activity, but the home reply is handled
        // asynchronously, so the test polls until a category page has a view. It then runs 100 ms
        // of main-looper time so that posted UI work settles before any assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> !categories(main).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Only fragments with a view count, so a category page that is created but not yet laid out,
     * or is detached, is skipped; the order is the fragment manager's.
     */
    private static List<ZiZhudengbaoFragment> categories(MainActivity main) {
        List<ZiZhudengbaoFragment> list = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZiZhudengbaoFragment && f.getView() != null) {
                list.add((ZiZhudengbaoFragment) f);
            }
        }
        return list;
    }

    /**
     * Returns the first category page that is not hidden, or null when all are hidden; callers
     * pass the result straight to rows, which needs a non-null page.
     */
    private static ZiZhudengbaoFragment shownCategory(MainActivity main) {
        for (ZiZhudengbaoFragment f : categories(main)) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The texts of the rows of the category page, in order. */
    private static String rows(Fragment page) {
        StringBuilder sb = new StringBuilder();
        collect(page.getView(), sb);
        return sb.toString();
    }

    /**
     * Walks the tree depth-first in child order and appends each title with id
     * dengbaofragment_tv_pro_all followed by "|", or by "(hidden)|" when it or an ancestor is not
     * shown. For example, "证照遗失|营业执照遗失(hidden)|" means the group title is shown and its leaf is in
     * the tree but collapsed.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getId() == R.id.dengbaofragment_tv_pro_all) {
            sb.append(((TextView) v).getText()).append(v.isShown() ? "|" : "(hidden)|");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the row showing the text, as a finger would: the nearest view that takes the tap. */
    private static void tap(Fragment page, String text) {
        // Uses the first match in depth-first order, so an absent text fails at get(0). The loop
        // then climbs parents until one has a click listener, so a tap on a label reaches the row
        // or group view that handles it.
        List<View> found = new ArrayList<>();
        find(page.getView(), text, found);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Matches the exact text of any TextView, whether or not it is shown.
     */
    private static void find(View v, String text, List<View> found) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void sevenCategoriesScrollAsTabsAndEachShowsItsTree() {
        TestSupport.server();
        MainActivity main = openHome();
        // The home reply decides the label and also fills the static Constant.cityid and
        // Constant.customphone, which later intents read; 330100 goes with 杭州.
        assertEquals("杭州", ((TextView) main.findViewById(R.id.dingweiplacetext)).getText().toString());
        assertEquals(330100, Constant.cityid);
        assertEquals("400-800-1234", Constant.customphone);

        HorizontalListView tabs = (HorizontalListView) main.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Seven categories go into the horizontal strip and title_L stays empty; the Beijing tests
        // show the opposite case, three titles in title_L with the strip gone.
        assertEquals(7, tabs.getChildCount());
        assertEquals("其他声明", ((TextView) tabs.getChildAt(6).findViewById(R.id.viewpager_Litemtext)).getText().toString());
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.title_L)).getChildCount());

        // a finger drag from right to left turns the banner to its next page
        ViewPager banner = main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)
                .getView().findViewById(R.id.viewPager);
        // A drag from 90% to 10% of the width at mid-height is a right-to-left swipe, so the
        // current item should move forward by exactly one.
        int page = banner.getCurrentItem();
        TestSupport.drag(banner, banner.getWidth() * 0.9f, banner.getHeight() / 2f, banner.getWidth() * 0.1f, banner.getHeight() / 2f);
        assertEquals(page + 1, banner.getCurrentItem());
        // The first category starts with its groups collapsed, so the leaves under 证照遗失 are
        // present but hidden.
        assertEquals("证照遗失|营业执照遗失(hidden)|身份证遗失(hidden)|公章遗失|", rows(shownCategory(main)));

        // Selects the last tab by position 6; the wait polls until the shown page starts with its
        // first group, 作废声明, and the idle lets the strip rebind while it still keeps seven
        // children.
        tabs.performItemClick(tabs.getChildAt(6), 6, 6);
        TestSupport.waitFor(() -> rows(shownCategory(main)).startsWith("作废声明"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(7, tabs.getChildCount());

        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        TestSupport.waitFor(() -> rows(shownCategory(main)).startsWith("公司注销"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After selecting the second tab, its text turns white and the first tab's text goes back
        // to c40.
        assertEquals(main.getResources().getColor(R.color.white),
                ((TextView) tabs.getChildAt(1).findViewById(R.id.viewpager_Litemtext)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.c40),
                ((TextView) tabs.getChildAt(0).findViewById(R.id.viewpager_Litemtext)).getCurrentTextColor());
    }

    @Test
    public void aLeafOpensTheFormWhenLoggedInAndTheLoginOtherwise() {
        TestSupport.server();
        MainActivity main = openHome();
        ZiZhudengbaoFragment page = shownCategory(main);
        // Tapping a group title expands it, so its three leaves now read as shown.
        tap(page, "证照遗失");
        assertEquals("证照遗失|营业执照遗失|身份证遗失|公章遗失|", rows(page));

        // With no userid saved under USERINFO, a leaf sends the user to LoginActivity instead of
        // the form.
        tap(page, "营业执照遗失");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A saved userid is enough for the next tap to count as logged in.
        SharedPreferencesUtil.saveString(main, "USERINFO", "userid", "900001");
        tap(page, "营业执照遗失");
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(SubDengbaoActivity.class.getName(), form.getComponent().getClassName());
        // The form intent carries the leaf's name, sheetId 101, cateId 111 and the city id from
        // the home reply, 330100; Dengbao_type is set to 1 as a side effect.
        assertEquals("营业执照遗失", form.getStringExtra("name"));
        assertEquals(101, form.getIntExtra("sheetId", 0));
        assertEquals(111, form.getIntExtra("cateId", 0));
        assertEquals(330100, form.getIntExtra("cityid", 0));
        assertEquals(1, Constant.Dengbao_type);

        // The group stays expanded from the earlier tap, so a second leaf can be tapped directly;
        // it carries its own sheetId, 103.
        tap(page, "公章遗失");
        assertEquals(103, shadowOf(main).getNextStartedActivity().getIntExtra("sheetId", 0));
    }

    @Test
    public void theCityPickerHelpAndServiceOpenFromTheTopBar() {
        TestSupport.server();
        MainActivity main = openHome();
        main.findViewById(R.id.dingweiplacetext).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
        // The recorded picker intent is replayed in a fresh SelectCityActivity, and one second of
        // looper time lets its list load.
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = cities.findViewById(R.id.rv);
        // The list is scrolled first because findViewHolderForAdapterPosition only returns holders
        // for laid-out positions.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's first city, after its three header rows, is 北京.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(cities.isFinishing());
        // Started activities are only recorded here, so the picker's result code and intent are
        // handed to MainActivity by hand through receiveResult.
        shadowOf(main).receiveResult(picker, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京", ((TextView) main.findViewById(R.id.dingweiplacetext)).getText().toString());
        // The chosen city is also stored in ACache under "location", which a later start reads.
        assertEquals("北京", ACache.get(main).getAsString("location"));
        // the home page is asked again for 北京: its three categories, and a leaf carries its id
        LinearLayout titles = (LinearLayout) main.findViewById(R.id.title_L);
        // Beijing has three categories, shown as title_L children with the strip gone, and its id
        // 110100 replaces the Hangzhou one in Constant and in the form intent.
        TestSupport.waitFor(() -> titles.getChildCount() == 3 && categories(main).size() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.gallery).getVisibility());
        assertEquals(110100, Constant.cityid);
        SharedPreferencesUtil.saveString(main, "USERINFO", "userid", "900001");
        ZiZhudengbaoFragment page = shownCategory(main);
        tap(page, "证照遗失");
        tap(page, "营业执照遗失");
        assertEquals(110100, shadowOf(main).getNextStartedActivity().getIntExtra("cityid", 0));
        // a later start asks for the cached place
        MainActivity again = openHome();
        assertEquals(3, ((LinearLayout) again.findViewById(R.id.title_L)).getChildCount());

        main.findViewById(R.id.home_helper).performClick();
        assertEquals(HelpCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_customer).performClick();
        assertEquals(FindCustomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheCachedPageShows() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // What the page cached when it was last online, for Beijing (three categories).
        String reply = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/index/getIndex", app,
                Collections.singletonMap("cityName", "北京"));
        ACache.get(app).put("contentswrl", reply);
        ACache.get(app).put("location", "北京");
        // Without active network info the app sees no connection, and the dead port makes sure
        // that no fresh page can arrive either.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The old property is saved so that the finally block restores it even if an assertion
        // fails.
        String server = System.getProperty("dengbao.server");
        System.setProperty("dengbao.server", "http://127.0.0.1:1");
        try {
            MainActivity main = openHome();
            assertEquals("北京", ((TextView) main.findViewById(R.id.dingweiplacetext)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.gallery).getVisibility());
            LinearLayout titles = (LinearLayout) main.findViewById(R.id.title_L);
            assertEquals(3, titles.getChildCount());
            // Tapping the third title switches the shown page, which comes from the cache and
            // starts with 公司减资.
            titles.getChildAt(2).findViewById(R.id.viewpager_Litemtext).performClick();
            TestSupport.waitFor(() -> rows(shownCategory(main)).startsWith("公司减资"));
        } finally {
            System.setProperty("dengbao.server", server);
        }
    }

    @Test
    public void aFailedOrLostHomePageClosesItsDialog() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // the connection drops while the page is asked for: the page is built and the dialog closed
        MainActivity main;
        // Holding the store lock keeps the server from answering while the activity starts, so the
        // connection is dropped between the request and its reply.
        synchronized (TestSupport.server().store) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
            net.setActiveNetworkInfo(null);
        }
        // Right after setup the latest dialog is the loading one shown for the home request.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        TestSupport.waitFor(() -> !categories(main).isEmpty());
        assertFalse(loading.isShowing());
        // Keeps the page cached by this successful load so it can be put back later.
        String page = ACache.get(app).getAsString("contentswrl");

        // offline, with the error reply of a city not served cached: the error is told
        ACache.get(app).put("contentswrl", HttpUtil.postRequest("https://api.backend.example/dengbao_v3/index/getIndex", app,
                Collections.singletonMap("cityName", "拉萨")));
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // online, but the server does not answer: the error is told and the cached page kept
        ACache.get(app).put("contentswrl", page);
        net.setActiveNetworkInfo(online);
        serverDown();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !waiting.isShowing());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(page, ACache.get(app).getAsString("contentswrl"));
    }

    @Test
    public void thePageIsBuiltWhenThePhoneCannotBeHad() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // An empty cached value lets the loop below tell when the home reply has been written.
        ACache.get(app).put("contentswrl", "");
        MainActivity main;
        synchronized (TestSupport.server().store) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        // one message at a time, until the home page's reply has been read; then the server is gone
        long end = System.currentTimeMillis() + 15000;
        while (ACache.get(app).getAsString("contentswrl").isEmpty() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        serverDown();
        TestSupport.waitFor(() -> !categories(main).isEmpty());
        assertFalse(loading.isShowing());
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() {
        TestSupport.server();
        // The activity is destroyed while the server is held back, so its reply arrives for a
        // closed screen after the lock is released.
        synchronized (TestSupport.server().store) {
            Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop().destroy();
        }
        // The test passes only if a new home screen still builds after the stale reply has been
        // handled.
        openHome();
    }

    @Test
    public void aCategoryPageIsBuiltAgainFromItsArguments() {
        TestSupport.server();
        MainActivity main = openHome();
        ZiZhudengbaoFragment page = shownCategory(main);
        String shown = rows(page);
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching and attaching destroys and rebuilds the page's view, which must show the same
        // rows.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        assertEquals(shown, rows(page));

        // a screen holding the page is made again by the system, as after a rotation
        ZiZhudengbaoFragment copy = new ZiZhudengbaoFragment();
        copy.setArguments(page.getArguments());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, copy).commitNow();
        host.recreate();
        Fragment made = host.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(made != copy);
        assertEquals(shown, rows(made));
    }
}
