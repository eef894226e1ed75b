/*
 * Wraps the app database. open builds BoxOpenHelper and keeps a writable database in a public
 * field that callers use for direct SQL; settings are read from and written to sqs_setting. open
 * must come before any method that touches database, which is null until then.
 */
package common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import barcode.BoxOpenHelper;

public class DbHelper {
    public SQLiteOpenHelper openHelper;
    public SQLiteDatabase database;

    public DbHelper(Context context) {
        // The activities make their DbHelper before they have a context; open() is handed one.
    }

    public void open(Context context) {
        openHelper = new BoxOpenHelper(context, "sqsboxin.db", null, 1);
        database = openHelper.getWritableDatabase();
    }

    public String getSetting(String name) {
        Cursor c = database.rawQuery("select chr_value from sqs_setting where chr_name = ?", new String[]{name});
        try {
            // A missing row and a null value both read as "", so callers get a string here either
            // way.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public void setSetting(String name, String value) {
        // Replace removes any row with the same chr_name before inserting, so each name holds one
        // value.
        database.execSQL("replace into sqs_setting (chr_name, chr_value) values (?, ?)", new Object[]{name, value});
    }

    public void closeDb() {
        database.close();
    }

    public String getInstNo(Context context) {
        return getSetting("m_InstNo");
    }

    public String getDeviceCode(Context context) {
        // Reads ANDROID_ID from system settings, not the database, so it works before open.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
