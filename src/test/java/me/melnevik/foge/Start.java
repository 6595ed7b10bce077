/*
 * A fresh install is prepared through Harness, SplashActivityMark is launched, and the test prints
 * its class name, the address of Harness.server and every text in its view tree. It asserts
 * nothing, so it fails only on an exception.
 */
package me.melnevik.foge;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.melnevik.foge.activity.SplashActivityMark;

/**
 * The program's start (README): the launcher activity created as Android would, under Robolectric,
 * with the board server stand-in running; prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Harness.freshInstall();
        Activity activity = Harness.start(SplashActivityMark.class);
        System.out.println("== " + activity.getClass().getSimpleName() + " (board server at "
                + Harness.server.getUrl() + ")");
        System.out.print(Harness.texts(activity.getWindow().getDecorView()));
    }
}
