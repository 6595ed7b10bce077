/*
 * Drives the app under Robolectric the way a user and Android would. freshInstall removes the
 * app's database file and points the app's URLs at a local BoardServer. start builds an activity,
 * creates any services it asked for, then drains the main looper. next, feature, page and tap
 * chain screens together by reading the intent the previous activity started. The server sits in a
 * static field, so it is started once and reused by later tests. Screens need freshInstall
 * (directly or through home) before they start, because the URLs and the media info provider are
 * set there.
 */
package me.melnevik.foge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;


import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import me.melnevik.foge.activity.SplashActivityMark;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import stubserver.BoardServer;

/**
 * Android's part of running the app under Robolectric: the app's data folder as a new install has
 * it, the board server stand-in on 127.0.0.1, media sources, and creating the services and
 * activities the app starts. The app's own code does the rest.
 */
public final class Harness {
    /**
     * Null until the first freshInstall; later calls reuse it, so one port serves every test that
     * follows.
     */
    public static BoardServer server;

    public static void freshInstall() throws Exception {
        File dir = new File(DbManager.DB_PATH);
        dir.mkdirs();
        // Only the database file is deleted, so the app copies its bundled database again as on a
        // first launch; if the file is absent, delete just returns false and that is ignored.
        new File(dir, DbManager.DB_NAME).delete();
        if (server == null) {
            // Port 0 lets the system choose a free port; getUrl reports the one actually bound.
            server = BoardServer.start(0);
        }
        Common.str_urlblog = server.getUrl();
        // Pictures come from the same server under foimg/, so a folder path such as getUrl() +
        // "foimg/f1/" resolves to files the server serves.
        Common.str_urlfo = server.getUrl() + "foimg/";
        // Every media source reports a 5000 ms duration and no preparation delay, so MediaPlayer
        // can prepare any URL the app sets without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is fully shown
        // before the services and looper tasks it queued are run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Services are created before idle, so anything they post while starting is drained by
        // that same idle.
        runServices();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // Explicit intent naming cls, with the application as context, like a launcher start.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A new user's way in: the launcher, the consent box ticked, 同意, the main screen. */
    public static FragmentActivity home() throws Exception {
        freshInstall();
        SplashActivityMark splash = start(SplashActivityMark.class);
        ((CheckBox) splash.findViewById(R.id.checkBox)).setChecked(true);
        splash.findViewById(R.id.btn).performClick();
        // The splash button asked for the main screen and next starts it; the cast expects that
        // screen to be a FragmentActivity.
        return (FragmentActivity) next(splash);
    }

    /** Page `index` of the main screen's ViewPager, swiped to. */
    public static Fragment page(FragmentActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // false skips the scroll animation so the item is current at once; idle then lets the
        // adapter attach the page's fragment.
        pager.setCurrentItem(index, false);
        idle();
        // The tag has the form FragmentPagerAdapter gives its fragments, so this returns the
        // attached page, or null if the pager has not made it.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    /** Taps row `position` of the list, or the view `labelId` inside that row when not 0. */
    public static void tap(ListView list, int position, int labelId) {
        // A fresh view from the adapter, not the one on screen, so rows scrolled out of view can
        // be tapped too; it carries the listeners the adapter sets in getView.
        View row = list.getAdapter().getView(position, null, list);
        if (labelId != 0) {
            row.findViewById(labelId).performClick();
        } else {
            // performItemClick reaches the list's OnItemClickListener with the adapter's id for
            // that position, as a real tap would.
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        idle();
    }

    /** Opens a home-page feature the way its label does: onMoreClick(code), code = 100 * label + row. */
    public static Activity feature(FragmentActivity main, int code) throws Exception {
        View page = page(main, 0).getView();
        // code is split into label and row: 203 / 100 = 2 picks tv_label_3 and 203 % 100 = 3 picks
        // row 3. Codes must therefore lie between 0 and 299.
        int[] labels = {R.id.tv_label_1, R.id.tv_label_2, R.id.tv_label_3};
        tap((ListView) page.findViewById(R.id.lv_playlist), code % 100, labels[code / 100]);
        // The label's click asked main to start the feature's screen; next starts it.
        return next(main);
    }

    /** Starts the activity that `from` asked for last, as Android would. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each start is consumed once;
        // null means nothing was started since the last call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Needs an explicit component; the class is loaded by name so any activity the app names
        // can be built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return start(cls, intent);
    }

    /** Creates each service the app asked to start. */
    public static void runServices() {
        Intent intent;
        // Loops until the queue is empty, so a service started by another service's onStartCommand
        // is created too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                // startCommand with flags 0 and startId 1, as a first start of the service.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A started service class that cannot be loaded fails the test rather than
                // surfacing a checked exception.
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (OkHttp answers come from other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. It returns whether or not the condition held, so
        // the caller's assertions report a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // One last idle delivers what a background thread posted after the final check.
        idle();
    }

    /** The texts of the shown TextViews (buttons included), one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so a row whose TextViews read A, empty and B gives
        // "A\nB\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
