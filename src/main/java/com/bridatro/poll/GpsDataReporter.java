/*
 * Reads the latest values from service.parser, shows the used-satellite count, and forwards the
 * position to MainPage. It then reposts service.parseRunnable to run again after one second.
 */
package com.bridatro.poll;

import java.util.Date;

final class GpsDataReporter implements Runnable {
    private NMEAService service;
    
    GpsDataReporter(NMEAService service) {
        this.service = service;
    }
    
    @Override
    public final void run() {

        service.parser.getValid();
        service.parser.getm_btRMCHour();
        service.parser.getm_btRMCMinute();
        service.parser.getm_btRMCSecond();
        int speed = service.parser.getSpeed();
        int satsInUse = service.parser.m_btGGANumOfSatsInUse();
        int angle = service.parser.getAngle();
        long longitude = service.parser.getLongitude();
        long latitude = service.parser.getLatitude();
        MainPage.satelliteCountText.setText(String.valueOf(satsInUse));
        
        // Longitude and latitude are scaled by 1e-5, so 11632000 becomes 116.32; altitude is
        // passed as 0.0 and the time is the current clock.
        service.mainPage.onPositionUpdate(service,
                satsInUse, speed, longitude * 1e-05,
                latitude * 1e-05,
                angle, 0.0, new Date().getTime());
        service.handler.postDelayed(service.parseRunnable,
                1000L);
    }
}
