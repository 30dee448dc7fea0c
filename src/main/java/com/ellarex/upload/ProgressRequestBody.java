/*
 * Wraps another RequestBody and reports upload progress while OkHttp writes it. Content type and
 * length come from the delegate, and every chunk written passes through a counting sink that calls
 * the listener with the running byte count and the total length.
 */
package com.ellarex.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody
{
    protected RequestBody delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener)
    {
        this.delegate = delegate;
        this.listener = listener;
    }
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // A new CountingSink per writeTo, so a body written again starts its count at zero.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);

        delegate.writeTo(bufferedSink);
        // Flush pushes bytes still held in the buffer through the counting sink before returning;
        // without it the tail of the body would be neither counted nor passed on.
        bufferedSink.flush();

    }

    @Override
    public long contentLength()
    {
        // -1 tells OkHttp the length is unknown; it is also returned when the delegate throws.
        long contentLength = -1;
        try
        {
            contentLength = delegate.contentLength();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return contentLength;
    }


    public interface ProgressListener
    {
        void onProgress(long total, long current);
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, contentLength());
        }
    }
}
