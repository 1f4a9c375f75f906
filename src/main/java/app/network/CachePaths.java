/*
 * Cache directory paths, computed once when first loaded from the app context's cache directory.
 */
package app.network;

import app.speedtest.core.SpeedTestApp;

import java.io.File;

public interface CachePaths {
    String cacheDir = SpeedTestApp.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "data";
    String netCacheDir = cacheDir + "/NetCache";
}
