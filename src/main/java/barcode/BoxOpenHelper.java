/*
 * Creates the app's SQLite schema on first open. The pair table numbers its rows by autoincrement
 * and starts num_state at 0. The settings table is keyed by chr_name, so writing a name again
 * replaces its value.
 */
package barcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BoxOpenHelper extends SQLiteOpenHelper {
	
   
	
	public BoxOpenHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    db.execSQL("create table sqs_boxin_barcode (num_id integer primary key autoincrement, chr_lybarcode text, chr_locationbarcode text, num_state integer default 0)");
	    db.execSQL("create table sqs_setting (chr_name text primary key, chr_value text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DBAdapter", "Upgrading database from version " + oldVersion
			    + " to "
			    + newVersion + ", which will destroy all old data");
	    db.execSQL("DROP TABLE IF EXISTS sqs_oninlabel");
	    Log.i("","execSQL");
        }

}
