package com.daldeto.mp3;

import android.media.MediaPlayer;

/**
 * After a track ends, advances to the next playable file and wraps at the end.
 */
final class SequentialCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService act;
	
	
    SequentialCompletionListener(LocalPlayService act) {
		this.act=act;
	}


	@Override
	public final void onCompletion(MediaPlayer arg0) {
		
		act.playNext();		
	}
}
