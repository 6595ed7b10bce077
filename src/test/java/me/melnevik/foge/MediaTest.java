/*
 * Robolectric tests that walk from the home screen, through Harness, into the two online media
 * lists and the player screen. A tapped row either starts ActivityMainMedia with the extras
 * "media_player" and "media_title", or, when the shadowed ConnectivityManager reports no network,
 * shows the load_fail toast and starts nothing. Each test sets the network itself through
 * network(), and assertOpens reads the intent queue, so the tap order decides which intent each
 * check sees. Jzvd keeps its current player and containers in static fields, which tearDown resets
 * after every test.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;
import cn.rohugjzvd.memo.CustomJzvd.MyJzvdStd;
import me.melnevik.foge.activity.ActivityMainMedia;
import me.melnevik.foge.activity.OnlineWuFoActivity;
import me.melnevik.foge.activity.OnlineXiuFoActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Base address of the list opened by feature 2. The expected file number is not simply the row
     * plus one: row 1 gives 02, row 3 gives 03, row 5 gives 05 and row 43 gives 44, so each case
     * spells out its own address.
     */
    private static final String FOE = "http://www.media.example/adres/foe/";
    /**
     * Base address of the list opened by feature 202. Row 2 gives 02 and row 19 gives 19.
     */
    private static final String FOX = "http://www.media.example/adres/fox/";

    /**
     * Clears the static player state, so the next test starts with no current player and no
     * leftover full-screen containers.
     */
    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        Jzvd.CONTAINER_LIST.clear();
    }

    /** 122 titles; a row opens the player with its address and title; offline a toast. */
    @Test
    public void videosOpenThePlayerAndNotOffline() throws Exception {
        FragmentActivity main = Harness.home();
        // Entry 2 of the home list opens the first media list.
        Activity wufo = Harness.feature(main, 2);
        assertTrue(wufo instanceof OnlineWuFoActivity);
        ListView list = wufo.findViewById(R.id.lv_online_music_list);
        assertEquals(122, list.getAdapter().getCount());
        // Harness.texts ends each row text with "\n", so this prefix pins the first two titles in
        // order.
        assertTrue(Harness.texts(list).startsWith("《般若波罗蜜多心经》诵读\n《金刚经》王菲念诵\n"));

        // The taps are made offline first, so no intent is queued before the online checks that
        // follow.
        network(false);
        Harness.tap(list, 1, 0);
        Harness.tap(list, 3, 0); // every tap offline gets the toast, not just the first
        // Robolectric resets the toast count between tests, so 2 counts exactly the two offline
        // taps.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(wufo.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
        // Offline taps queue no activity, so the online assertOpens calls below each get their own
        // intent.
        assertNull(shadowOf(wufo).getNextStartedActivity());

        network(true);
        assertOpens(wufo, 1, FOE + "02.mp4", "《金刚经》王菲念诵");
        assertOpens(wufo, 3, FOE + "03.mp4", "佛道之直路");
    }

    /** The first visible row is kept when the screen is closed and opened again. */
    @Test
    public void videosKeepTheScrollPosition() throws Exception {
        FragmentActivity main = Harness.home();
        // Taps the home row by hand instead of calling feature(), so that launch() keeps the
        // controller the test needs to destroy the screen.
        ListView home = Harness.page(main, 0).getView().findViewById(R.id.lv_playlist);
        Harness.tap(home, 2, R.id.tv_label_1); // what feature(main, 2) taps
        ActivityController<Activity> first = launch(main);
        Activity wufo = first.get();
        wufo.findViewById(R.id.tv_online_upmusic11).performClick(); // jumps to row 17
        // Lets the scroll that follows the jump settle before the first visible position is read.
        Harness.idle();
        ListView list = wufo.findViewById(R.id.lv_online_music_list);
        assertEquals(17, list.getFirstVisiblePosition());
        // Destroying the activity, rather than only recreating it, shows that the position
        // outlives this activity instance.
        first.pause().stop().destroy();

        // A new instance from the same home row must still start at row 17.
        Activity again = Harness.feature(main, 2);
        ListView list2 = again.findViewById(R.id.lv_online_music_list);
        assertEquals(17, list2.getFirstVisiblePosition());
    }

    /** Row 0 copies bushi into the data folder and shows it in the reader, even offline; others play. */
    @Test
    public void practiceReadsAndPlays() throws Exception {
        FragmentActivity main = Harness.home();
        // Entry 202 opens the second list, which has 90 rows.
        Activity xiufo = Harness.feature(main, 202);
        assertTrue(xiufo instanceof OnlineXiuFoActivity);
        ListView list = xiufo.findViewById(R.id.lv_online_music_list);
        assertEquals(90, list.getAdapter().getCount());

        network(false);
        // Row 2 is a video, so offline it gets the toast like the first list.
        Harness.tap(list, 2, 0);
        assertEquals(xiufo.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(xiufo).getNextStartedActivity());

        File copy = new File("/data/data/com.melnevik.foge/布施");
        // Removes any earlier copy, so the check below proves this tap wrote the file. A false
        // return for a missing file is ignored.
        copy.delete();
        // The network is still off here, which shows that row 0 does not need it.
        Harness.tap(list, 0, 0);
        Activity reader = Harness.next(xiufo);
        assertTrue(reader instanceof HwTxtPlayActivity);
        String bushi = raw(R.raw.bushi);
        // Byte-for-byte UTF-8 comparison with the raw resource.
        assertEquals(bushi, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // The reader shows the whole text as one view, hence the single trailing newline added by
        // Harness.texts.
        assertEquals(bushi + "\n", Harness.texts(reader.getWindow().getDecorView()));

        network(true);
        assertOpens(xiufo, 2, FOX + "02.mp4", "布施_谦卑");
    }

    /** The player gets url and "title,请点击"; pause releases it, back leaves full screen first. */
    @Test
    public void playerSetsUpPausesAndGoesBack() throws Exception {
        FragmentActivity main = Harness.home();
        // Switched on before the tap, because an offline tap would queue no intent for launch() to
        // read.
        network(true);
        Activity wufo = Harness.feature(main, 2);
        Harness.tap((ListView) wufo.findViewById(R.id.lv_online_music_list), 5, 0);
        ActivityController<Activity> media = launch(wufo);
        MyJzvdStd player = media.get().findViewById(R.id.jz_video);
        assertEquals(FOE + "05.mp4", player.jzDataSource.getCurrentUrl());
        // The player title is the row title with ",请点击" appended.
        assertEquals("佛教:人生究竟是什么,请点击", player.titleTextView.getText().toString());

        player.startButton.performClick();
        Harness.idle();
        assertSame(player, Jzvd.CURRENT_JZVD);
        // After start the view becomes the current player and stays in the preparing state while
        // the test runs.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // Pausing the activity releases the current player and returns the view to the normal
        // state.
        media.pause();
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        // Resumed again, so that the clicks below act on a running activity.
        media.resume();

        player.startButton.performClick();
        player.fullscreenButton.performClick();
        Harness.idle();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // The first back only leaves full screen and keeps the activity open. The second back
        // finishes it.
        media.get().onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(media.get().isFinishing());
        media.get().onBackPressed();
        assertTrue(media.get().isFinishing());
    }

    /** The address rules: the last key row and the first title-named row of each list. */
    @Test
    public void addressesChangeRuleAfterTheKeyRows() throws Exception {
        FragmentActivity main = Harness.home();
        Activity wufo = Harness.feature(main, 2);
        // Row 43 is the last row that uses the numbered address form in this list.
        assertOpens(wufo, 43, FOE + "44.mp4", "梦参,众生缘尽福报尽");
        // From row 44 on, the address is "hl/res/" plus the title plus ".mp4".
        assertOpens(wufo, 44, "http://www.media.example/adres/hl/res/梦参,善用其心,转染成净.mp4",
                "梦参,善用其心,转染成净");

        Activity xiufo = Harness.feature(main, 202);
        // In this list the numbered form ends at row 19, and row 20 switches to "hl/resx/" plus
        // the title.
        assertOpens(xiufo, 19, FOX + "19.mp4", "智慧咒语_无病发財的雨宝咒");
        assertOpens(xiufo, 20, "http://www.media.example/adres/hl/resx/本源法师,吃饭时要存这五种观想.mp4",
                "本源法师,吃饭时要存这五种观想");
    }

    /** Taps row `pos` and checks the player intent it starts. */
    private static void assertOpens(Activity from, int pos, String url, String title) {
        Harness.tap((ListView) from.findViewById(R.id.lv_online_music_list), pos, 0);
        // getNextStartedActivity takes the intent off the shadow's queue. A tap that starts
        // nothing leaves null here, and the next line then fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityMainMedia.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("media_player"));
        assertEquals(title, intent.getStringExtra("media_title"));
    }

    /** Harness.next, keeping the controller for pause/destroy. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so whatever activity was started is
        // built, not a fixed class.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are used.
        ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Harness.idle();
        return c;
    }

    /**
     * Replaces the active network info of the shadowed ConnectivityManager. Both the detailed
     * state and the state follow `on`, and the network is always Wi-Fi, subtype 0, marked
     * available.
     */
    private static void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Reads the whole raw resource as UTF-8. try-with-resources closes the stream even when
     * reading fails.
     */
    private static String raw(int id) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
