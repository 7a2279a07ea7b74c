/*
 * Uploads one file as a multipart POST (token, module, file) through HttpClient.send, so the
 * upload gets the same host rewrite, cookies and CSRF header as other requests. The answer body is
 * trimmed and passed to onSuccess. ProgressBody wraps the file body and counts bytes as OkHttp
 * writes them, posting each count to the main thread.
 */
package com.netease.avg.a13.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads one file to the file service: a multipart POST of the file with its upload token and
 * module; the answer's body is the url of the stored file. Goes through the app's HttpClient, so
 * its host follows the same server setting.
 */
public class FileUploadClient {
    /**
     * Used unless the client was built with testEnv; either host is replaced when HttpClient's
     * server property is set.
     */
    static final String UPLOAD_URL = "http://files.example/avg-portal-api/filepicker/upload";
    static final String TEST_UPLOAD_URL = "http://files-test.example/avg-portal-api/filepicker/upload";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final String mModule;
    private final boolean mTestEnv;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FileUploadClient(String module) {
        this(module, false);
    }

    public FileUploadClient(String module, boolean testEnv) {
        mModule = module;
        mTestEnv = testEnv;
    }

    public void upload(Context context, String token, File file, final FileUploadCallback callback)
            throws FileNotFoundException {
        // A missing path or a directory throws right away, before any request, and no callback is
        // called.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("module", mModule)
                .addFormDataPart("file", file.getName(),
                        new ProgressBody(RequestBody.create(OCTET_STREAM, file), callback))
                .build();
        // As an HttpCallback<String>, the answer body arrives unparsed.
        HttpClient.getInstance().send("POST", mTestEnv ? TEST_UPLOAD_URL : UPLOAD_URL, body, null,
                new HttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only 2xx answers reach onResponse, so any of them is reported as 200. A
                        // null body becomes "".
                        callback.onSuccess(200, response == null ? "" : response.trim());
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(-1, message);
                    }

                    // HttpClient calls this two-argument form, so the real status (or -1) is
                    // passed on rather than the fixed -1 of the one-argument form.
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure(code, message);
                    }
                });
    }

    /**
     * Reports the bytes written so far, on the main thread.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;
        private final FileUploadCallback mCallback;

        ProgressBody(RequestBody delegate, FileUploadCallback callback) {
            mDelegate = delegate;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For a file body this is the file's length, so the last report shows written equal to
            // total.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Counted only after the write succeeds.
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    // Copied into a final local so each posted report keeps the count from its own
                    // write.
                    final long written = mWritten;
                    // One report per chunk OkHttp writes; an inner class, so it shares the outer
                    // mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onProgress(written, total);
                        }
                    });
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mDelegate.writeTo(buffered);
            // Without this flush, bytes still in the buffer would not reach the counting sink, and
            // the last progress report would never come.
            buffered.flush();
        }
    }
}
