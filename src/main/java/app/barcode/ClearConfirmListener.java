/*
 * Dialog button handler that, for type 0, deletes every row of sqs_boxin_barcode and refreshes the
 * shown records. With any other type it does nothing, which is why type 2 serves as a Cancel
 * handler.
 */
package app.barcode;

import android.content.DialogInterface;

import allador.sqsamplesboxin.MainActivity;

public class ClearConfirmListener implements DialogInterface.OnClickListener{
	public final MainActivity _activity ;
	public final int _type; //0, clear all; any other value does nothing
	    
	public ClearConfirmListener(MainActivity activity,int type){ 
	      this._activity = activity;
	      this._type = type;
	      
	}  
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (this._type){
        case 0:
		    String sql = "delete from sqs_boxin_barcode ";
		    _activity.dbManager.database.execSQL(sql);
		    _activity.refreshRecords();
        // Case 0 falls through to default, and default only breaks.
        default:
           break;
		}
		
	}

}
