/*
 * Single-line text storage used by FileCache: writeLine prints one line plus a line separator,
 * either replacing or appending to the file, and readFirstLine returns only the first line.
 */
package app.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Utility for file read and write
 */
public class FileUtils {
    public static String readFirstLine(File file)
            throws FileNotFoundException {
        // A missing path or a directory yields null rather than an exception, so loading a
        // never-saved cache hands null to the serializer.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        FileInputStream fis = new FileInputStream(file);
        StringBuffer lines = new StringBuffer();
        BufferedReader br = null;
        br = new BufferedReader(new InputStreamReader(fis));
        try {
            String line = br.readLine();
            if (line != null) {
                lines.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(br);
            CloseUtils.close(fis);
        }

        // An empty file, or an IOException during the read, leaves the buffer empty, so the result
        // is an empty string, not null.
        return lines.toString();
    }

    public static void writeLine(File file, String line, boolean append)
            throws FileNotFoundException {
        FileOutputStream fos = new FileOutputStream(file, append);
        PrintWriter pw = new PrintWriter(fos);
        // Text with an embedded line break is split on read, since readFirstLine returns only the
        // part before the first break.
        pw.println(line);
        pw.flush();
        CloseUtils.close(pw);
        CloseUtils.close(fos);
    }
}
