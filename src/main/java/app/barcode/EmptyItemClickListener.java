/*
 * Item-click listener that ignores every click it receives.
 */
package app.barcode;

import android.view.View;
import android.widget.AdapterView;

public class EmptyItemClickListener implements AdapterView.OnItemClickListener {

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
