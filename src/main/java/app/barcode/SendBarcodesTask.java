/*
 * Background thread that either runs the activity's transferData (type 0) or writes every stored
 * box record to a GB2312 text file and sends it with the native sqs_send_barcode call. The file
 * holds a Time line, a SID line, then one BoxCode and LocationCode line pair per row, in num_id
 * order. On a reply starting with SUCCESS, the count is shown and all rows with state 0 are marked
 * 1. Otherwise the reply text is shown. Every path dismisses sendDialog.
 */
package app.barcode;

import android.database.Cursor;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import allador.sqsamplesboxin.MainActivity;
import allador.sqsamplesboxin.jniUtils;

public class SendBarcodesTask extends Thread{
    
	public final String _sep;
	public final MainActivity _activity;
	public final String _savePath,_portStr;
	public final int _taskType;

	public SendBarcodesTask(MainActivity activity,String savepath,String portstr,int tasktype){
		super();
		this._taskType=tasktype;
		this._activity = activity;
		this._savePath = savepath;
		this._portStr = portstr;
		this._sep = " ";
	}
	
	public void run(){
		
		switch(this._taskType){
		case 0:
			_activity.transferData(this._savePath, this._portStr,this._sep);
			_activity.sendDialog.dismiss();
			break;
		default:
			int i_bc = 0;
			String filename = this._savePath + "/boxinsendtoserver.txt";
			// With the separator " ", this gives "In: ," followed by the save path and
			// "/boxinsendtoserver.txt".
			String params = "In:" + this._sep + "," + filename;
			Date today = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String todayStr = formatter.format(today);
			try (FileOutputStream stream = new FileOutputStream(filename)) {
					
				String todayInfo = "Time:" + todayStr + "\n";
				byte[] b = todayInfo.getBytes("GB2312");
				stream.write(b);
				String boxInSIDInfo = "SID:" + _activity.sid + "\n";
				b = boxInSIDInfo.getBytes("GB2312");
				stream.write(b);
				// Every row is written whatever its num_state, so rows already marked sent are
				// sent again.
				String sql = "select num_id,chr_lybarcode,chr_locationbarcode,num_state from sqs_boxin_barcode order by num_id ";
	            Cursor c = _activity.dbManager.database.rawQuery(sql, null);
	            while (c.moveToNext()) {
					String strBi_bcode = "BoxCode:" + c.getString(1) + "\n";
					b = strBi_bcode.getBytes("GB2312");
					stream.write(b);
					String strBi_bcode1 = "LocationCode:" + c.getString(2) + "\n";
					b = strBi_bcode1.getBytes("GB2312");
					stream.write(b);
					// Counts the rows written; the count is used in the success message.
					i_bc++;
	            }
	            c.close();
				stream.flush();
				stream.close();
			}
			catch (Exception e) {
				// A file or query error shows its message and stops before anything is sent.
				String err = e.getMessage();
				_activity.showMessage(err);
				_activity.sendDialog.dismiss();
		    	return;
			}
			String result = jniUtils.sqs_send_barcode(this._savePath, params, this._portStr);
			// A null reply ends the task silently apart from closing the dialog.
			if (result == null) {
				_activity.sendDialog.dismiss();
				return;
			}
			if (result.startsWith("SUCCESS")) {
				String str = "发送记录" + String.valueOf(i_bc) + "条";
				_activity.showMessage(str);
				// Only rows still at state 0 change, and rows already at 1 stay as they are.
				String sql = "update sqs_boxin_barcode set num_state = 1 where num_state = 0";
				_activity.dbManager.database.execSQL(sql);
		     }else{
		     	
		     	_activity.showMessage(result);		     	
		     }
			_activity.sendDialog.dismiss();
			break;
			}
	}
}
