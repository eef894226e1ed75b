/*
 * Handles the OK and Cancel buttons of the options screen. OK saves the six rule fields under
 * Start1 to Start3 and Len1 to Len3, each followed by the screen's boxFlag (the names
 * BoxSettings.load reads), then closes the screen. Any other index only closes it.
 */
package app.barcode;

import android.view.View;

import allador.sqsamplesboxin.AllaDorBoxInOptionActivity;

public class OptionClickListener implements View.OnClickListener {
	public final AllaDorBoxInOptionActivity _activity;
	public final int _btnIndex; // 0, ButtonOK; 1, ButtonCancel

	public OptionClickListener(AllaDorBoxInOptionActivity activity, int btnIndex) {
		this._activity = activity;
		this._btnIndex = btnIndex;
	}

	@Override
	public void onClick(View v) {
		switch (this._btnIndex) {
		case 0:
			// For example, boxFlag 1 stores "Start11" through "Len31". Text is saved as typed,
			// even when empty, and an empty length is later read as 0.
			String flag = String.valueOf(_activity.boxFlag);
			_activity.db.setSetting("Start1" + flag, _activity.start1View.getText().toString());
			_activity.db.setSetting("Start2" + flag, _activity.start2View.getText().toString());
			_activity.db.setSetting("Start3" + flag, _activity.start3View.getText().toString());
			_activity.db.setSetting("Len1" + flag, _activity.slen1View.getText().toString());
			_activity.db.setSetting("Len2" + flag, _activity.slen2View.getText().toString());
			_activity.db.setSetting("Len3" + flag, _activity.slen3View.getText().toString());
			_activity.finish();
			break;
		default:
			_activity.finish();
			break;
		}
	}
}
