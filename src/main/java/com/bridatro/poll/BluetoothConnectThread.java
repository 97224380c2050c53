/*
 * Opens an RFCOMM serial link to the device at service.bluetoothAddress on its own thread, storing
 * the device and socket in fields shared with LeiDaService. On success it posts
 * service.checkRunnable to the service handler. On any failure it sets connectionState to 0 and
 * broadcasts that value in a bundle.
 */
package com.bridatro.poll;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;

/**
 * Bluetooth connection thread
 */
final class BluetoothConnectThread extends Thread {

    private LeiDaService service;

    BluetoothConnectThread(LeiDaService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        Looper.prepare();

        service.device = service.bluetoothAdapter
                .getRemoteDevice(service.bluetoothAddress);

        BluetoothSocket tempSocket = null;
        try {
            tempSocket = service.device
                    .createRfcommSocketToServiceRecord(LeiDaService.sppUuid);
        } catch (IOException ioe) {
            // NOPMD
        }

        // If socket creation threw, tempSocket is still null here, so connect() throws and the
        // catch below reports the failure.
        service.socket = tempSocket;
        try {
            service.socket.connect();

            // start connection check runnable
            service.handler.post(service.checkRunnable);

        } catch (Exception e) {

            service.connectionState = 0;

            Intent intent = new Intent();
            intent.setAction("zenlance");

            // pass the connection state as bundle to the intent
            Bundle bundle = new Bundle();
            bundle.putInt("isConnection", service.connectionState);
            intent.putExtras(bundle);

            // send a broadcast
            service.sendBroadcast(intent);
        }
    }

}
