/*
 * Handles buttons on the registration screen. Only index 3 does anything: it closes the screen.
 */
package listeners;

import android.view.View;

import allador.sqsamplesboxin.AllaDorBoxIn_RegActivity;

public class RegClickListener implements View.OnClickListener {
	public final int _btnIndex; // 3, ButtonCancel
	public final AllaDorBoxIn_RegActivity _activity;

	public RegClickListener(int btnIndex, AllaDorBoxIn_RegActivity activity) {
		this._btnIndex = btnIndex;
		this._activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (this._btnIndex) {
		case 3:
			_activity.finish();
			break;
		}
	}
}
