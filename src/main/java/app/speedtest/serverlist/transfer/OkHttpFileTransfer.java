/*
 * Generates the byte traffic of download and upload speed measurements over HTTP. start must run
 * first, since it creates the OkHttpClient every transfer uses. Each transfer adds its call to a
 * shared list before executing and removes it in finally, so the list holds only calls in flight,
 * and stop, run from another thread while transfers block, cancels them all.
 */
package app.speedtest.serverlist.transfer;

import app.transfer.FileTransfer;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FileTransfer over OkHttp. Each download or upload blocks on one url until the transfer ends and
 * reports every chunk's byte count (not a running total) to the listener.
 */
public class OkHttpFileTransfer implements FileTransfer {
    private OkHttpClient client;
    /**
     * CopyOnWriteArrayList lets stop iterate while transfer threads add and remove calls, without
     * ConcurrentModificationException.
     */
    private List<Call> calls = new CopyOnWriteArrayList<>();

    @Override
    public void start() {
        // Calling start again replaces the client; calls already running keep the old one.
        client = new OkHttpClient();
    }

    /**
     * Reads the whole response body; a non-2xx answer throws.
     */
    @Override
    public void download(String path, ProgressListener listener) throws IOException {
        Call call = client.newCall(new Request.Builder().url(path).build());
        calls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed, code " + response.code());
            }
            // Bytes are read and dropped, so memory stays at one 8 KB buffer whatever the body
            // size.
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                listener.onProgress(read);
            }
        } finally {
            calls.remove(call);
        }
    }

    /**
     * POSTs a body of random bytes whose length is the size parameter of the url, e.g.
     * "...?size=31457280".
     */
    @Override
    public void upload(String file, final ProgressListener listener) throws IOException {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, and a missing size gives
        // parseLong null, which throws NumberFormatException, before any request starts.
        final long size = Long.parseLong(HttpUrl.get(file).queryParameter("size"));
        final byte[] chunk = new byte[8192];
        // One random 8 KB chunk is sent over and over, so no array of the full size is ever held.
        new Random().nextBytes(chunk);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send a Content-Length header instead of chunked
                // encoding.
                return size;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                for (long left = size; left > 0; ) {
                    // E.g. size 20000 writes 8192, 8192 and then 3616 bytes, reporting each count.
                    int count = (int) Math.min(chunk.length, left);
                    sink.write(chunk, 0, count);
                    left -= count;
                    listener.onProgress(count);
                }
            }
        };
        Call call = client.newCall(new Request.Builder().url(file).post(body).build());
        calls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed, code " + response.code());
            }
        } finally {
            calls.remove(call);
        }
    }

    /**
     * Cancels the running transfers, whose calls then throw. The client stays open for the next
     * ones.
     */
    @Override
    public void stop() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
