/*
 * Seeks a finished MediaPlayer back to the start so the next play begins at the beginning.
 */
package app.barcode;

import android.media.MediaPlayer;

public class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener{
	
	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
