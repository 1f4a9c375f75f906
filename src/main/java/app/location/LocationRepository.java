/*
 * Supplies location info from two sources: a file-backed cache read by fetchLocation, and the
 * remote location endpoint read by getLocation. Neither reader writes to the other source. A
 * caller must pass network results to saveLocation before fetchLocation can return them later.
 */
package app.location;

import io.reactivex.Flowable;

import app.cache.Cache;
import app.network.ApiClient;
import app.network.SpeedApi;
import app.serverlist.FileCacheFactory;
import app.speedtest.core.AsyncWrapper;

import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;

import java.util.concurrent.Callable;

public class LocationRepository extends AsyncWrapper {
    public Cache<LocationInfoBean> locationCache = FileCacheFactory.getInstance().openCacheForClass("_location_cache_file.cache", LocationInfoBean.class);
    public SpeedApi locationApi = ApiClient.getInstance().getForgeRetrofit().create(SpeedApi.class);

    // Loads the cached location asynchronously
    public Flowable<LocationInfoBean> fetchLocation() {
        return defer(new Callable<LocationInfoBean>() {
            @Override
            public LocationInfoBean call() throws Exception {
                return locationCache.load();
            }
        });
    }

    public Flowable<LocationInfoBean> getLocation() {
        // Goes straight to the network through the forge Retrofit client, and the result is not
        // cached here.
        return locationApi.getLocationInfo();
    }

    public void saveLocation(LocationInfoBean locationInfoBean) {
        locationCache.save(locationInfoBean);
    }
}
