/*
 * On any button press, this starts the camera data download into camera.tmp once the version URL
 * proves reachable; otherwise it shows the network dialog instead.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

import com.daldeto.database.UpdateDownloader;
import com.daldeto.util.NetworkUtils;

final class CameraDialogListener implements
        DialogInterface.OnClickListener {

    private MainPage page;

    CameraDialogListener(MainPage page) {
        this.page = page;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isReachable(page,
                UpdateDownloader.versionUrl)) {
            new UpdateDownloader(page, "camera.tmp",
                    MainPage.cameraDataUrl, page.downloadHandler).startDownload();
        } else {
            NetworkUtils.showNetworkDialog(page);
        }
    }
}
