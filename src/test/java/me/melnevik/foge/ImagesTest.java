/*
 * Checks the picture screens the home page opens. The Buddha groups lead through a list of names
 * to a ViewPager whose pictures Glide loads from the local server. The mantra list leads to a list
 * of wheels whose pictures cannot load, and Buddha light decodes a GIF off the UI thread and then
 * animates it. Each test enters through Harness.home and Harness.feature, then walks from screen
 * to screen with Harness.next, reading row texts through Harness.texts. The helpers at the end
 * read the picture title, gather the pager's page views in order, and drive touches and the main
 * looper's clock.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import me.melnevik.foge.gifanimationdrawable.GifAnimationDrawable;

/** Buddha images, mantras and Buddha light. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /** Group -> its names -> pages whose pictures Glide fetches from pathimg + index + ".jpg". */
    @Test
    public void buddhaImages() throws Exception {
        // Feature code 0 is row 0 under the first label.
        Activity groups = Harness.feature(Harness.home(), 0);
        ListView list = groups.findViewById(R.id.lv_playlist);
        assertEquals(7, list.getCount());
        // Each visible text is followed by a newline, so a group row gives its name and count as
        // two lines.
        assertEquals("八十八佛\n共计(-89-)\n", row(list, 0));
        assertEquals("观音\n共计(-80-)\n", row(list, 2));
        assertEquals("东方净土药叉十二神将\n共计(-12-)\n", row(list, 6));

        Harness.tap(list, 0, 0);
        Activity names = Harness.next(groups);
        assertEquals("八十八佛", names.getTitle());
        ListView nameList = names.findViewById(R.id.lv_playlist);
        assertEquals(89, nameList.getCount());
        assertEquals("普光佛\n", row(nameList, 0));
        assertEquals("普净佛\n", row(nameList, 1));
        assertEquals("南无普明佛\n", row(nameList, 88));

        Harness.tap(nameList, 1, 0);
        Activity pics = Harness.next(names);
        // The names screen passes the picture folder on in the pathimg extra; row 0's group maps
        // to folder f1.
        assertEquals(Harness.server.getUrl() + "foimg/f1/", pics.getIntent().getStringExtra("pathimg"));
        // Title is position + 1, the total, then the name: the tapped row 1 of 89 gives 2/89.
        assertEquals("2/89 普净佛", title(pics));
        ViewPager pager = pics.findViewById(R.id.pager);
        // The pager opens on the tapped row, so item 1 is current.
        assertEquals(1, pager.getCurrentItem());
        // Pages 0, 1, 2 are made; each shows the picture the server sends for foimg/f1/<index>.jpg.
        Harness.waitFor(() -> pages(pager).stream()
                .allMatch(v -> v.getDrawable() instanceof GlideBitmapDrawable));
        // With the current item 1 and one page kept on each side, pages 0, 1 and 2 exist; pages
        // sorts them by left edge, so index i here is picture i.
        List<ImageView> made = pages(pager);
        assertEquals(3, made.size());
        for (int i = 0; i < 3; i++) {
            Bitmap shown = ((GlideBitmapDrawable) made.get(i).getDrawable()).getBitmap();
            // Relative path, read from the directory the test runs in; the same file the server
            // sends for that page.
            BufferedImage served = ImageIO.read(new File("stubs/media/foimg/f1/" + i + ".jpg"));
            assertEquals(served.getWidth(), shown.getWidth());
            // One pixel is compared, allowing up to 4 per channel for JPEG decoding differences.
            assertTrue("page " + i, near(served.getRGB(32, 32), shown.getPixel(32, 32)));
        }

        // Swiped to page 2: title follows, page 3 is made and shows foimg/f1/3.jpg.
        pager.setCurrentItem(2, false);
        Harness.idle();
        assertEquals("3/89 多摩罗跋旃檀香佛", title(pics));
        made = pages(pager);
        // After the move to item 2 the made pages span 1 to 3, so the rightmost view is page 3.
        ImageView page3 = made.get(made.size() - 1);
        Harness.waitFor(() -> page3.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(page3.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** Seven mantras with text and meaning, rows not clickable; 咒轮 -> 22 wheels -> pages. */
    @Test
    public void mantras() throws Exception {
        // Code 203 is row 3 under the third label.
        Activity zh = Harness.feature(Harness.home(), 203);
        ListView list = zh.findViewById(R.id.lv_playlist);
        assertEquals(7, list.getCount());
        assertTrue(row(list, 0).startsWith("释迦牟尼佛心咒\n嗡 牟 尼 牟 尼 嘛 哈 牟 尼 耶 梭 哈"
                + "(wēng　móu ní　móu ní　 mā hā móu ní yē　suō hā)\n佛法中“缘”是很重要的"));
        assertTrue(row(list, 1).startsWith("大明咒\n唵(ōng)嘛(mā)呢(nī)叭( bēi)咪(mēi)吽(hòng)\n观世音菩萨"));
        assertTrue(row(list, 6).startsWith("地藏咒\n嗡，呵呵呵，微斯摩耶，司哇哈(Om hahaha vismaye svāhā)\n"
                + "地藏王菩萨，生生世世"));
        // Rows are disabled and a tap on one opens nothing.
        assertFalse(list.getAdapter().isEnabled(0));
        Harness.tap(list, 0, 0);
        assertNull(Harness.next(zh));

        // tv_music_11 on the mantra screen opens the wheel list.
        zh.findViewById(R.id.tv_music_11).performClick();
        Harness.idle();
        Activity wheels = Harness.next(zh);
        ListView wheelList = wheels.findViewById(R.id.lv_playlist);
        assertEquals(22, wheelList.getCount());
        assertEquals("阿弥陀佛咒轮\n消除灾祸疾病,见闻增福\n", row(wheelList, 0));
        assertEquals("作明佛母咒轮\n增福报功德财富\n", row(wheelList, 21));

        Harness.tap(wheelList, 8, 0);
        Activity pics = Harness.next(wheels);
        ViewPager pager = pics.findViewById(R.id.pager);
        assertEquals("9/22 红象头王财神咒轮", title(pics));
        // The 22 wheels are pages of one pager; tapping row 8 opens it at item 8, titled 9/22.
        assertEquals(22, pager.getAdapter().getCount());
        assertEquals(8, pager.getCurrentItem());
        // The wheels' host can't be reached here (harmless): Glide's request fails and the
        // loading placeholder stays.
        List<ImageView> made = pages(pager);
        // Glide keeps each view's Request in its tag; this waits until every made page's request
        // has failed.
        Harness.waitFor(() -> made.stream().allMatch(v -> ((Request) v.getTag()).isFailed()));
        assertTrue(((Request) made.get(1).getTag()).isFailed());
        // The shown drawable is still the one created from fg_loading.
        assertEquals(R.drawable.fg_loading, shadowOf(made.get(1).getDrawable()).getCreatedFromResId());
    }

    /** Foyu decoded on a worker while the loading dialog shows, then animated in a loop. */
    @Test
    public void buddhaLight() throws Exception {
        FragmentActivity main = Harness.home();
        List<Runnable> worker = new ArrayList<>();
        // AsyncTasks are queued into worker instead of running, so the test decides when the
        // decode happens.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        // Code 102 is row 2 under the second label.
        Activity gif = Harness.feature(main, 102);
        ImageView view = gif.findViewById(R.id.imageview);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Until the worker runs, the UI thread shows the dialog and no picture.
        assertEquals(1, worker.size());
        assertTrue(loading.isShowing());
        assertNull(view.getDrawable());

        // The queued task runs on its own thread; the idle after join delivers its result on the
        // main looper, which closes the dialog and sets the drawable.
        Thread thread = new Thread(worker.get(0));
        thread.start();
        thread.join();
        Harness.idle();
        assertFalse(loading.isShowing());
        GifAnimationDrawable light = (GifAnimationDrawable) view.getDrawable();
        assertTrue(light.isRunning());
        // The frames are the GIF's four frames (as javax.imageio reads them), 200 ms each.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new File("src/main/res/raw/foyu.gif")));
        // getNumImages(true) lets the reader scan the whole file to count frames.
        assertEquals(reader.getNumImages(true), light.getNumberOfFrames());
        assertEquals(4, light.getNumberOfFrames());
        for (int i = 0; i < 4; i++) {
            Bitmap frame = ((BitmapDrawable) light.getFrame(i)).getBitmap();
            assertEquals(32, frame.getWidth());
            // The centre pixel of each 32-wide frame must match exactly.
            assertEquals(reader.read(i).getRGB(16, 16), frame.getPixel(16, 16));
            assertEquals(200, light.getDuration(i));
        }
        // It runs: a frame every 200 ms, and after the last one it starts again.
        for (int i = 1; i <= 4; i++) {
            // Each 200 ms advance moves one frame: after i steps the current frame is i % 4, so
            // the fourth step shows frame 0 again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertSame("frame " + i % 4, light.getFrame(i % 4), light.getCurrent());
        }
        // The image button does nothing: no screen opens and the light keeps running.
        gif.findViewById(R.id.imagebutton).performClick();
        Harness.idle();
        assertNull(Harness.next(gif));
        assertTrue(light.isRunning());
    }

    /** Each group's label counts its names; its last name opens page N/N of folder f<row + 1>. */
    @Test
    public void everyGroupOpensItsOwnNamesAndFolder() throws Exception {
        Activity groups = Harness.feature(Harness.home(), 0);
        ListView list = groups.findViewById(R.id.lv_playlist);
        for (int g = 0; g < 7; g++) {
            // label[0] is the group's name and label[1] its count line.
            String[] label = row(list, g).split("\n");
            Harness.tap(list, g, 0);
            Activity names = Harness.next(groups);
            assertEquals(label[0], names.getTitle());
            ListView nameList = names.findViewById(R.id.lv_playlist);
            int n = nameList.getCount();
            // The count line reflects the list length, e.g. 89 names give 共计(-89-).
            assertEquals("共计(-" + n + "-)", label[1]);
            Harness.tap(nameList, n - 1, 0);
            Activity pics = Harness.next(names);
            // The last name opens page n/n; trim drops the trailing newline that row adds.
            assertEquals(n + "/" + n + " " + row(nameList, n - 1).trim(), title(pics));
            // Row g maps to folder f<g + 1>: row 0 to f1, row 6 to f7.
            assertEquals(Harness.server.getUrl() + "foimg/f" + (g + 1) + "/",
                    pics.getIntent().getStringExtra("pathimg"));
            assertEquals(n, ((ViewPager) pics.findViewById(R.id.pager)).getAdapter().getCount());
        }
    }

    /** The pages' title: opened at page 0 (no page change) and after swipes forward and back. */
    @Test
    public void titleFollowsThePage() throws Exception {
        Activity zh = Harness.feature(Harness.home(), 203);
        zh.findViewById(R.id.tv_music_11).performClick();
        Harness.idle();
        Activity wheels = Harness.next(zh);
        Harness.tap(wheels.findViewById(R.id.lv_playlist), 0, 0);
        Activity pics = Harness.next(wheels);
        assertEquals("1/22 阿弥陀佛咒轮", title(pics));
        ViewPager pager = pics.findViewById(R.id.pager);
        // The title is rebuilt on page change: a jump to 21, then a step back to 20.
        pager.setCurrentItem(21);
        Harness.idle();
        assertEquals("22/22 作明佛母咒轮", title(pics));
        pager.setCurrentItem(20);
        Harness.idle();
        assertEquals("21/22 准提佛母心咒咒轮", title(pics));
        // Back to 0 shows the title is recomputed, not kept from the opening one.
        pager.setCurrentItem(0, false);
        Harness.idle();
        assertEquals("1/22 阿弥陀佛咒轮", title(pics));
    }

    /** The toolbar hides 2 s after opening and 2 s after a touch ends; while touched it stays. */
    @Test
    public void toolbarHidesTwoSecondsAfterLastTouch() throws Exception {
        Activity groups = Harness.feature(Harness.home(), 0);
        Harness.tap(groups.findViewById(R.id.lv_playlist), 0, 0);
        Activity names = Harness.next(groups);
        Harness.tap(names.findViewById(R.id.lv_playlist), 0, 0);
        Activity pics = Harness.next(names);
        // While a picture loads its animator runs frames, which moves the looper's clock: wait for
        // the loads to end before timing.
        ViewPager pager = pics.findViewById(R.id.pager);
        // isComplete holds only after a successful load, so this waits for every made page to
        // finish.
        Harness.waitFor(() -> pages(pager).stream().allMatch(v -> ((Request) v.getTag()).isComplete()));
        View toolbar = pics.findViewById(R.id.toolbar);
        // Moves the clock 2 s, past the hide scheduled when the screen opened.
        later(2000);
        assertEquals(View.GONE, toolbar.getVisibility());

        // While a touch is down the toolbar shows and stays through 6 s of down and move.
        touch(pics, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        later(3000);
        touch(pics, MotionEvent.ACTION_MOVE);
        later(3000);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        touch(pics, MotionEvent.ACTION_UP);
        // After the touch ends it stays 1999 ms and hides at exactly 2000 ms.
        later(1999);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        later(1);
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    private static String row(ListView list, int position) {
        // A fresh row view from the adapter, with its visible texts joined one a line.
        return Harness.texts(list.getAdapter().getView(position, null, list));
    }

    private static String title(Activity pics) {
        return ((TextView) pics.findViewById(R.id.toolbar_title_pic)).getText().toString();
    }

    /** The pager's page views, left to right. */
    private static List<ImageView> pages(ViewPager pager) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            views.add((ImageView) pager.getChildAt(i));
        }
        // getChildAt order follows when a page was added, not its place; the left edge gives page
        // order.
        views.sort(Comparator.comparingInt(View::getLeft));
        return views;
    }

    /** Same colour, give or take JPEG rounding. */
    private static boolean near(int a, int b) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > 4) {
                return false;
            }
        }
        return true;
    }

    private static void touch(Activity activity, int action) {
        // A touch at (10, 10) with down and event time 0; dispatching through the activity lets it
        // see the event before any view does.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        Harness.idle();
    }

    private static void later(int millis) {
        // Advances the paused looper's clock and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
