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
        int Speed = service.parser.getSpeed();
        int NumOfSatsInUse = service.parser.m_btGGANumOfSatsInUse();
        int Angle = service.parser.getAngle();
        long Longitude = service.parser.getLongitude();
        long Latitude = service.parser.getLatitude();
        MainPage.satelliteCountText.setText(new StringBuilder(String
                .valueOf(NumOfSatsInUse)).toString());
        
        service.mainPage.onPositionUpdate(service,
                NumOfSatsInUse, Speed, Longitude * 1e-05,
                Latitude * 1e-05,
                Angle, 0.0, new Date().getTime());
        service.handler.postDelayed(service.parseRunnable,
                1000L);
    }
}
