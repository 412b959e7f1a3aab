// Stand-in for PRDownloader's download request (com.downloader). It writes to "<fileName>.temp" in
// dirPath and renames it when done; with the database enabled a paused file is resumed by a Range request.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private volatile Status status = Status.QUEUED;
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // The same url, folder and file name give the same id, so a later request finds the earlier one's state.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        if (PRDownloader.register(this)) {
            // Each started request gets a new thread of its own. The library instead queues
            // requests on its own pooled executor.
            new Thread(this::run, "PRDownloader-" + downloadId).start();
        }
        return downloadId;
    }

    int getDownloadId() {
        return downloadId;
    }

    Status getStatus() {
        return status;
    }

    void pause() {
        if (status == Status.QUEUED || status == Status.RUNNING) {
            pauseRequested = true;
        }
    }

    void cancel() {
        if (status == Status.QUEUED || status == Status.RUNNING) {
            cancelRequested = true;
        } else if (status == Status.PAUSED) {
            cancelRequested = true;
            finishCancelled(tempFile());
        }
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void run() {
        PRDownloaderConfig config = PRDownloader.getConfig();
        File dir = new File(dirPath);
        File temp = tempFile();
        status = Status.RUNNING;
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dirPath);
            }
            // Without the database a leftover temp file is overwritten from byte zero. The
            // library, even without its database, resumes a download paused in the same run from
            // where it stopped.
            long existing = config.databaseEnabled && temp.isFile() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                String body = readAll(connection.getErrorStream());
                fail("HTTP " + code + " " + connection.getResponseMessage() + (body.isEmpty() ? "" : ": " + body));
                return;
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long written = append ? existing : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? 0 : written + length;

            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelRequested || pauseRequested) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(written, total);
                    }
                }
            }
            if (cancelRequested) {
                finishCancelled(temp);
                return;
            }
            if (pauseRequested) {
                pauseRequested = false;
                status = Status.PAUSED;
                post(() -> {
                    if (onPauseListener != null) {
                        onPauseListener.onPause();
                    }
                });
                return;
            }
            reportProgress(written, total == 0 ? written : total);
            File target = new File(dir, fileName);
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            status = Status.COMPLETED;
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            if (cancelRequested) {
                finishCancelled(temp);
            } else {
                fail(e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(long currentBytes, long totalBytes) {
        Progress progress = new Progress(currentBytes, totalBytes);
        post(() -> {
            if (onProgressListener != null) {
                onProgressListener.onProgress(progress);
            }
        });
    }

    private void finishCancelled(File temp) {
        temp.delete();
        status = Status.CANCELLED;
        post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    private void fail(String message) {
        status = Status.FAILED;
        Error error = new Error(message);
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        }
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
