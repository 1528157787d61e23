/*
 * Drives the app from launch in a JVM test. The launcher activity is built first; after pending
 * work settles, the activity it started next is built as the main screen. Each pager tab is then
 * selected in turn, and the visible text under it is printed depth-first. The StubServer is
 * stopped in a finally block, so a failing step does not leave it running.
 */
package com.evvolio.freetubeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvolio.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in its host, Robolectric, against the stand-in server,
 * from the manifest's launcher activity to each tab of the main screen, printing what each shows.
 * With -Drobolectric.graphicsMode=NATIVE (where Robolectric's native graphics runs) it also saves a
 * PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built and stays up for the whole run.
        StubServer server = Stubs.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = launch(launch);
            show("splash", splash);
            // Lets 1500 ms of pending work run so the splash can start its successor.
            // getNextStartedActivity returns null if nothing was started, and the next line would
            // then throw.
            Stubs.settle(1500);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash opened " + next.getComponent().getClassName());
            Activity main = launch(next);
            ViewPager pager = main.findViewById(R.id.vp_main);
            // The cast assumes the main pager uses a FragmentPagerAdapter; another adapter type
            // fails here with ClassCastException.
            FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
            System.out.println("== main screen ==");
            print(main.findViewById(R.id.toolbar));
            print(main.findViewById(R.id.main_tab_layout));
            for (int i = 0; i < tabs.getCount(); i++) {
                // false switches the page without animation, and the settle that follows gives the
                // new tab time to load its content.
                pager.setCurrentItem(i, false);
                Stubs.settle(1500);
                System.out.println("== tab " + (i + 1) + ": " + tabs.getPageTitle(i) + " ==");
                print(tabs.getItem(i).getView());
                save("tab_" + (i + 1), main);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the target class named by the intent's component. asSubclass throws
        // ClassCastException when that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, so it
        // is laid out and showing when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        // Starts from the decor view, so the toolbar and everything else in the window is
        // included.
        print(activity.getWindow().getDecorView());
        save(name, activity);
    }

    /** Saves a PNG of the screen (real pixels where Robolectric's native graphics runs). */
    private static void save(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Skips the capture when the root is unmeasured, because createBitmap rejects a width of
        // 0.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The path is relative to the working directory; the result of mkdirs is not checked,
            // and a failure surfaces when the file is opened.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so whole hidden subtrees
        // are skipped, including hidden pager pages.
        if (!view.isShown()) return;
        // Prints only text views that have text; empty labels add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses in child order, so the printout follows the order of the layout.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
