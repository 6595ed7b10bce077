/*
 * Walks the app's main paths against the database it copies on first launch. It covers consent on
 * the splash screen, the four-page main screen, the collections that list and play lessons, a
 * lesson's words, the sutra and Find pages, the recently played list, and the guard that sends
 * list screens back to the splash. Expected counts come from count, which opens the copied
 * database file read-only, so assertions follow the bundled data rather than fixed numbers. Every
 * test begins with Harness.home or Harness.freshInstall, so the database file is deleted and
 * copied again each time.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.melnevik.foge.activity.MusicActivity;
import me.melnevik.foge.activity.OnlineFoMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivityBook;
import me.melnevik.foge.activity.OnlineMusicActivityFind;
import me.melnevik.foge.activity.OnlineMusicWordsActivity;
import me.melnevik.foge.activity.PickerActivity;
import me.melnevik.foge.activity.SplashActivityMark;
import me.melnevik.foge.activity.ZyActivity;
import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.fragment.LocalMusicFragment;
import me.melnevik.foge.fragment.PlaylistEFragment;
import me.melnevik.foge.fragment.PlaylistEFragmentFind;
import me.melnevik.foge.fragment.PlaylistFragment;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DatabaseContext;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.ToolsUtil;

/** Consent, main screen, the three list pages, lessons, words and recently played. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /** Counts rows of the bundled database the app copied, read apart from the app. */
    private static int count(String sql, String... args) {
        // Opened read-only and closed on every call, separate from the app's own connection;
        // getCount gives the rows matched, so SELECT * serves as a count.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbManager.DB_PATH + "/" + DbManager.DB_NAME,
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /**
     * findViewById's generic return type lets the result be a ListView without a cast.
     */
    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        // The view found in the row must be a TextView, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * page picks the main pager page and row the list row tapped on it.
     */
    private static Activity openCollection(FragmentActivity main, int page, int row) throws Exception {
        View view = Harness.page(main, page).getView();
        Harness.tap((ListView) view.findViewById(R.id.lv_playlist), row, 0);
        return Harness.next(main);
    }

    @Test
    public void consentIsAskedOnceThenRemembered() throws Exception {
        Harness.freshInstall();
        SplashActivityMark splash = Harness.start(SplashActivityMark.class);
        // Continuing before the box is ticked only shows a toast and starts no screen.
        splash.findViewById(R.id.btnn).performClick();
        assertEquals("请勾选，已阅读隐私条款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.tv_yinsi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String terms = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(terms.startsWith("应用名称: 佛歌佛曲佛经"));
        // The raw terms are read as UTF-8 and only their first line is looked for in the dialog.
        String raw = new String(splash.getResources().openRawResource(R.raw.yszc).readAllBytes(), "UTF-8");
        assertTrue(terms.contains(raw.split("\n")[0]));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());

        // A click toggles the unticked box to ticked.
        splash.findViewById(R.id.checkBox).performClick();
        splash.findViewById(R.id.btnn).performClick();
        assertTrue(Harness.next(splash) instanceof MusicActivity);
        assertTrue(splash.isFinishing());

        // A later start finds the stored tick and goes straight on.
        SplashActivityMark again = Harness.start(SplashActivityMark.class);
        // With the tick stored, the splash finishes during its own start and opens the main
        // screen.
        assertTrue(again.isFinishing());
        assertTrue(Harness.next(again) instanceof MusicActivity);
    }

    @Test
    public void mainScreenHasFourPagesDatabaseAndPlayer() throws Exception {
        FragmentActivity main = Harness.home();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Four pages, each a distinct fragment class checked by index.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(Harness.page(main, 0) instanceof PlaylistFragment);
        assertTrue(Harness.page(main, 1) instanceof PlaylistEFragment);
        assertTrue(Harness.page(main, 2) instanceof LocalMusicFragment);
        assertTrue(Harness.page(main, 3) instanceof PlaylistEFragmentFind);
        // The app's database stays open after startup.
        assertTrue(DbManager.getInstance().db.isOpen());
        // Set once the main screen's service start has been run by Harness.start.
        assertNotNull(AppCache.getPlayService());
    }

    @Test
    public void homePageRowsOpenTheirScreens() throws Exception {
        FragmentActivity main = Harness.home();
        ListView lv = (ListView) Harness.page(main, 0).getView().findViewById(R.id.lv_playlist);
        // Row 5's count line matches season 1's lessons and row 19's matches season 58's.
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("周易", text(lv, 0, R.id.tv_label_3));
        assertEquals("般禅梵唱", text(lv, 5, R.id.tv_season_info));
        String sql = "SELECT * FROM typecho_newlessons WHERE season = ?";
        assertEquals("共计 (- " + count(sql, "1") + " -)", text(lv, 5, R.id.tv_lesson_info));
        assertEquals("共计 (- " + count(sql, "58") + " -)", text(lv, 19, R.id.tv_lesson_info));

        Class<?>[] opened = new Class<?>[15];
        // Rows 0 to 4 under each of the three labels, as 100 * label + row.
        int[] codes = {0, 100, 200, 1, 101, 201, 2, 102, 202, 3, 103, 203, 4, 104, 204};
        for (int i = 0; i < codes.length; i++) {
            opened[i] = Harness.feature(main, codes[i]).getClass();
        }
        assertEquals(OnlineFoMusicActivity.class, opened[0]);
        assertEquals(ZyActivity.class, opened[2]);
        assertEquals(OnlineMusicActivityBook.class, opened[3]);
        // 15 distinct classes means no two label and row pairs open the same screen.
        assertEquals(15, new HashSet<>(Arrays.asList(opened)).size());

        main.findViewById(R.id.tv_online_uptomusic).performClick();
        assertTrue(Harness.next(main) instanceof OnlineFoMusicActivity);
    }

    @Test
    public void collectionPlaysAndRecordsALesson() throws Exception {
        FragmentActivity main = Harness.home();
        // Home row 6 opens the collection for season 2, titled 财神咒.
        Activity season = openCollection(main, 0, 6);
        assertTrue(season instanceof OnlineMusicActivity);
        assertEquals("财神咒", season.getTitle().toString());
        ListView lv = list(season, R.id.lv_online_music_list);
        int lessons = count("SELECT * FROM typecho_newlessons WHERE season = ?", "2");
        assertEquals(lessons, lv.getAdapter().getCount());
        assertTrue(lessons > 1);
        // Nothing played from this list yet: no row shows the playing marker.
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.v_playing).getVisibility());

        // Row 1 plays the second lesson of the season.
        Harness.tap(lv, 1, 0);
        Music playing = AppCache.getPlayService().getPlayingMusic();
        assertEquals(2, playing.season);
        // The file name is the lesson name plus .mp3, and the player gets it under Common.str_url.
        assertEquals(playing.lesson_name + ".mp3", playing.mps);
        assertEquals(DataSource.toDataSource(Common.str_url + playing.mps),
                shadowOf(getPlayer()).getDataSource());
        // 0 when playing from a collection; the recently played list gives 1.
        assertEquals(0, AppCache.type);
        assertEquals(playing.lesson, Common.historyRecord().lesson);
        // One play adds exactly one history row for season 2.
        assertEquals(1, count("SELECT * FROM history_myrecord WHERE season = 2"));
        View row = lv.getAdapter().getView(1, null, lv);
        // The marker follows the playing lesson: row 1 shows it, row 0 does not.
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_playing).getVisibility());
        View other = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.v_playing).getVisibility());

        // Every lesson in the book, and a Find season through its own screen.
        Activity book = Harness.feature(main, 1);
        assertEquals(count("SELECT * FROM typecho_newlessons"),
                list(book, R.id.lv_online_music_list).getAdapter().getCount());
        // Find page row 13 opens season 40 in its own activity class.
        Activity find = openCollection(main, 3, 13);
        assertTrue(find instanceof OnlineMusicActivityFind);
        assertEquals(count("SELECT * FROM typecho_newlessons WHERE season = ?", "40"),
                list(find, R.id.lv_online_music_list).getAdapter().getCount());
    }

    private static MediaPlayer getPlayer() throws Exception {
        // mPlayer is a private field of the play service, so it is read by reflection; renaming it
        // breaks this test.
        Field f = AppCache.getPlayService().getClass().getDeclaredField("mPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(AppCache.getPlayService());
    }

    @Test
    public void wordsOfALesson() throws Exception {
        FragmentActivity main = Harness.home();
        Activity season = openCollection(main, 0, 5);
        ListView lv = list(season, R.id.lv_online_music_list);
        // words_id inside row 0 opens the words of season 1, lesson 1, per the title.
        Harness.tap(lv, 0, R.id.words_id);
        Activity words = Harness.next(season);
        assertTrue(words instanceof OnlineMusicWordsActivity);
        assertEquals("第1册,1课单词", words.getTitle().toString());
        ListView wl = list(words, R.id.lv_online_music_list);
        int expected = count("SELECT * FROM typecho_newwords WHERE season = 1 AND lesson = 1");
        assertTrue(expected > 1);
        assertEquals(expected, wl.getAdapter().getCount());
        assertEquals(View.VISIBLE, wl.getVisibility());
    }

    @Test
    public void sutraAndFindPages() throws Exception {
        FragmentActivity main = Harness.home();
        View sutras = Harness.page(main, 1).getView();
        ListView lv = sutras.findViewById(R.id.lv_playlist);
        // 38 rows; row 37 counts season 80.
        assertEquals(38, lv.getAdapter().getCount());
        assertEquals("共计 (- " + count("SELECT * FROM typecho_newlessons WHERE season = 80") + " -)",
                text(lv, 37, R.id.tv_lesson_info));
        Harness.tap(lv, 16, 0);
        Activity season = Harness.next(main);
        // Row 16 passes season 59 in the music_list_type extra.
        assertEquals(59, ((SongListInfo) season.getIntent().getSerializableExtra("music_list_type")).season);
        assertEquals(count("SELECT * FROM typecho_newlessons WHERE season = 59"),
                list(season, R.id.lv_online_music_list).getAdapter().getCount());
        sutras.findViewById(R.id.tv_online_upmusic).performClick();
        assertTrue(Harness.next(main) instanceof OnlineMusicActivityBook);
        sutras.findViewById(R.id.tv_online_upmusic11).performClick();
        // tv_online_upmusic11 selects row 17 of the sutra list.
        assertEquals(17, lv.getSelectedItemPosition());

        View find = Harness.page(main, 3).getView();
        ListView fl = find.findViewById(R.id.lv_playlist);
        assertEquals(27, fl.getAdapter().getCount());
        find.findViewById(R.id.tv_online_upmusiczy).performClick();
        assertTrue(Harness.next(main) instanceof ZyActivity);
        find.findViewById(R.id.tv_online_upmusicxg).performClick();
        assertTrue(Harness.next(main) instanceof PickerActivity);
    }

    @Test
    public void recentlyPlayedKeepsOnePerCollectionNewestFirstTenAtMost() throws Exception {
        FragmentActivity main = Harness.home();
        ListView lv = Harness.page(main, 2).getView().findViewById(R.id.lv_local_music);
        assertEquals(0, lv.getAdapter().getCount());

        // Two plays in season 1's collection, then one in each collection on rows 6 to 16: eleven
        // more.
        Activity first = openCollection(main, 0, 5);
        Harness.tap(list(first, R.id.lv_online_music_list), 0, 0);
        Harness.tap(list(first, R.id.lv_online_music_list), 2, 0);
        for (int row = 6; row < 17; row++) {
            Harness.tap(list(openCollection(main, 0, row), R.id.lv_online_music_list), 0, 0);
        }
        // The recently played page is read again after leaving it and coming back.
        Harness.page(main, 0);
        lv = Harness.page(main, 2).getView().findViewById(R.id.lv_local_music);
        List<Music> shown = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            shown.add((Music) lv.getAdapter().getItem(i));
        }
        // 12 collections were played but 10 are kept; season 1, played first, drops out, and its
        // two plays had counted once.
        assertEquals(10, shown.size());
        // Newest first: row 16 of the home page is season 55; season 1 was pushed out.
        assertEquals(55, shown.get(0).season);
        for (Music m : shown) {
            assertTrue(m.season != 1);
        }
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.v_playing).getVisibility());

        Harness.tap(lv, 1, 0);
        // Playing from this list sets type 1 and plays the tapped entry.
        assertEquals(1, AppCache.type);
        assertEquals(shown.get(1).mps, AppCache.getPlayService().getPlayingMusic().mps);
    }

    @Test
    public void listsNeedThePlayerRunning() throws Exception {
        Harness.freshInstall();
        // With no play service, a list screen finishes at once and starts the splash screen.
        AppCache.setPlayService(null);
        OnlineMusicActivity orphan = Harness.start(OnlineMusicActivity.class);
        assertTrue(orphan.isFinishing());
        assertTrue(Harness.next(orphan) instanceof SplashActivityMark);
    }

    /** Helpers keep what they are given: the download flag, the database's name, hash zeros. */
    @Test
    public void helpersKeepTheDownloadFlagNameAndLeadingZeros() throws Exception {
        Harness.home();
        DbManager db = DbManager.getInstance();
        // newLessons("1") gives season 1's lessons; updateInfo marks the first as downloaded, seen
        // as is_down 1 on a fresh read.
        Music m = db.newLessons("1").get(0);
        db.updateInfo(m);
        assertEquals(1, db.newLessons().stream().filter(x -> x.lesson_id == m.lesson_id).findFirst().get().is_down);

        // DatabaseContext creates t.db in external storage instead of the app's database folder.
        new DatabaseContext(RuntimeEnvironment.getApplication()).openOrCreateDatabase("t.db", 0, null).close();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "t.db").exists());

        // Both helpers must return 32 hex digits with leading zeros kept.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", ToolsUtil.getMD5Str("27"));
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", ToolsUtil.tmd51("168"));
    }
}
