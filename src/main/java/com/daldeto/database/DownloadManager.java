/*
 * Prepares and starts a resumable HTTP download into a local file, keeping progress in a
 * DownloadDao record keyed by URL. prepareDownload must run first: it decides whether to resume or
 * start over, presizes the file, and inserts the record. resumeDownload then reads that record and
 * hands its range to a DownloadThread. The static connection and randomFile are the ones the
 * running DownloadThread uses, and CancelDownloadListener closes randomFile through them.
 */
package com.daldeto.database;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.daldeto.util.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 * 
 * 
 */
public final class DownloadManager {

    // 下载路径
    private String url;

    // 存放路径
    String savePath;

    private Context context;

    // 文件大小
    private int contentLength;

    /**
     * Shared across all instances: each DownloadThread.run assigns them, so a second thread would
     * overwrite the first one's handles.
     */
    public static RandomAccessFile randomFile = null;
    public static HttpURLConnection connection = null;

    // Handler
    Handler handler;

    // Dao
    DownloadDao recordStore;

    // data temp filepath
    private String tempFilePath = Environment.getExternalStorageDirectory()
            + "/dsa/" + "camera.tmp";

    // 构造函数
    public DownloadManager(String url, String savePath,
            Context context, Handler handler) {
        // setting member variable
        this.url = url;
        this.savePath = savePath;
        this.context = context;
        this.handler = handler;

        // create dao instance
        this.recordStore = new DownloadDao(context);
    }

    // 获取文件大小
    // False when the length can't be had: a failed connection or an
    // unknown length reads as -1, which setLength refuses.
    private boolean fetchContentLength() {
        // These locals shadow the static connection and randomFile, so presizing never touches the
        // handles a running DownloadThread uses.
        HttpURLConnection connection = null;
        RandomAccessFile randomFile = null;
        try {
            connection = (HttpURLConnection) new URL(
                    this.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // A 5000-byte response gives 5000, which setLength turns into a 5000-byte local file
            // that DownloadThread later fills by seeking.
            this.contentLength = connection.getContentLength();

            // 在本地创建一个大小与下载文件相同的
            // 文件
            File file = new File(savePath);
            if (!file.exists()) {
                // 如果文件不存在，则新建
                file.createNewFile();
            }
            // 随机存取流
            randomFile = new RandomAccessFile(file,
                    "rwd");
            randomFile.setLength(contentLength);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // insert record and return DownloadInfo instance; null, with nothing recorded, when the file's
    // length can't be fetched
    public final DownloadSegment prepareDownload() {

        final String url = this.url;
        DownloadInfo info;

        // local data temp path
        String localTempPath = this.tempFilePath;

        DownloadSegment downloadSegment;

        // if task is not in the database
        if (this.recordStore.isAbsent(url)) {
            // A new URL always starts from byte 0; the record is inserted only after the length is
            // known, so a failed fetch leaves the table unchanged.
            if (!this.fetchContentLength()) {
                return null;
            }
            // get latest version
            String latestVersion = NetworkUtils.fetchVersion(this.context,
                    UpdateDownloader.versionUrl);

            // insert record with the latest version number
            info = new DownloadInfo(0, this.contentLength - 1, 0, this.url,
                    latestVersion);
            this.recordStore.insert(info);

            downloadSegment = new DownloadSegment(this.contentLength, 0,
                    this.url);

            // if task is in the database
        } else {

            // Query db by url
            info = this.recordStore.queryByUrl(url);

            // get latest version
            String latestVersion = NetworkUtils.fetchVersion(this.context,
                    UpdateDownloader.versionUrl);

            // This checks the fixed camera.tmp path in tempFilePath, not savePath, so the two
            // agree only when the caller's temp name is camera.tmp.
            final File tempFile = new File(localTempPath);

            // if temp file exists
            if (tempFile.exists()) {

                // compare version
                // if version numbers matches, resume download
                // An unknown latest version (null) counts as changed.
                if (latestVersion != null && latestVersion.equals(info.getVersion())) {

                    // calculate download block size
                    int completedSize = info.getCompletedSize();
                    // The block size comes from the stored range, so a record for 0 to 4999 with
                    // 2048 done resumes as a 5000-byte segment with 2048 complete.
                    int blockSize = info.getEndPos()
                            - info.getStartPos() + 1;

                    // if temp file is empty
                    if (tempFile.length() == 0) {
                        // An empty temp file has nothing to resume, so the file and record are
                        // dropped and the download restarts at byte 0.
                        deleteAndRestart(localTempPath);

                        if (!this.fetchContentLength()) {
                            return null;
                        }

                        // insert record with the latest version number
                        info = new DownloadInfo(0, this.contentLength - 1,
                                0, this.url, latestVersion);
                        this.recordStore.insert(info);

                        downloadSegment = new DownloadSegment(
                                this.contentLength, 0, this.url);
                    } else {
                        downloadSegment = new DownloadSegment(blockSize,
                                completedSize, this.url);
                    }

                    // if version numbers don't match, delete old data and
                    // restart
                } else {

                    // A changed or unknown server version discards the partial file and its
                    // record, then starts over with the new version stored.
                    deleteAndRestart(localTempPath);

                    if (!this.fetchContentLength()) {
                        return null;
                    }

                    // insert record with the latest version number
                    info = new DownloadInfo(0, this.contentLength - 1, 0,
                            this.url, latestVersion);
                    this.recordStore.insert(info);

                    downloadSegment = new DownloadSegment(this.contentLength,
                            0, this.url);
                }

                // if temp file doesn't exist and record exists
            } else {
                // No temp file means there is nothing to resume: the length is fetched again,
                // which also recreates and presizes the file at savePath.
                if (!this.fetchContentLength()) {
                    return null;
                }

                // insert record with the latest version number
                info = new DownloadInfo(0, this.contentLength - 1, 0,
                        this.url, latestVersion);
                this.recordStore.insert(info);

                downloadSegment = new DownloadSegment(this.contentLength, 0,
                        this.url);
            }
        }
        // return DownloadSegment object
        return downloadSegment;
    }

    /**
     * delete temp file from SD card
     */
    private void deleteAndRestart(String localTempPath) {
        // Nothing is removed unless the card is mounted. The record is looked up by the url field,
        // while the parameter supplies only the file path.
        if (NetworkUtils.isSdCardMounted()) {
            final File tempFile = new File(localTempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // delete record from database
            this.removeRecord(url);
        }
    }

    // remove record
    public final void removeRecord(String url) {
        this.recordStore.deleteByUrl(url);
    }

    // start download task
    public final void resumeDownload() {
        // get download info
        DownloadInfo info = this.recordStore.queryByUrl(url);

        // Needs the record that a successful prepareDownload inserted; with a range of 0 to 4999
        // and 2048 done, the thread requests bytes 2048 to 4999.
        new DownloadThread(this, info.getStartPos(), info.getEndPos(),
                info.getCompletedSize(), info.getUrl()).start();
    }
}
