/*
 * Long-press handler for two kinds of list. For kind 0, position 3 opens AllaDorBoxInDataActivity
 * with BOXFLAG 1, and position 5 opens it with BOXFLAG 0, but only once a box barcode has been
 * entered. For any other kind, the pressed position indexes idList, and a confirmation dialog lets
 * DeleteConfirmListener delete that record.
 */
package app.barcode;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import allador.sqsamplesboxin.MainActivity;
import allador.sqsamplesboxin.R;
import allador.sqsamplesboxin.AllaDorBoxInDataActivity;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MainActivity _activity;
    public final int _kind;
	public ItemLongClickListener(MainActivity activity,int kind){
	 	 this._activity = activity;
	 	 this._kind = kind;
   }
  
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
			{		
		switch (this._kind){
		case 0:
		// Positions other than 3 and 5 do nothing for kind 0.
		if(3 == position)
		{
			 Intent intent = new Intent();
			 intent.setClass(_activity,AllaDorBoxInDataActivity.class);
			 intent.putExtra("BOXFLAG", 1);
			 _activity.startActivity(intent); 	
		}
		else if(5 == position){
			// With an empty box barcode, a tip is shown and no activity is opened.
			if(_activity.boxInfo.boxBarcode.length() == 0){
				_activity.showTip("请输入冻存盒条形码",false);
			}else{
			Intent intent0 = new Intent();
			intent0.setClass(_activity,AllaDorBoxInDataActivity.class);
			intent0.putExtra("BOXFLAG", 0);
			_activity.startActivity(intent0); 
			}
		}
		break;
		
		default:
			
			String recordId = _activity.idList.get(position);
			// An idList entry equal to "ID", ignoring case, ends the press without any dialog.
			if(recordId.compareToIgnoreCase("ID")==0)
				return true;
			AlertDialog.Builder d = new AlertDialog.Builder(_activity);
			d.setIcon(R.drawable.question);
			d.setTitle(_activity.getString(R.string.app_name));
			d.setMessage(_activity.getString(R.string.DeleteSure)+ "[" + recordId +"]");
			d.setPositiveButton("OK", new DeleteConfirmListener(_activity,recordId));
			// Type 2 makes ClearConfirmListener do nothing, so Cancel just closes the dialog.
			d.setNegativeButton("Cancel", new ClearConfirmListener(_activity,2));
			d.setCancelable(true);
			d.create().show();
		}
		// Returning true marks the long press as consumed.
		return true;
		}
   
}
