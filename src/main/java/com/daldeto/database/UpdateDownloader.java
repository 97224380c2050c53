/*
 * Checks a remote version file against the local data version, asks the user whether to download,
 * and then runs the download behind a progress dialog. checkVersion shows the prompt, and its
 * download buttons call startDownload. startDownload builds a DownloadManager, lets
 * prepareDownload choose between resume and restart, and starts the thread. Progress flows from
 * DownloadThread through DownloadHandler into the static progressDialog, and the final result goes
 * to the handler the caller passed in.
 */
package com.daldeto.database;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;
import com.daldeto.http.HttpClient;
import com.daldeto.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 下载对话框
 * 
 * 
 */
public final class UpdateDownloader {
    /**
     * Static so that DownloadHandler and the dialog listeners can reach it; each startDownload
     * replaces it with a new dialog.
     */
    public static ProgressDialog progressDialog = null;

    private static boolean checking = false;

    // dsa data version
    public static String versionUrl = "http://www.vendor.example/Public/Uploads"
            + "/Android/Android_version.txt";

    // version check connection
    private HttpURLConnection versionConnection;

    // download instance
    DownloadManager downloadManager;

    // data dir
    private String dataDir = Environment.getExternalStorageDirectory()
            + "/dsa/";

    /**
     * Fixed destination of a finished download: DownloadHandler deletes it and renames the temp
     * file onto it.
     */
    String binFilePath = Environment.getExternalStorageDirectory()
            + "/dsa/" + "camera.bin";

    // handler used to update the progress of the download
    private Handler progressHandler = new DownloadHandler(this);

    private Context context;

    // data temp filepath
    String tempFilePath;

    // destination URL
    String downloadUrl;

    // 接口实例
    Handler handler;

    // 构造函数
    public UpdateDownloader(Context context, String tempFilename,
            String downloadUrl, Handler handler) {
        this.context = context;
        // dataDir ends with a slash, so a name of camera.tmp gives <storage>/dsa/camera.tmp;
        // DownloadManager looks for temp data only under that name.
        this.tempFilePath = this.dataDir + tempFilename;
        this.downloadUrl = downloadUrl;
        // Receives the final result: what=1, arg1=1 after a complete download, and what=2, arg1=2
        // after a failed one.
        this.handler = handler;
    }

    /**
     * check temp file;
     * 
     * @return result
     */
    private boolean checkTempFile() {
        // check SD card;
        if (NetworkUtils.isSdCardMounted()) {
            final File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                return true;
            } else {
                // create folder
                final File dir = new File(dataDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // create temp file
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns true even if createNewFile threw; only an unmounted card gives false.
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The card is checked twice, here and inside checkTempFile; a missing card leads to the same
     * toast either way.
     */
    public final void startDownload() {

        // check sd card
        if (NetworkUtils.isSdCardMounted()) {

            // create temp file
            if (checkTempFile()) {
                // Set up the progress dialog defaults.
                progressDialog = new ProgressDialog(context);
                progressDialog.setIcon(R.drawable.icon);
                progressDialog.setTitle("DSA数据下载进度");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,
                        "后台下载", new DismissProgressListener(this)
                        );
                progressDialog.setButton(
                        ProgressDialog.BUTTON_NEGATIVE, "取消下载",
                        new CancelDownloadListener(this));

                // The dialog is shown before prepareDownload, whose network calls run on this same
                // thread before the progress values are set.
                progressDialog.show();

                // start download
                // create download manager
                downloadManager = new DownloadManager(this.downloadUrl,
                        this.tempFilePath, this.context, progressHandler);

                // insert record
                DownloadSegment downloadSegment = downloadManager
                        .prepareDownload();
                // Without the file's length the download fails as a broken one does.
                if (downloadSegment == null) {
                    // Message 2 reaches DownloadHandler, which closes the dialog and forwards
                    // what=2 to the caller's handler.
                    progressHandler.sendEmptyMessage(2);
                    return;
                }

                // On resume the bar starts partway: a 5000-byte segment with 2048 done shows 2048
                // of 5000, and the thread's chunks add the remaining 2952.
                progressDialog.setMax(downloadSegment.fileSize);
                progressDialog.setProgress(downloadSegment.getCompleteSize());

                // begin download task
                downloadManager.resumeDownload();

            } else {
                NetworkUtils
                        .showToast(this.context, "无SD卡,请插入可用的SD卡");
            }
        } else {
            NetworkUtils.showToast(this.context, "无SD卡,请插入可用的SD卡");
        }
    }

    /**
     * DSA数据版本检测
     * 
     * @param localVersion
     *            本地数据版本
     */
    public final void checkVersion(String localVersion) {
        // 连接服务器
        versionConnection = HttpClient.openConnection(this.context,
                UpdateDownloader.versionUrl);
        // Only a response code other than -1 goes on to read the version; -1 ends the check
        // silently.
        if (HttpClient.getResponseCode(versionConnection) != -1) {
            String remoteVersion = NetworkUtils.stripSpaces(HttpClient
                    .readContent(versionConnection));
            // The description is whatever follows the 9-character marker describe=, so a reply
            // ending in describe=abc gives abc.
            String version = NetworkUtils.parseVersion(remoteVersion);
            // An error page or other reply without the markers is ignored, as an unreachable server is.
            if (version == null) {
                return;
            }

            // 版本描述
            String describe = remoteVersion.substring(remoteVersion
                    .indexOf("describe=") + 9);

            // The prompt appears only while MainPage.running is true; otherwise a differing
            // version is ignored until the next check.
            if (MainPage.running) {
                // compare version and download
                if (!localVersion.equals(version)) {

                    // An existing temp file marks a partial download, so the prompt offers to
                    // continue; both download answers call startDownload, which decides whether to
                    // resume.
                    if (new File(tempFilePath).exists()) {

                        new AlertDialog.Builder(context)
                                .setTitle("DSA 温馨提醒：")
                                .setMessage(
                                        "检测到"
                                                + describe
                                                + "最新DSA数据，是否继续下载最新DSA数据？"
                                                + "(因升级所产生的GPRS流量服务费由运营商收取，ExampleCo提供的数据升级免费！)")
                                .setPositiveButton("下载",
                                        new UpdateConfirmListener(
                                                this)
                                )
                                .setNegativeButton("取消",
                                        new UpdateCancelListener(
                                                this)
                                )
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(this.context)
                                .setTitle("DSA 温馨提醒：")
                                .setMessage(
                                        "检测到"
                                                + describe
                                                + "最新DSA数据，是否下载最新DSA数据？"
                                                + "(因升级所产生的GPRS流量服务费由运营商收取，ExampleCo提供的数据升级免费！)")
                                .setPositiveButton("下载",
                                        new UpdateDownloadListener(
                                                this)
                                )
                                .setNegativeButton("取消",
                                        new UpdateIgnoreListener(
                                                this)
                                )
                                .create()
                                .show();
                    }
                }
            }

        }
    }

}
