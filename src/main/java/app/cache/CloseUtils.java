/*
 * Closes any Closeable without letting an IOException escape, so callers can release streams in
 * one line.
 */
package app.cache;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet close for streams
 */
public class CloseUtils {
    /**
     * Null is ignored, and an IOException is printed, not thrown.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
