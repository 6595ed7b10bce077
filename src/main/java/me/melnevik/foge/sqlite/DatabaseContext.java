/*
 * Wraps a Context so that database files live at the root of external storage instead of the app's
 * own database directory. getDatabasePath builds that location and creates its parent folders, and
 * both openOrCreateDatabase overloads open the file found there.
 */
package me.melnevik.foge.sqlite;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DatabaseContext extends ContextWrapper {
    private static final String DEBUG_CONTEXT = "DatabaseContext";

    public DatabaseContext(Context base) {
        super(base);
    }
    @Override
    public File getDatabasePath(String name) {
        String dbDir  = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A name with slashes nests the file, e.g. "app/x.db" gives "<external>/app/x.db", and the
        // "app" folder is created below if missing.
        dbDir += "/" + name;
        String dbPath = dbDir;
        File dir = new File(dbDir);
        // create the missing parent folders
        if (!dir.getParentFile().exists()) {
            dir.getParentFile().mkdirs();
        }
        dir=new File(dbPath);
        return dir;

    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The error handler is dropped here, and the overload below also passes a null factory and
        // never uses mode.
        return openOrCreateDatabase(name, mode, factory);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
