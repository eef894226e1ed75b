/*
 * Confirm handler that deletes the single sqs_boxin_barcode row whose num_id equals the record id
 * given at construction.
 */
package app.barcode;

import android.content.DialogInterface;

import allador.sqsamplesboxin.MainActivity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final MainActivity _activity ;
	public final String _recordId;
	public DeleteConfirmListener(MainActivity activity, String recordId) {
		this._activity = activity;
		this._recordId = recordId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    String sql = "delete from sqs_boxin_barcode where num_id = ?";
    // The id is passed as a bound parameter, not joined into the SQL text, and the list is
    // refreshed afterwards to show the deletion.
    _activity.dbManager.database.execSQL(sql, new Object[]{this._recordId});
    _activity.refreshRecords();
    
	}

}
