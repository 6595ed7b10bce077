/*
 * Holds static state shared by every screen and PlayService. The service registers here in its
 * onCreate and clears the slot in onDestroy. A null slot therefore means the service is not
 * running.
 */
package me.melnevik.foge.application;

import me.melnevik.foge.service.PlayService;

public class AppCache {
    /**
     * Where the playing lesson came from: 0 = a lesson list, 1 = the history (Music.index).
     */
    public static int type = 0;

    private static PlayService sPlayService;

    public static PlayService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayService service) {
        sPlayService = service;
    }
}
