// Stand-in for PRDownloader (com.downloader): downloads over HTTP(S) with HttpURLConnection on a
// background thread and reports to the listeners on the main thread.
package com.downloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {

    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void cancelAll() {
        for (DownloadRequest request : new ArrayList<>(requests.values())) {
            request.cancel();
        }
    }

    static PRDownloaderConfig getConfig() {
        return config;
    }

    /** One request per download id at a time: a request for a download that is still going is not started twice. */
    static boolean register(DownloadRequest request) {
        DownloadRequest current = requests.get(request.getDownloadId());
        if (current != null && current != request
                && (current.getStatus() == Status.QUEUED || current.getStatus() == Status.RUNNING)) {
            return false;
        }
        requests.put(request.getDownloadId(), request);
        return true;
    }
}
