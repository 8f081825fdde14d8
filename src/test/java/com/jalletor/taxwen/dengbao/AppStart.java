package com.jalletor.taxwen.dengbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalletor.taxwen.dengbao.dengbao.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as its host: opens a launcher screen against the running stand-in server
 * (-Ddengbao.server=...), runs its looper for a few seconds, prints which screen shows and writes a screenshot
 * under target/screens/. Run one launcher with -Dtest=AppStart#root or -Dtest=AppStart#splash (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void root() throws Exception {
        show(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
    }

    @Test
    public void splash() throws Exception {
        show(Robolectric.buildActivity(SplashActivity.class).setup().visible().get());
    }

    /** Shows the screen, then the screen it opened, as the user would see it next. */
    private static void show(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(30);
        }
        System.out.println("screen showing: " + activity.getClass().getName());
        Intent opened = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                System.out.println("it opened: " + next.getComponent().getClassName());
                opened = next;
            }
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, activity.getClass().getName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getPath());
        if (opened != null && activity.isFinishing()) {
            Class<? extends Activity> next = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(next, opened).setup().visible().get());
        }
    }
}
