/*
 * Opens file-backed caches named relative to the app's files directory: a name becomes one file
 * there, created empty when missing, and is paired with a JsonSerializer for the value type.
 * ensureFile gives the file or throws, and both open methods turn any throw into a null Cache. The
 * singleton holds no state, so the same name opened twice gives two FileCache objects over one
 * file.
 */
package app.serverlist;

import app.cache.Cache;
import app.serializer.JsonSerializer;
import app.speedtest.core.SpeedTestApp;

import java.lang.reflect.Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Eagerly created singleton that opens JSON-backed caches in the app's files directory.
 */
public class FileCacheFactory {
    private static FileCacheFactory instance = new FileCacheFactory();

    public static FileCacheFactory getInstance() {
        return instance;
    }

    /**
     * The parent directory must already exist. createNewFile returns false if the file appears
     * between the check and the create, which ends up as an IOException.
     */
    private File ensureFile(String path) throws IOException {
        File file = new File(path);
        // A directory at the path is rejected rather than returned, since the cache needs a
        // regular file.
        if (file.isDirectory()) {
            throw new FileNotFoundException(path + " file is directory!");
        } else if (!file.exists()) {
            if (file.createNewFile()) {
                return file;
            } else {
                throw new IOException("create file failure!");
            }
        } else {
            return file;
        }
    }

    /**
     * Any failure, including an unusable path, is printed and returns null, so callers must check
     * for null.
     */
    public <T> Cache<T> openCache(final String name, Type type) {
        try {
            // The name is joined with File.separator, so "nodes.json" maps to filesDir/nodes.json;
            // a NullPointerException from getAppContext returning null is caught here too.
            return new app.cache.FileCache<T>(new JsonSerializer<T>(type), ensureFile(SpeedTestApp.getAppContext().getFilesDir() + File.separator + name));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as openCache, but the serializer gets the concrete class.
     */
    public <T> Cache<T> openCacheForClass(String name, Class<T> clazz) {
        try {
            // A Class is itself a Type, so this differs from openCache only in typing: T is
            // inferred from clazz.
            return new app.cache.FileCache<>(new JsonSerializer<T>(clazz), ensureFile(SpeedTestApp.getAppContext().getFilesDir() + File.separator + name));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
