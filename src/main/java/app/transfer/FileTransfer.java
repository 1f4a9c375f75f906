/*
 * Contract for starting and stopping a transfer, downloading to a path or uploading a file, with
 * progress reported as a long.
 */
package app.transfer;

import java.io.IOException;

public interface FileTransfer {
    void start();

    void download(String path, ProgressListener listener) throws IOException;

    void stop() throws IOException;

    void upload(String file, ProgressListener listener) throws IOException;

    interface ProgressListener {
        void onProgress(long progress);
    }
}
