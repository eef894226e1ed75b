/*
 * Click handler whose action is fixed by the index given at construction. Index 0 opens the
 * options menu, index 1 relists the current directory and refreshes the list, and any other index
 * toggles the flash.
 */
package app.barcode;

import android.view.View;

import allador.sqsamplesboxin.MainActivity;
import allador.sqsamplesboxin.R;

public class ButtonClickListener implements View.OnClickListener{
  
    public final MainActivity _activity ;
    public final int _btnIndex; // 0，MenuButton； 1，ListCurDir； 2，Flash
    
   public ButtonClickListener(MainActivity activity,int btnIndex){
      this._btnIndex = btnIndex;
      this._activity = activity;   
    }
  @Override
  public void onClick(View v){
	  switch (this._btnIndex){
	  case 0:
		  this._activity.openOptionsMenu(); 
		  break;
	  case 1:
		    String currDeviceId = _activity.currDeviceId;
		  	String curDir = MainActivity.curDir;
		  	_activity.listCurDir(currDeviceId, curDir);
		  	_activity.refreshDirList();
		  	break;
	  default:
		  int flashState = _activity.flashState;
		  // flashState switches between 0 and 2, and any other value is left as it is. Even then,
		  // flashToggled is still set and a restart_preview message is still sent to the handler.
		  if(flashState==0)
			  _activity.flashState=2;
		  else if(flashState==2)
		      _activity.flashState=0;
		  _activity.flashToggled = true;
		  _activity.handler.sendEmptyMessage(R.id.restart_preview);
		  break;
	  }
	 
  }
}
