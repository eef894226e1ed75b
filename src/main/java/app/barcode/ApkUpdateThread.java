package app.barcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import allador.sqsamplesboxin.MainActivity;

public class ApkUpdateThread extends Thread{
  
    public final MainActivity _activity ;
    public final int _actionType;

    public ApkUpdateThread(MainActivity activity,int actionType){
      super();
      this._actionType = actionType;
      this._activity = activity;   
    }
    public void run(){
    	StringBuilder sb = new StringBuilder();
       
    	switch(this._actionType){
    	case 0:	
    		String downloadPath= Environment.getExternalStorageDirectory()+ "/Vendor/VendorBoxIn.apk";
    		String urlStr = "https://www.vendor.example/download/VendorBoxIn.apk";
    		if (URLUtil.isNetworkUrl(urlStr)){
    			try{    				
    				URL url = new URL(urlStr);
    				URLConnection conn = url.openConnection();
    				conn.connect();
    				InputStream ins = conn.getInputStream();
    				if(ins == null)sb.append("stream is null");
    				FileOutputStream fos = new FileOutputStream(downloadPath);
    				byte buf[] = new byte[128];
    				int amount;
    				// Copies in 128-byte chunks; the loop stops once read returns 0 or less, and
    				// -1 marks the end of the stream.
    				while ((amount = ins.read(buf)) > 0){
    					fos.write(buf, 0, amount);
    				}
    				ins.close();
    				fos.close();
    			}
    			catch (Exception e){
    			    // On any failure the method returns right after dismissing the dialog, so the
    			    // install step below is never reached.
    			    Log.i("sqsdb.uploadFile", String.valueOf(e.getMessage()));
    			_activity.showMessage(sb.append(e.getMessage()).toString());
    			_activity.updateDialog.dismiss(); 
    	    	return;
    			}
    		}
    		else {
    			sb.append("\ufffd\ufffd\ufffd\ufffd\ufffdURL");
    		}
    		String apkPath= Environment.getExternalStorageDirectory()+ "/Vendor/VendorBoxIn.apk";
    		File file = new File(apkPath);
    		// The install step only checks that the file exists at the fixed path, so when the URL
    		// check fails it can still open a file that is already there.
    		if(file.exists()){
    	    	Intent intent = new Intent();
    	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这个语句让intent成为开辟新的task
    	    	intent.setAction(android.content.Intent.ACTION_VIEW);
    	    	String fileName = file.getName();
    	    	String[][] _map = _activity.mimeTable ;
    	    	String type = "*/*";        	
    	    	int dotIndex = fileName.lastIndexOf(".");
    	    	if(dotIndex >= 0){
    	    		// The extension keeps its dot and is lowercased, so "VendorBoxIn.apk" gives
    	    		// ".apk", which is compared with column 0 of each mimeTable row.
    	    		final String end=fileName.substring(dotIndex, fileName.length()).toLowerCase();
    	    		if(end!=""){
    	    			// The loop has no break, so when several rows match, the last matching row
    	    			// sets the type.
    	    			for(int i=0;i<_map.length;i++){ //数组里面存好了类型定义
    	    				if(end.equals(_map[i][0]))
    	    					type = _map[i][1];
    	    			}
    	    		}
    	    	}
    	    	intent.setDataAndType(Uri.fromFile(file), type);		
    			_activity.startActivity(intent);    	    
    		}
    		_activity.updateDialog.dismiss();
    		 break;
    	default:
    		// currDeviceId is read from the activity instance, while curDir is a static field of
    		// MainActivity.
    		String currDeviceId = _activity.currDeviceId;
    		String curDir = MainActivity.curDir;
    		_activity.transferData(currDeviceId, curDir, " ");
    		_activity.updateDialog.dismiss(); 
    		break;
    	}
    	
    }  
}
