/*
 * Holds a download's total size, the bytes already received and its URL, all fixed at
 * construction; only the received count has a public getter.
 */
package com.daldeto.database;

/**
 * The part of the file still to fetch: its whole size and how much of it is already on disk.
 */
public final class DownloadSegment {
    // file size
    int fileSize;

    // downloaded size
    private int completeSize;

    // download path
    private String url;

    public DownloadSegment(int fileSize, int completeSize, String url) {
        this.fileSize = fileSize;
        this.completeSize = completeSize;
        this.url = url;
    }

    // completeSize getter
    public final int getCompleteSize() {
        return this.completeSize;
    }
}
