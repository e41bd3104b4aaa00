/*
 * Stand-in for OkGo's FileCallback (see com.lzy.okgo.OkGo): saves the body in the Download folder
 * of external storage under the last segment of the URL, reporting progress on the main thread.
 */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(Response response) throws Exception {
        List<String> segments = response.request().url().pathSegments();
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The name comes from the URL only; OkGo's FileCallback first looks at a
        // Content-Disposition header.
        File file = new File(dir, segments.get(segments.size() - 1));
        Handler main = new Handler(Looper.getMainLooper());
        long totalSize = response.body().contentLength();
        long start = System.currentTimeMillis();
        long currentSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                currentSize += n;
                long size = currentSize;
                long speed = size * 1000 / Math.max(1, System.currentTimeMillis() - start);
                main.post(() -> downloadProgress(size, totalSize, totalSize > 0 ? (float) size / totalSize : 0, speed));
            }
        }
        return file;
    }

    /**
     * @param progress     0 to 1, 0 while the size is unknown
     * @param networkSpeed bytes per second
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
