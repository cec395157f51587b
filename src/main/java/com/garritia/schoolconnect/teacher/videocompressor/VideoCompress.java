/*
 * compressVideoLow starts an AsyncTask that copies the source file to the destination path in 64
 * KB chunks. The listener hears onStart before the copy and onProgress at most once per whole
 * percent. It then hears onSuccess or onFail, all on the main thread. The caller can cancel the
 * returned task; a cancelled task calls neither outcome, because AsyncTask then runs onCancelled
 * instead of onPostExecute.
 */
package com.garritia.schoolconnect.teacher.videocompressor;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a video compressor: a transcoder would outgrow its one caller (FileUploadService),
 * so compressVideoLow copies the video to its destination unchanged, on a background thread,
 * and reports start, progress and the outcome on the main thread as a compressor would.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static VideoCompressTask compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.execute(srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener listener;

        public VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            File src = new File(paths[0]);
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(paths[1])) {
                // At least 1 so that a zero-length source does not divide by zero below.
                long total = Math.max(src.length(), 1);
                long done = 0;
                int shown = -1;
                byte[] buffer = new byte[64 * 1024];
                int n;
                // Cancellation is checked after every read, so the copy stops within one chunk,
                // and a chunk read after the cancel is not written.
                while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is published only when the whole percent changes. A 10 MB file
                    // takes 160 reads of 64 KB but gives at most 101 updates, from 0 to 100.
                    if ((int) (done * 100 / total) != shown) {
                        shown = (int) (done * 100 / total);
                        publishProgress(done * 100f / total);
                    }
                }
                // False when the loop ended through cancellation, though in that case the listener
                // is not told.
                return !isCancelled();
            } catch (Exception e) {
                Log.e("#EXC", e.toString());
                // Any I/O failure, including a source that cannot be opened, ends in onFail.
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            listener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
