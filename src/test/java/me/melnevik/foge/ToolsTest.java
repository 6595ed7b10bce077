/*
 * Robolectric tests for three tools reached from the home list through Harness: divination (entry
 * 200, with results in ZyActivityDe), the wooden fish (entry 3) and the meditation timer (entry
 * 103). Private fields are read by reflection through field(), to get the drawn lines, the current
 * MediaPlayer, the Timer and its task. draw() replaces benGua with a list that ignores the random
 * values it is given and then runs the activity's own zhouYi and handler, so each hexagram rule
 * can be checked with chosen lines. Expected hexagram names and texts come from assets/datazy.json
 * through gua(), matched on a bottom-up 0/1 line pattern.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.melnevik.foge.activity.SplashActivityCX;
import me.melnevik.foge.activity.SplashActivityMY;
import me.melnevik.foge.activity.ZyActivityDe;
import me.melnevik.foge.sqlite.Common;

/** Divination, wooden fish and meditation timer. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void divinationDrawsAndNamesHexagrams() throws Exception {
        FragmentActivity main = Harness.home();
        // Harmless mistake: without adshoww = "onlineok" the screen only toasts and closes.
        Activity zy = Harness.feature(main, 200);
        assertEquals("天行健，君子以自强不息；地势坤，君子以厚德载物。", ShadowToast.getTextOfLatestToast());
        assertTrue(zy.isFinishing());

        // Writes "onlineok" under the "adshoww" name and key, which lets the next opening get past
        // the closing toast.
        Common.WriteSP(main, "adshoww", "adshoww", "onlineok");
        zy = Harness.feature(main, 200);
        zy.findViewById(R.id.buttongua).performClick();
        // 1900 ms after the first click there is no dialog yet. 100 ms later there is one, so the
        // result appears between 1.9 and 2 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        zy.findViewById(R.id.buttongua).performClick(); // ignored while spinning
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two more seconds still show exactly one dialog, which proves the click during the spin
        // queued no second result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("查看结果", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        ZyActivityDe de = (ZyActivityDe) Harness.next(zy);
        TextView title = de.findViewById(R.id.texttitle);
        // The title is filled after the screen opens, so the test waits for it instead of reading
        // it at once.
        Harness.waitFor(() -> title.length() > 0);

        // Expected names from the drawn values and datazy.json: parity, and 6/9 flip.
        List<?> drawn = (List<?>) field(de, "benGua");
        assertEquals(6, drawn.size());
        StringBuilder ben = new StringBuilder(), zhi = new StringBuilder();
        for (Object v : drawn) {
            // benGua holds the values "6" to "9" as strings.
            int n = Integer.parseInt((String) v);
            assertTrue(n >= 6 && n <= 9);
            // Odd values (7, 9) are 1 and even values (6, 8) are 0. For 7,8,9,6,7,8 this gives
            // 101010.
            ben.append(n % 2);
            // 6 turns to 1 and 9 turns to 0, while 7 and 8 keep their parity. For 7,8,9,6,7,8 this
            // gives 100110, the 既济 and 随 pair of the first fixed case below.
            zhi.append(n == 6 ? 1 : n == 9 ? 0 : n % 2);
        }
        JSONObject primary = gua(ben.toString()), changed = gua(zhi.toString());
        assertEquals("主卦：" + primary.getString("guaName"), title.getText().toString());
        TextView bian = de.findViewById(R.id.texttitlebian);
        // Equal patterns mean no changing line, and then the changed title is hidden.
        if (ben.toString().equals(zhi.toString())) {
            assertEquals(View.GONE, bian.getVisibility());
        } else {
            assertEquals("变卦：" + changed.getString("guaName"), bian.getText().toString());
        }
        // The text is one of the two hexagrams' texts; with three changing lines both judgements.
        String content = ((TextView) de.findViewById(R.id.textcontent)).getText().toString();
        List<String> candidates = new ArrayList<>();
        for (JSONObject g : new JSONObject[]{primary, changed}) {
            candidates.add(g.getString("guaCi"));
            for (int i = 0; i < g.getJSONArray("yaoCi").length(); i++) {
                candidates.add(g.getJSONArray("yaoCi").getString(i));
            }
        }
        // The random draw decides which rule applies, so the test only checks that the shown text
        // is one of the candidates: either judgement, any line text of either hexagram, or the
        // joined form used for three changing lines.
        candidates.add("主卦:\n\n" + primary.getString("guaCi") + "\n\n变卦:\n\n" + changed.getString("guaCi"));
        assertTrue(content, candidates.contains(content));

        // Back during the spin: the closed screen shows no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        zy.findViewById(R.id.buttongua).performClick();
        // Back right after the click closes the screen while the spin is still running.
        zy.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The count is unchanged after the delay, so a closed screen never shows the result
        // dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void changedHexagramAndTextRules() throws Exception {
        Harness.freshInstall();
        // Started directly after a fresh install. Its first random draw must finish before draw()
        // replaces the lines.
        ZyActivityDe de = Harness.start(ZyActivityDe.class);
        Harness.waitFor(() -> ((TextView) de.findViewById(R.id.texttitle)).length() > 0);
        // Two changing lines (9 at 2, 6 at 3): the upper one's line text of the primary.
        assertEquals("主卦：既济\n变卦：随\n六四：繻有衣袽，终日戒。\n", draw(de, 7, 8, 9, 6, 7, 8));
        // Three: both judgements joined.
        assertEquals("主卦：泰\n变卦：鼎\n主卦:\n\n泰：小往大来，吉亨。\n\n变卦:\n\n鼎：元吉，亨。\n", draw(de, 9, 7, 7, 6, 8, 6));
        // Four: the changed hexagram's text at the lower steady line (4).
        assertEquals("主卦：比\n变卦：夬\n九五：苋陆夬夬，中行无咎。\n", draw(de, 6, 6, 6, 6, 7, 8));
        // Six, all yang: the extra seventh text of 乾; six mixed: the changed judgement.
        assertEquals("主卦：乾\n变卦：坤\n用九：见群龙无首，吉。\n", draw(de, 9, 9, 9, 9, 9, 9));
        assertEquals("主卦：既济\n变卦：未济\n未济：亨，小狐汔济，濡其尾，无攸利。\n", draw(de, 9, 6, 9, 6, 9, 6));
        // None: the primary's judgement, no changed hexagram shown.
        assertEquals("主卦：乾\n乾：元亨利贞。\n", draw(de, 7, 7, 7, 7, 7, 7));
    }

    @Test
    public void woodenFishSoundsFloatsAndCounts() throws Exception {
        FragmentActivity main = Harness.home();
        // Entry 3 opens the wooden fish.
        SplashActivityMY my = (SplashActivityMY) Harness.feature(main, 3);
        View fish = my.findViewById(R.id.my_splash);
        TextView counter = my.findViewById(R.id.my_counter);
        // Icons are used in turn; i % 6 makes the seventh release use ic_1 again.
        int[] icons = {R.id.ic_1, R.id.ic_2, R.id.ic_3, R.id.ic_4, R.id.ic_5, R.id.ic_6};
        MediaPlayer last = null;
        for (int i = 0; i < 7; i++) {
            touch(fish, MotionEvent.ACTION_DOWN);
            // Read again after every press, because each press makes a new MediaPlayer.
            MediaPlayer player = (MediaPlayer) field(my, "mRingPlayer");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            assertEquals(DataSource.toDataSource("android.resource://com.melnevik.foge/" + R.raw.sound),
                    shadowOf(player).getDataSource());
            if (last != null) {
                assertNotSame(last, player);
                // The player from the previous press is released (END) once the next one starts.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
            }
            last = player;
            // Release: the next icon (the seventh reuses the first) shows and floats up, then its
            // own animation's end hides it.
            touch(fish, MotionEvent.ACTION_UP);
            View icon = my.findViewById(icons[i % 6]);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertTrue(icon.getAnimation() instanceof TranslateAnimation);
            assertEquals((i + 1) + " 声", counter.getText().toString());
            // Idling runs the float animation to its end, which hides the icon again.
            Harness.idle();
            assertEquals(View.GONE, icon.getVisibility());
        }
        // Clear: blank counter, the next release counts 1 again on the first icon.
        my.findViewById(R.id.my_clear).performClick();
        // Clearing leaves the counter blank, not "0 声".
        assertEquals("", counter.getText().toString());
        touch(fish, MotionEvent.ACTION_DOWN);
        touch(fish, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, my.findViewById(R.id.ic_1).getVisibility());
        assertEquals("1 声", counter.getText().toString());
    }

    @Test
    public void meditationTimerCountsDown() throws Exception {
        FragmentActivity main = Harness.home();
        SplashActivityCX cx = (SplashActivityCX) Harness.feature(main, 103);
        TextView sec = cx.findViewById(R.id.my_sec);
        // Harmless mistake: cancelling the picker starts nothing.
        cx.findViewById(R.id.my_start).performClick();
        // Picker entries in order: index 0 is 5 minutes and index 4 is 65 minutes.
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("5分|10分|20分|30分|65分", String.join("|", toStrings(picker.getItems())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.idle();
        // The timer runs on a real java.util.Timer thread, so real time must pass; 1.2 s covers
        // one tick.
        Thread.sleep(1200);
        Harness.idle();
        assertEquals("00:00:00", sec.getText().toString());

        // Index 0, 5 minutes, shows 00:05:00 at once, before any tick.
        pick(cx, R.id.my_start, 0);
        assertEquals("00:05:00", sec.getText().toString());
        // The activity's own timer ticks each second.
        Harness.waitFor(() -> !sec.getText().toString().equals("00:05:00"));
        String first = sec.getText().toString();
        // Allows 00:04:50 to 00:04:59 in case several ticks arrive before the check.
        assertTrue(first, first.matches("00:04:5\\d"));
        Harness.waitFor(() -> !sec.getText().toString().equals(first));
        // The text is zero-padded to a fixed width, so string order matches time order.
        assertTrue(sec.getText().toString().compareTo(first) < 0);
        // 重选 picks again and restarts from the new full value.
        pick(cx, R.id.my_pause, 4);
        assertEquals("01:05:00", sec.getText().toString());
    }

    @Test
    public void timerCrossesTheHourAndStopsAtZero() throws Exception {
        FragmentActivity main = Harness.home();
        SplashActivityCX cx = (SplashActivityCX) Harness.feature(main, 103);
        TextView sec = cx.findViewById(R.id.my_sec);
        ((java.util.Timer) field(cx, "timer")).cancel(); // ticks are given by hand below
        // The same task object the activity created, run by hand on the test thread from here on.
        TimerTask tick = (TimerTask) field(cx, "task");
        // Index 4 is 65 minutes, 3900 seconds. After 299 ticks 3601 remain, shown as 01:00:01.
        pick(cx, R.id.my_start, 4);
        tick(tick, 299);
        assertEquals("01:00:01", sec.getText().toString());
        tick(tick, 1);
        assertEquals("01:00:00", sec.getText().toString());
        tick(tick, 1);
        assertEquals("00:59:59", sec.getText().toString());
        // Picking again restarts from 300 seconds. 240 ticks leave 60, and 59 more leave 1.
        pick(cx, R.id.my_pause, 0);
        tick(tick, 240);
        assertEquals("00:01:00", sec.getText().toString());
        tick(tick, 59);
        assertEquals("00:00:01", sec.getText().toString());
        // Five ticks after one second remains still show 00:00:00, so the count never goes below
        // zero.
        tick(tick, 5);
        assertEquals("00:00:00", sec.getText().toString());
    }

    // Opens the picker with the given button and picks entry `which`.
    private static void pick(Activity cx, int button, int which) {
        cx.findViewById(button).performClick();
        Harness.idle();
        // The picker is the platform android.app.AlertDialog, unlike the androidx dialog of the
        // divination screen.
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = d.getListView();
        // Clicks entry `which` through the list with a view from the adapter. The position and the
        // id are both `which`.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        Harness.idle();
    }

    private static void tick(TimerTask task, int n) {
        for (int i = 0; i < n; i++) {
            // Runs each tick at once on the test thread, without waiting a second.
            task.run();
        }
        // Idles the main looper so that any text update posted by the task is applied before the
        // caller reads it.
        Harness.idle();
    }

    private static List<String> toStrings(CharSequence[] items) {
        List<String> out = new ArrayList<>();
        for (CharSequence c : items) {
            out.add(c.toString());
        }
        return out;
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, at (10, 10) inside the view with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    // Runs the activity's own draw with the six values given in place of the random ones.
    private static String draw(ZyActivityDe de, int... values) throws Exception {
        de.findViewById(R.id.texttitlebian).setVisibility(View.VISIBLE); // as a fresh screen has it
        for (String name : new String[]{"drawBenGua", "drawZhiGua", "bianIndex", "buBianIndex"}) {
            ((List<?>) field(de, name)).clear();
        }
        Field f = ZyActivityDe.class.getDeclaredField("benGua");
        f.setAccessible(true);
        // add ignores the random string and appends values[size()], so the k-th add stores
        // values[k]. A seventh add would go past the six values and throw.
        f.set(de, new ArrayList<String>() {
            @Override
            public boolean add(String random) {
                return super.add("" + values[size()]);
            }
        });
        Method m = ZyActivityDe.class.getDeclaredMethod("zhouYi");
        m.setAccessible(true);
        // zhouYi is private, so it is called by reflection after setAccessible.
        m.invoke(de);
        ((Handler) field(de, "handler")).sendEmptyMessage(1);
        Harness.idle();
        // Reads every text under the title's parent. The no-change case expects no 变卦 line, so a
        // title hidden by zhouYi is left out.
        return Harness.texts((View) de.findViewById(R.id.texttitle).getParent());
    }

    private static JSONObject gua(String pattern) throws Exception {
        String json = new Scanner(ToolsTest.class.getResourceAsStream("/assets/datazy.json"), "UTF-8")
                .useDelimiter("\\A").next();
        JSONArray all = new JSONArray(json);
        for (int i = 0; i < all.length(); i++) {
            // Joins the hexagram's yinYang entries into one string, compared with the 0/1 pattern
            // built in the test.
            String p = all.getJSONObject(i).getJSONArray("yinYang").join("");
            if (p.equals(pattern)) {
                return all.getJSONObject(i);
            }
        }
        // A pattern with no entry fails the test instead of returning null.
        throw new AssertionError("no hexagram " + pattern);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so these names must be
        // declared in that activity class itself.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
