/*
 * Handles OK and Cancel on the manual entry screen. OK trims the typed code and checks it against
 * the same BoxSettings rules used for scanned codes. A code that passes is sent back to
 * MainActivity with its flag, and the screen closes; Cancel only closes.
 */
package barcode;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import allador.sqsamplesboxin.AllaDorBoxInDataActivity;
import allador.sqsamplesboxin.MainActivity;

public class DataClickListener implements View.OnClickListener {
	public final AllaDorBoxInDataActivity _activity;
	public final int _btnIndex; // 0, ButtonOK; 1, ButtonCancel

	public DataClickListener(AllaDorBoxInDataActivity activity, int btnIndex) {
		this._activity = activity;
		this._btnIndex = btnIndex;
	}

	@Override
	public void onClick(View v) {
		switch (this._btnIndex) {
		case 0:
			String barcode = _activity.inputView.getText().toString().trim();
			if (!_activity.settings.matches(_activity.boxFlag, barcode)) {
				Toast.makeText(_activity, "条形码不符合规则", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(_activity, MainActivity.class);
			intent.putExtra("BOXFLAG", _activity.boxFlag);
			intent.putExtra("BARCODE", barcode);
			// CLEAR_TOP with SINGLE_TOP brings the running MainActivity back to the top and
			// delivers this intent to its onNewIntent, instead of making a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			_activity.startActivity(intent);
			_activity.finish();
			break;
		default:
			_activity.finish();
			break;
		}
	}
}
