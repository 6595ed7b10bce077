/*
 * Robolectric tests that drive the prayer, wish-lantern and bell screens and the message board
 * through their real views. Screens are opened from the home page through Harness, and each newly
 * started screen is taken with Harness.next. Results are passed back by hand through deliver,
 * because no real activity stack runs. Board calls go over HTTP to the server whose base URL sits
 * in Common.str_urlblog, so answers are awaited with Harness.waitFor before asserting.
 * Registrations share that server, hence the time-derived phone numbers.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import me.melnevik.foge.activity.OnlineMusicActivityQF;
import me.melnevik.foge.activity.OnlineMusicActivityXiang;
import me.melnevik.foge.activity.RblogActivity;
import me.melnevik.foge.activity.RloginActivity;
import me.melnevik.foge.activity.RpublishActivity;
import me.melnevik.foge.activity.SplashActivityZhong;
import me.melnevik.foge.sqlite.Common;
import stubserver.BoardServer;

/** Prayer, wish lantern, bell, and the board with its login and publish screens. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * These are the four action buttons of the prayer and wish screens: index 0 is each screen's
     * main action, and indices 1 to 3 open the boards of types 1, 3 and 5.
     */
    private static final int[] BUTTONS = {R.id.my_clear, R.id.my_clearin, R.id.my_clearinH, R.id.my_clearinqf};

    @Test
    public void prayerPicksBuddhaThenIncense() throws Exception {
        Activity qifu = Harness.feature(Harness.home(), 4);
        assertEquals("祈福", text(qifu, R.id.my_clear));
        click(qifu, R.id.my_counter);  // incense before a Buddha
        assertEquals("请先点击 恭请菩萨", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen either, so no picker intent is pending.
        assertNull(shadowOf(qifu).peekNextStartedActivity());

        Activity picker = touchImage(qifu);
        ListView list = picker.findViewById(R.id.lv_online_music_list);
        // The Buddha picker lists 18 entries, and each row ends with a newline after its name.
        assertEquals(18, list.getAdapter().getCount());
        assertEquals("释加牟尼佛\n", row(list, 0));
        // Row 4 is chosen; the picker finishes, and deliver hands its result to the prayer screen,
        // which retitles the toolbar, relabels the button and swaps the image.
        Harness.tap(list, 4, 0);
        deliver(qifu, picker);
        assertEquals("观音菩萨", ((Toolbar) qifu.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("观音菩萨", text(qifu, R.id.my_clear));
        assertEquals(R.drawable.foxiang_guangyin1, resId(qifu, R.id.my_splash));

        // Once a Buddha is chosen, the same button opens the incense list instead of showing a
        // toast.
        click(qifu, R.id.my_counter);
        Activity incense = Harness.next(qifu);
        assertTrue(incense instanceof OnlineMusicActivityXiang);
        list = incense.findViewById(R.id.lv_online_music_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("平安香\n", row(list, 5));
        Harness.tap(list, 5, 0);
        deliver(qifu, incense);
        // The incense choice lands in ic_4, the offering becomes visible, the button hides and the
        // circle starts animating.
        assertEquals(R.drawable.xiuxing_xiang_pingan, resId(qifu, R.id.ic_4));
        assertEquals(View.VISIBLE, qifu.findViewById(R.id.ic_1).getVisibility());
        assertEquals(View.INVISIBLE, qifu.findViewById(R.id.my_counter).getVisibility());
        assertTrue(qifu.findViewById(R.id.circle).getAnimation() != null);
    }

    @Test
    public void prayerChoicesAreStoredAndNewBuddhaDropsOffering() throws Exception {
        FragmentActivity main = Harness.home();
        Activity qifu = Harness.feature(main, 4);
        // Row 17 is the last Buddha and row 0 the first incense; both choices must survive into a
        // new instance of the screen.
        pick(qifu, touchImage(qifu), 17);
        click(qifu, R.id.my_counter);
        pick(qifu, Harness.next(qifu), 0);

        Activity again = Harness.feature(main, 4);  // reopened: both choices read back
        assertEquals("财神", text(again, R.id.my_clear));
        assertEquals(R.drawable.xiuxing_xiang_zengcai, resId(again, R.id.ic_4));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ic_4).getVisibility());
        // Choosing another Buddha clears the stored incense: the offering hides and the button
        // comes back.
        pick(again, touchImage(again), 0);
        assertEquals("释加牟尼佛", text(again, R.id.my_clear));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.ic_4).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_counter).getVisibility());
        // A third opening proves that the cleared offering was stored, not only hidden.
        Activity third = Harness.feature(main, 4);
        assertEquals("释加牟尼佛", text(third, R.id.my_clear));
        assertEquals(View.INVISIBLE, third.findViewById(R.id.ic_4).getVisibility());
    }

    @Test
    public void textButtonsOpenTheBoardsOfTypes135() throws Exception {
        FragmentActivity main = Harness.home();
        String[] titles = {"忏悔", "回向", "祈福"};
        // Codes 4 and 104 open the prayer and wish screens, which share the same three board
        // buttons.
        for (int code : new int[] {4, 104}) {
            Activity screen = Harness.feature(main, code);
            for (int i = 0; i < 3; i++) {
                // Button i+1 opens the board of type 2i+1, so types 1, 3 and 5, and blogb is 3
                // from both screens.
                click(screen, BUTTONS[i + 1]);
                Activity board = Harness.next(screen);
                assertTrue(board instanceof RblogActivity);
                assertEquals(3, board.getIntent().getIntExtra("blogb", 0));
                assertEquals(2 * i + 1, board.getIntent().getIntExtra("type", 0));
                assertEquals(titles[i], board.getTitle().toString());
                // The first board's own button label uses 仟悔 while its title reads 忏悔, so that
                // index is checked separately.
                assertEquals("我的" + (i == 0 ? "仟悔" : titles[i]), text(board, R.id.my_regret));
            }
        }
    }

    @Test
    public void wishLanternFloatsUpThenBlesses() throws Exception {
        // Code 104 is the wish screen; the lantern stays gone until the main button is pressed.
        Activity wish = Harness.feature(Harness.home(), 104);
        View lantern = wish.findViewById(R.id.ic_1);
        assertEquals(View.GONE, lantern.getVisibility());
        wish.findViewById(R.id.my_clear).performClick();  // no idle yet: the looper ends the flight
        assertEquals(View.VISIBLE, lantern.getVisibility());
        assertEquals(9000, lantern.getAnimation().getDuration());
        for (int id : BUTTONS) {
            assertEquals(View.INVISIBLE, wish.findViewById(id).getVisibility());
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The flight lasts 9000 ms, so idling for 10 seconds runs past its end, which hides the
        // lantern, restores the buttons and shows the blessing toast.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, lantern.getVisibility());
        for (int id : BUTTONS) {
            assertEquals(View.VISIBLE, wish.findViewById(id).getVisibility());
        }
        assertEquals("心想事成，梦想成真！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellRingsAndFloatsARandomBlessing() throws Exception {
        FragmentActivity main = Harness.home();
        // the bell's label as Harness.feature(main, 204) taps it, keeping the lifecycle controller
        Harness.tap((ListView) Harness.page(main, 0).getView().findViewById(R.id.lv_playlist), 4,
                R.id.tv_label_3);
        // The screen is built through Robolectric.buildActivity from the intent the home screen
        // started, so the controller can later run pause, stop and destroy.
        ActivityController<SplashActivityZhong> c = Robolectric.buildActivity(SplashActivityZhong.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity bell = c.get();
        // strtxt is the screen's private list of blessings; it is read by reflection so that any
        // displayed text can be matched to its index.
        List<String> lines = Arrays.asList((String[]) field(bell, "strtxt"));
        TextView blessing = bell.findViewById(R.id.ic_1);
        Set<String> seen = new HashSet<>();
        MediaPlayer player = null;
        // Over twenty taps, each must start a fresh MediaPlayer kept in mRingPlayer and end the
        // previous one.
        for (int n = 0; n < 20; n++) {
            MediaPlayer before = player;
            bell.findViewById(R.id.my_clear).performClick();
            player = (MediaPlayer) field(bell, "mRingPlayer");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            if (before != null) {  // a new tap releases the earlier sound
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            int i = lines.indexOf(blessing.getText().toString());
            assertTrue(i >= 0);
            // The colour alternates by position in strtxt: even indices are green and odd ones
            // red.
            assertEquals(i % 2 == 0 ? Color.GREEN : Color.RED, blessing.getCurrentTextColor());
            assertEquals(9000, blessing.getAnimation().getDuration());
            assertEquals(View.INVISIBLE, bell.findViewById(R.id.my_clear).getVisibility());
            seen.add(lines.get(i));
            // Idling past the 9000 ms float hides the text and brings the bell button back.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(View.GONE, blessing.getVisibility());
            assertEquals(View.VISIBLE, bell.findViewById(R.id.my_clear).getVisibility());
        }
        // More than one distinct line across twenty taps shows that the choice varies rather than
        // being fixed.
        assertTrue(seen.size() > 1);
        c.pause().stop().destroy();  // leaving the screen stops the sound
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void boardPublishAndMyPosts() throws Exception {
        Activity board = openBoard();
        ListView list = board.findViewById(R.id.lv_online_music_list);
        click(board, R.id.publish_regret);  // not logged in: the login screen
        String phone = phone();
        // register leaves the new account logged in, so the next tap opens the publish screen.
        register(Harness.next(board), phone, "123456");

        click(board, R.id.publish_regret);
        Activity pub = Harness.next(board);
        assertTrue(pub instanceof RpublishActivity);
        assertEquals("仟悔发布", pub.getTitle().toString());
        assertEquals("最多输入140字", text(pub, R.id.counttext));
        // These are 141 copies of one character, one over the 140 limit, so the counter shows an
        // excess of 1 in red and publishing is refused.
        type(pub, R.id.edittext, new String(new char[141]).replace('\0', '佛'));
        assertEquals("超过字数：1", text(pub, R.id.counttext));
        assertEquals(Color.RED, ((TextView) pub.findViewById(R.id.counttext)).getCurrentTextColor());
        click(pub, R.id.publishtext);
        assertEquals("您已超过最大字数！", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        String first = "往昔所造诸恶业，今对佛前求忏悔。" + phone;
        type(pub, R.id.edittext, first);
        // The verse is 16 characters plus the 11-digit phone, giving 27; the phone makes the post
        // unique on the shared server.
        assertEquals("输入字数：27/140", text(pub, R.id.counttext));
        publish(board, pub);  // result 11: the board reloads, newest first
        Harness.waitFor(() -> list.getCount() > 0 && row(list, 0).endsWith("\n" + first + "\n"));
        // A board row starts with the poster's phone and 发布于:, then the text follows on its own
        // line.
        assertTrue(row(list, 0).startsWith(phone + "发布于:"));
        assertTrue(row(list, 0).endsWith("\n" + first + "\n"));

        click(board, R.id.publish_regret);
        pub = Harness.next(board);
        type(pub, R.id.edittext, "ab");  // three characters or fewer: the hint goes in front
        publish(board, pub);
        String hinted = "\n往昔所造诸恶业，皆由无始贪嗔痴。\n从身语意之所生，今对佛前求忏悔。ab\n";
        Harness.waitFor(() -> row(list, 0).endsWith(hinted));
        assertTrue(row(list, 0).endsWith(hinted));
        // The earlier post has dropped to row 1, which confirms newest first.
        assertTrue(row(list, 1).endsWith("\n" + first + "\n"));

        click(board, R.id.my_regret);  // logged in: my posts only, newest first
        Activity mine = Harness.next(board);
        ListView myList = mine.findViewById(R.id.lv_online_music_list);
        Harness.waitFor(() -> myList.getAdapter().getCount() == 2);
        assertEquals("我的忏悔", mine.getTitle().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.my_top).getVisibility());
        // The my-posts list renders both posts exactly as the full board does, in the same order.
        assertEquals(row(list, 0), row(myList, 0));
        assertEquals(row(list, 1), row(myList, 1));
    }

    @Test
    public void loginChecksRegisterAndLogin() throws Exception {
        Activity board = openBoard();
        click(board, R.id.my_regret);  // not logged in: the login screen
        Activity login = Harness.next(board);
        assertEquals("用户登录", login.getTitle().toString());
        type(login, R.id.phonenumber, "12345678901");  // 12 is no mobile prefix
        click(login, R.id.btnlogin);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Registration runs in a second login screen opened from the first, and that screen hides
        // the login button.
        click(login, R.id.btnregisterin);
        Activity reg = Harness.next(login);
        assertEquals("用户注册", reg.getTitle().toString());
        assertEquals(View.GONE, reg.findViewById(R.id.btnlogin).getVisibility());
        String phone = phone();
        type(reg, R.id.phonenumber, phone);
        // A six-character password containing a letter is refused on submit.
        type(reg, R.id.passnumber, "12345a");
        click(reg, R.id.btnregister);
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        // Seven digits are refused while typing, with no click, so the check follows text changes.
        type(reg, R.id.passnumber, "1234567");
        assertEquals("您的密码已超过6位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.passnumber, "654321");
        click(reg, R.id.btnregister);
        Harness.waitFor(reg::isFinishing);
        deliver(login, reg);  // result 11 closes the login screen too
        assertTrue(login.isFinishing());
        toast("注册成功");
        // Registration stores a 32-character token and the phone as the name, both read back
        // through Common.ReadSP.
        String token = Common.ReadSP(board, "keytoken", "keytokenv");
        assertEquals(32, token.length());
        assertEquals(phone, Common.ReadSP(board, "keyname", "keynamev"));

        // logged in, the app offers no login screen: start one as the board does
        login = Harness.start(RloginActivity.class, new Intent(board, RloginActivity.class).putExtra("loginb", 3));
        // A fresh phone() value has never been registered.
        type(login, R.id.phonenumber, phone());
        type(login, R.id.passnumber, "654321");
        click(login, R.id.btnlogin);
        toast("该手机号未注册");
        type(login, R.id.phonenumber, phone);
        // A wrong password must leave the screen open and the stored token unchanged.
        type(login, R.id.passnumber, "654320");
        click(login, R.id.btnlogin);
        toast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals(token, Common.ReadSP(board, "keytoken", "keytokenv"));
        type(login, R.id.passnumber, "654321");
        click(login, R.id.btnlogin);
        toast("登录成功");
        assertTrue(login.isFinishing());
        // A successful login replaces the token rather than reusing the one from registration.
        assertFalse(token.equals(Common.ReadSP(board, "keytoken", "keytokenv")));
    }

    @Test
    public void duplicateRegisterAndLostTokenAreRefused() throws Exception {
        Activity board = openBoard();
        click(board, R.id.publish_regret);
        String phone = phone();
        register(Harness.next(board), phone, "222222");
        // A second registration of the same phone, from a screen started with loginb 4, must be
        // refused and the screen must stay open.
        Activity reg = Harness.start(RloginActivity.class, new Intent(board, RloginActivity.class).putExtra("loginb", 4));
        type(reg, R.id.phonenumber, phone);
        type(reg, R.id.passnumber, "222222");
        click(reg, R.id.btnregister);
        toast("该手机号已注册");
        assertFalse(reg.isFinishing());

        // a restarted server knows no token: the "my" list and publishing both say so
        BoardServer fresh = BoardServer.start(0);
        try {
            Common.str_urlblog = fresh.getUrl();
            click(board, R.id.my_regret);
            Harness.next(board);
            toast("登录已失效，请重新登录");
            // Clearing the first toast stops the wait below from passing on that identical earlier
            // message.
            ShadowToast.reset();
            click(board, R.id.publish_regret);
            Activity pub = Harness.next(board);
            type(pub, R.id.edittext, "愿众生离苦得乐");
            click(pub, R.id.publishtext);
            toast("登录已失效，请重新登录");
            assertFalse(pub.isFinishing());
        } finally {
            // Stopping in finally keeps a failing assertion from leaving the server running.
            fresh.stop();
        }
    }

    @Test
    public void boardOfflineSaysSo() throws Exception {
        Activity qifu = Harness.feature(Harness.home(), 4);
        // ServerSocket(0) takes a free port, and try-with-resources closes it before the click, so
        // nothing listens there and the board's request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Common.str_urlblog = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        click(qifu, R.id.my_clearinqf);
        Activity board = Harness.next(qifu);
        toast("加载失败，请检查网络后重试");
        assertEquals(0, ((ListView) board.findViewById(R.id.lv_online_music_list)).getAdapter().getCount());
    }

    /**
     * Opens the type 1 board through the prayer screen's second button.
     */
    private static Activity openBoard() throws Exception {
        Activity qifu = Harness.feature(Harness.home(), 4);
        click(qifu, R.id.my_clearin);
        return Harness.next(qifu);
    }

    /** From the login screen: 快捷注册, fill in, 注册; the result closes the login screen too. */
    private static void register(Activity login, String phone, String password) throws Exception {
        click(login, R.id.btnregisterin);
        Activity reg = Harness.next(login);
        type(reg, R.id.phonenumber, phone);
        type(reg, R.id.passnumber, password);
        click(reg, R.id.btnregister);
        // Registration answers on another thread, so the wait covers the server round trip before
        // the result is handed back.
        Harness.waitFor(reg::isFinishing);
        deliver(login, reg);
        assertTrue(login.isFinishing());
    }

    /** 发布 on the publish screen, and its result back to the board. */
    private static void publish(Activity board, Activity pub) throws Exception {
        click(pub, R.id.publishtext);
        // Finishing signals that the server accepted the post, so the toast is checked only after
        // it.
        Harness.waitFor(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        deliver(board, pub);
    }

    /** Hands `child`'s result to `parent`, as Android does when the child finishes. */
    private static void deliver(Activity parent, Activity child) {
        // Only a finished child is delivered; its start intent is passed as the request intent,
        // and Harness.idle lets the parent run the work the result posts.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        Harness.idle();
    }

    private static void pick(Activity qifu, Activity picker, int row) {
        Harness.tap((ListView) picker.findViewById(R.id.lv_online_music_list), row, 0);
        deliver(qifu, picker);
    }

    private static Activity touchImage(Activity qifu) throws Exception {
        // The image reacts to a touch-down rather than a click, so a raw ACTION_DOWN at 10,10 is
        // dispatched.
        qifu.findViewById(R.id.my_splash).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Activity picker = Harness.next(qifu);
        assertTrue(picker instanceof OnlineMusicActivityQF);
        return picker;
    }

    /** Waits for the toast (answers come on OkHttp's threads) and checks it. */
    private static void toast(String expected) throws InterruptedException {
        // The assertion after the wait reports the expected and actual text when they differ.
        Harness.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** A phone number no other test has registered on the shared server. */
    private static String phone() {
        // floorMod keeps the remainder non-negative and %08d pads it, so 1234 gives 13900001234:
        // always 11 digits behind the 139 prefix.
        return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
    }

    /**
     * A new row view is built from the adapter each time, so it reads current data rather than a
     * recycled on-screen view.
     */
    private static String row(ListView list, int i) { return Harness.texts(list.getAdapter().getView(i, null, list)); }

    /**
     * Each action idles the main looper so that posted UI work has run before the next assertion.
     */
    private static void click(Activity a, int id) { a.findViewById(id).performClick(); Harness.idle(); }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); Harness.idle(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static int resId(Activity a, int id) {
        // Images are compared by the resource id Robolectric recorded when the drawable was
        // created.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the named field must be
        // declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
