/*
 * Wraps an OkHttp response body so that reading it reports download progress. source() wraps the
 * delegate's source once in a counting ForwardingSource and caches it. Each read that raises the
 * running byte total posts that total and the content length to the listener on the main thread.
 */
package com.pelrinex.foundationsdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wrapper for the OkHttp response body that has a listener to the download progress events.
 */
public class PLVCountingResponseBody extends ResponseBody {

    /**
     * A single handler on the main looper, shared by every instance, so listener callbacks run on
     * the UI thread whichever thread reads the body.
     */
    public static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private BufferedSource bufferedSource;
    private PLVRfProgressListener internalProgressListener;
    private ResponseBody responseBody;

    public PLVCountingResponseBody(final ResponseBody responseBody, final PLVRfProgressListener internalProgressListener) {
        this.internalProgressListener = internalProgressListener;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and cached, so every caller shares one buffer and one byte
        // count; wrapping again would start a second count at zero.
        if ( bufferedSource == null ) {
            bufferedSource = Okio.buffer( source( responseBody.source() ) );
        }

        return bufferedSource;
    }

    private Source source( Source source ) {
        return new ForwardingSource( source ) {

            long totalBytesRead = 0L;
            long lastTotalBytesRead = 0L;

            @Override
            public long read( Buffer sink, long byteCount ) throws IOException {
                long bytesRead = super.read( sink, byteCount );

                // A read returns -1 at end of stream, and that adds zero, so the total stays at
                // bytes actually delivered: reads of 8192, 100 and then -1 give 8292.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;

                if ( internalProgressListener != null ) {
                    // Posts only when the total has changed, so the final -1 read and zero-byte
                    // reads add no extra callback.
                    if ( lastTotalBytesRead != totalBytesRead ) {
                        lastTotalBytesRead = totalBytesRead;
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // contentLength() comes from the wrapped body, and OkHttp reports
                                // -1 there when the length is unknown.
                                internalProgressListener.onProgress( totalBytesRead, contentLength() );
                            }
                        });
                    }
                }

                return bytesRead;
            }

        } ;
    }

}
