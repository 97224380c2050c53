package com.daldeto.mp3;

import android.content.Intent;
import android.os.Bundle;

/**
 * Sends the current name, position and duration in milliseconds under action "unistrong", then
 * reschedules itself one second later until removed.
 */
final class ProgressBroadcaster implements Runnable {
	
	private LocalPlayService act;
	
	
	ProgressBroadcaster(LocalPlayService act) {
		this.act=act;
	}
	
	@Override
	public final void run() {
		//用来发送进度
    	Intent intent2 = new Intent();     	
    	intent2.setAction("unistrong");
    	Bundle bundle = new Bundle(); 
    	bundle.putString("currentMp3Name", act.currentName); 
    	bundle.putInt("currentTime", LocalPlayService.player.getCurrentPosition()); 
    	bundle.putInt("durationTime", LocalPlayService.player.getDuration()); 
    	intent2.putExtras(bundle); 
    	act.sendBroadcast(intent2);                                    //发送进度广播
    	act.handler.postDelayed(act.progressTask, 1000);
	}
}
