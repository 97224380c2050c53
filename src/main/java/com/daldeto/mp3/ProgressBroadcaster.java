/*
 * Periodic task that broadcasts the current track name, playback position and duration, then
 * reschedules itself one second later on the service's handler. It keeps running until the service
 * removes progressTask from that handler.
 */
package com.daldeto.mp3;

import android.content.Intent;
import android.os.Bundle;

final class ProgressBroadcaster implements Runnable {
	
	private LocalPlayService service;
	
	
	ProgressBroadcaster(LocalPlayService service) {
		this.service=service;
	}
	
	@Override
	public final void run() {
		//用来发送进度
    	Intent intent = new Intent();     	
    	intent.setAction("unistrong");
    	Bundle bundle = new Bundle(); 
    	bundle.putString("currentMp3Name", service.currentName); 
    	// Position and duration are read from the shared static player, in milliseconds.
    	bundle.putInt("currentTime", LocalPlayService.player.getCurrentPosition()); 
    	bundle.putInt("durationTime", LocalPlayService.player.getDuration()); 
    	intent.putExtras(bundle); 
    	service.sendBroadcast(intent);                                    //发送进度广播
    	service.handler.postDelayed(service.progressTask, 1000);
	}
}
