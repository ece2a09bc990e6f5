/*
 * source() wraps the body's stream once in a counting source. Each read adds the bytes read to a
 * running total. The percentage of contentLength is then sent to the listener, but only when it
 * differs from the last value.
 */
package com.synevia.calbetec.net.glide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports, as it is read, the percentage loaded to the listener
 * registered in ProgressInterceptor for the URL.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // The listener is looked up once, so one registered for this URL after construction is
        // never seen. A null listener means bytes are still counted but nothing is reported.
        listener = ProgressInterceptor.LISTENER_MAP.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is cached so every caller reads through the same counting wrapper. A new
        // wrapper on each call would restart totalBytesRead and report wrong percentages.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {

        long totalBytesRead = 0;
        int currentProgress;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = contentLength();
            if (bytesRead == -1) {
                // At end of stream the total is set to the full length, so the last report is 100
                // even if the counted bytes fell short.
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // An unknown length (-1) or an empty body produces no reports, which avoids dividing
            // by zero.
            if (listener != null && fullLength > 0) {
                // The cast truncates: 500 of 2000 bytes gives 25, and 1999 of 2000 gives 99, not
                // 100.
                int progress = (int) (100f * totalBytesRead / fullLength);
                // currentProgress starts at 0, so a 0 percent result is never reported.
                if (progress != currentProgress) {
                    listener.onProgress(progress);
                }
                currentProgress = progress;
            }
            return bytesRead;
        }
    }
}
