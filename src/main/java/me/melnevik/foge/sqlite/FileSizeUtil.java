/*
 * Deletes the plain files directly inside a folder and leaves its subfolders and their contents
 * untouched.
 */
package me.melnevik.foge.sqlite;

import java.io.File;

public class FileSizeUtil {

    /**
     * Deletes the files in the folder (not the folder itself nor its subfolders).
     */
    public static void cleanCustomCache(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles gives null when the path is missing or is not a folder, so nothing happens
        // then.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
