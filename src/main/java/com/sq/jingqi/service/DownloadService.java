/*
 * Each onBind starts its own download thread and returns a new MsgBinder, through which the client
 * reaches the service and registers a listener. The thread's result is stored on the main thread.
 * report() hands it over only when both a result and a listener are present, whichever arrives
 * second.
 */
package com.sq.jingqi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 绑定时在后台线程把"url"下载到外部存储的qwls.apk，进度和结果在主线程交给监听。
 * 监听在绑定之后才设置，所以先下完的结果会留到设置监听时再交出。
 */
public class DownloadService extends Service {
    /**
     * Results and progress are posted through this handler, so the download thread never touches
     * mSucceeded or mListener directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadListener mListener;
    /**
     * Null while the download is still running; true or false once it has ended.
     */
    private Boolean mSucceeded;

    public interface DownloadListener {
        void onProgressChange(int progress);

        void onFinish();

        void onFailed();
    }

    public class MsgBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeeded = download(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSucceeded = succeeded;
                        report();
                    }
                });
            }
        }).start();
        return new MsgBinder();
    }

    public void setProgressListener(DownloadListener listener) {
        mListener = listener;
        // Delivers a result that has already arrived; calling this again after the result repeats
        // onFinish or onFailed.
        report();
    }

    private void report() {
        if (mListener == null || mSucceeded == null) {
            return;
        }
        if (mSucceeded) {
            mListener.onFinish();
        } else {
            mListener.onFailed();
        }
    }

    private boolean download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails without creating the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the length is unknown; then no progress is posted,
            // only the final result.
            long total = connection.getContentLength();
            File file = new File(Environment.getExternalStorageDirectory(), "qwls.apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent of bytes received: 4,096 of 16,384 gives 25. Progress posted
                        // before a listener exists is dropped.
                        postProgress((int) (done * 100 / total));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void postProgress(int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgressChange(progress);
                }
            }
        });
    }
}
