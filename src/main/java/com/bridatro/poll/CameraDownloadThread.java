/*
 * Runs the camera data version check off the main thread, with url as the local version to
 * compare.
 */
package com.bridatro.poll;

import android.os.Looper;

import com.daldeto.database.UpdateDownloader;

final class CameraDownloadThread extends Thread {
    
    private MainPage page;
    private final String url;

    CameraDownloadThread(MainPage page, String url) {
        super();
        this.page = page;
        this.url = url;
    }

    @Override
    public final void run() {
        // UpdateDownloader creates a Handler, which needs this thread's Looper; loop() then
        // delivers its messages.
        Looper.prepare();
        new UpdateDownloader(page, "camera.tmp",
                MainPage.cameraDataUrl, page.downloadHandler).checkVersion(url);
        Looper.loop();
    }
}
