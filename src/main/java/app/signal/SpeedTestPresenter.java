/*
 * Runs a network speed test for a view. It resolves a location and a reachable test server,
 * measures latency, jitter and packet loss, then samples download and upload speed for 15 seconds
 * each. Results go to a server through saveSpeedRecord and, with permission, out as a broadcast
 * when the upload ends. attachView wires event-bus subscriptions, a phone signal listener and a
 * connectivity receiver, and detachView undoes them. Latency is tried over a WebSocket first, then
 * a host ping, then HTTP fetches, and each successful route ends with showDownloadPhase. All
 * measurements live in shared public fields that later steps read, and most Rx work runs on io
 * threads with results handled on the main thread.
 */
package app.signal;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Single;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import app.sdk.SdkConfig;
import app.sdk.SdkKeyChecker;
import app.speedtest.model.LocationInfo;
import app.speedtest.model.NetworkState;
import app.speedtest.core.BasePresenter;
import app.speedtest.core.NetworkContract;
import app.speedtest.core.SpeedTestApp;
import app.callback.ResultCallback;
import app.callback.Task;
import app.speedtest.core.log.Logger;
import app.location.LocationRepository;
import app.serverlist.ServerListRepository;
import app.serverlist.SignalStrengthReader;
import app.serverlist.DeviceInfoUploader;
import app.serverlist.BuriedPointApi;
import app.serverlist.SpeedRecordUploader;
import app.serverlist.SpeedTestController;
import app.serverlist.SpeedUnits;
import app.serverlist.WifiInfoProvider;
import app.speedrange.SpeedRange;
import app.speedrange.SpeedRangeFactory;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.DoubleUtils;
import app.util.PackageUtil;
import app.util.SettingsStore;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;

import cn.dalvetix.speedtest_sdk.receiver.NetReceiver;

import com.dalrevia.bus.EventBus;
import com.dalrevia.ping.PingModel;
import com.dalrevia.ping.event.SpeedEvent;
import com.dalrevia.rx.RxSchedulers;

import com.dalrevia.speedtest_api.http.bean.BaseBean;
import com.dalrevia.speedtest_api.http.bean.DataRecordBean;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.ServerListData;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.dalrevia.speedtest_api.http.bean.SocketPingBean;
import com.dalrevia.speedtest_api.http.bean.SpeedRecordRespBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the whole state of one test in public fields, so view code and the callbacks below read
 * and write the same values. Writes come from main-thread Rx callbacks, from the OkHttp WebSocket
 * listener and from the phone state listener. Apart from the volatile socketListener, nothing here
 * coordinates them.
 */
public class SpeedTestPresenter extends BasePresenter<SpeedTestContract.SpeedTestView> implements SpeedTestContract.SpeedTestPresenter {

    /**
     * Every long-running subscription started by the request, ping, download and upload methods is
     * added here as well as to addDisposable. This lets disposeSubscriptions and releaseResources
     * cancel a test in progress. No method here removes entries, and entries that are already
     * disposed are skipped.
     */
    public List<Disposable> subscriptions = new ArrayList<>();

    /**
     * The server every measurement uses, set by a successful requestServer or by
     * setSelectedServer. The ping, download and upload methods read this field rather than an
     * argument.
     */
    public ServerListsBean selectedServer;
    /**
     * Both flags are cleared by resetResults and set true only when the matching 15-second stream
     * completes. While a flag is true, each SpeedEvent of type 1 shows that phase's final value
     * again.
     */
    public boolean downloadRunning = false;
    public boolean uploadRunning = false;

    /**
     * Running sums of every sample in the current download and upload runs, including the first
     * five that are not displayed. The averages passed to the view are the sum times overhead over
     * 10; a sum of 500 gives 500 * 1.05 / 10 = 52.5.
     */
    public double downloadRate;
    public double uploadRate;
    /**
     * Set to each new sample as it arrives, so at completion they hold the last sample of the run.
     * resetResults puts them back to -1.0.
     */
    public double maxDownloadRate = -1.0;
    public double maxUploadRate = -1.0;
    /**
     * Latency and jitter come from whichever ping route finished last; on the WebSocket and HTTP
     * routes they are differences of System.currentTimeMillis values. packetLoss is set by the
     * packet-loss ping in startPingSelectedServer, with 100.0 for a failed result.
     */
    public long pingTime = 0L;
    public long jitter = 0L;
    public double packetLoss = 0.0;
    public LocationInfoBean locationInfo;
    public NetworkContract.NetworkType networkType;
    public WifiInfo wifiInfo;
    /**
     * Set in initPhoneStateListener. listenSignalStrength registers the listener, and
     * stopSignalListening removes it during detachView.
     */
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    /**
     * The last response from uploadSpeedRecord; resetResults clears it.
     */
    public SpeedRecordRespBean speedRecordResp = null;

    /**
     * Counts the samples in the current download or upload stream. Both start methods reset it,
     * and the first five samples of each run are added to the sum but not displayed.
     */
    public int sampleCount = 0;
    /**
     * Registered for connectivity changes in attachView and unregistered in detachView. The two
     * calls must stay paired, because Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    public NetReceiver netReceiver = new NetReceiver();
    /**
     * Send and reply times of the WebSocket PING in flight; each reply turns the pair into one
     * SocketPingBean. startUploadRate declares its own local startTime, which does not touch this
     * field.
     */
    public long startTime;
    public long endTime;
    /**
     * The current socket from startWebSocketPing; closeWebSocket cancels it and sets it to null.
     */
    public WebSocket webSocket;
    // The listener of the socket in webSocket; a listener that is no longer this one writes nothing.
    private volatile WebSocketListener socketListener;
    /**
     * Counts the PING frames sent on the current socket. The reply to the tenth ends the
     * measurement, and a failure with one or none sent falls back to pingByHost.
     */
    public int pingCount;

    /**
     * Signal readings written by the phone state listener, 0 when no negative reading is
     * available. Uploads send only one of them as non-zero, chosen by whether the network type is
     * 5G.
     */
    public int fourGDbm = 0;
    public int fiveGDbm = 0;
    /**
     * One entry per WebSocket PING reply, cleared when a new WebSocket ping starts.
     */
    public List<SocketPingBean> socketPings = new ArrayList<>();

    public LocationRepository locationRepo = new LocationRepository();
    /**
     * Set by requestServer, then passed to the speed tester and to
     * SpeedRecordUploader.buildServerList.
     */
    public List<ServerListsBean> serverList;
    public ServerListRepository serverRepo = new ServerListRepository();
    public PingModel pingModel = new PingModel();
    public SpeedTestController speedTester = new SpeedTestController();
    public SpeedRecordUploader recordApi = new SpeedRecordUploader();
    public DeviceInfoUploader deviceInfoUploader = new DeviceInfoUploader();
    public WifiInfoProvider wifiHelper = new WifiInfoProvider();
    public SignalStrengthReader signalHelper = new SignalStrengthReader();
    public BuriedPointApi buriedPointApi = new BuriedPointApi();
    /**
     * Created in attachView and acquired in startPingSelectedServer. It stays held until
     * saveSpeedRecord or releaseResources releases it.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * A factor passed into every SpeedUnits conversion and multiplied directly into the averages,
     * so a raw sum of 100 counts as 105 there.
     */
    public float overhead = 1.05F;
    /**
     * The display unit, chosen from the saved setting in attachView; each shown value is converted
     * with its unit.
     */
    public SpeedRange speedRange;
    /**
     * A single thread runs the delayed device upload from scheduleNetworkCheck. detachView shuts
     * it down, and any later schedule call is then rejected with RejectedExecutionException.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Publishes the final results to other apps as a broadcast with action "cn.dalvetix.sdk".
     * Receivers depend on these extra keys and on ping and jitter being sent as doubles.
     */
    private void sendSpeedBroadcast() {
        // The permission is checked here as well as at the only call site, so any new caller gets
        // the same gate.
        if (!SdkConfig.hasPermission(SdkConfig.Permission.DATA)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("cn.dalvetix.sdk");
        //这里是要广播的信息的封装,就是一些键值
        intent.putExtra("download", SpeedUnits.toMbps(maxDownloadRate, overhead));
        intent.putExtra("upload", SpeedUnits.toMbps(maxUploadRate, overhead));
        intent.putExtra("ping", (double) pingTime);
        intent.putExtra("jitter", (double) jitter);
        intent.putExtra("pckLoss", packetLoss);
        // Sent as an empty string when no Wi-Fi info was read.
        intent.putExtra("wifiName", wifiInfo == null ? "" : wifiInfo.getSSID());
        // selectedServer must be non-null here; the upload completion that calls this method only
        // runs after startUploadRate checked it.
        intent.putExtra("node_name", selectedServer.getSponsor());
        intent.putExtra("node_location", selectedServer.getCity());
        intent.putExtra("node_operator", selectedServer.getOperator());
        intent.putExtra("node_id", selectedServer.getId());
        // Uses the view's context, so this must run while the view is attached; the caller checks
        // attached first.
        view.getContext().sendBroadcast(intent);
    }

    /**
     * Picks the first server that answers its ping URL. It calls fetchServerList(1), puts server
     * at the head of the result when given, and pings the servers in order. concatMap ends on the
     * first error, so a failing first candidate, a failed fetch or an empty list all lead
     * onErrorResumeNext to repeat the check over serverList. That second pass also ends on its
     * first failure, and the Single fails only when it fails too.
     */
    private Single<ServerListsBean> pingServerList(final ServerListsBean server, final List<ServerListsBean> serverList) {

        return serverRepo.fetchServerList(1)
                .flatMap(new Function<ServerListData, Flowable<ServerListsBean>>() {
                    @Override
                    public Flowable<ServerListsBean> apply(ServerListData serverListData) throws Exception {

                        if (server != null) {
                            // Inserting at index 0 makes the saved node the first one tried. This
                            // changes the list inside the fetched data.
                            serverListData.getData().add(0, server);
                        }
                        return Flowable.fromIterable(serverListData.getData());
                    }
                })
                .concatMap(new Function<ServerListsBean, Flowable<ServerListsBean>>() {
                    @Override
                    public Flowable<ServerListsBean> apply(final ServerListsBean bean) throws Exception {

                        // The response body is ignored; a fetch that succeeds is enough to mark
                        // the server as reachable.
                        return pingModel.fetchRaw(bean.getPingUrl())
                                .map(new Function<ResponseBody, ServerListsBean>() {//整理数据
                                    @Override
                                    public ServerListsBean apply(ResponseBody body) throws Exception {
                                        return bean;

                                    }
                                }).doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {//异常处理
                                        Logger.error("开始检测节点--->节点异常" + String.valueOf(bean));
                                    }
                                });
                    }
                }).firstOrError()
                .onErrorResumeNext(new Function<Throwable, Single<ServerListsBean>>() {
                    // Reached on any error above, including NoSuchElementException from
                    // firstOrError when the fetched list is empty.
                    @Override
                    public Single<ServerListsBean> apply(Throwable throwable) throws Exception {

                        // serverList is the list resolved by requestServer; if it is empty,
                        // firstOrError fails and the whole Single fails.
                        return Flowable.fromIterable(serverList)
                                .concatMap(new Function<ServerListsBean, Flowable<ServerListsBean>>() {
                                    @Override
                                    public Flowable<ServerListsBean> apply(final ServerListsBean bean) throws Exception {

                                        return pingModel.fetchRaw(bean.getPingUrl())
                                                .map(new Function<ResponseBody, ServerListsBean>() {//整理数据
                                                    @Override
                                                    public ServerListsBean apply(ResponseBody body) throws Exception {
                                                        return bean;

                                                    }
                                                }).doOnError(new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {//异常处理
                                                        Logger.error("开始检测节点--->节点异常" + String.valueOf(bean));
                                                    }
                                                });
                                    }
                                }).firstOrError();
                    }
                });

    }

    /**
     * Wires a newly attached view: display unit, network type, Wi-Fi info, the signal listener,
     * four event and data subscriptions, a page-view report, the wake lock, the key checks and the
     * connectivity receiver. Each subscription goes through addDisposable only, not the
     * subscriptions list, so disposeSubscriptions does not stop it.
     */
    @Override
    public void attachView(SpeedTestContract.SpeedTestView speedTestView) {
        super.attachView(speedTestView);
        // Must follow super.attachView, because these calls read the view's context.
        speedRange = SpeedRangeFactory.rangeForSavedUnit(view.getContext());
        networkType = NetworkContract.getNetworkType(view.getContext());
        wifiInfo = wifiHelper.getWifiInfo(view.getContext());
        // Any exception from telephony setup is only logged, and fourGDbm and fiveGDbm then stay
        // at 0.
        try {
            initPhoneStateListener();
            listenSignalStrength();
        } catch (Exception e) {
            Logger.info(e);
        }
        // ioToMainObservable delivers these events on the main thread, so the view calls below
        // need no thread switch.
        addDisposable(EventBus.getDefault().ofType(SpeedEvent.class)
                .compose(RxSchedulers.ioToMainObservable())
                .subscribe(new Consumer<SpeedEvent>() {
                    @Override
                    public void accept(SpeedEvent event) {
                        // Type 2 shows the preparing state and type 1 shows event.value as the
                        // download speed. Other types, including the 4 posted by saveSpeedRecord,
                        // do nothing here.
                        int type = event.type;
                        if (type == 2) {
                            view.showPreparing();
                        } else if (type != 3 && type == 1) {// 客户端下载测速
                            if (event.type == 1) {
                                view.showDownloadSpeed(event.value);
                            }

                            // The flags are true only after a phase has completed. After the
                            // download finishes, each type-1 event draws the final download value
                            // over the live one; after both phases, it draws both results again.
                            if (downloadRunning) {
                                //显示单位转换
                                double showRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), maxDownloadRate, overhead);
                                SpeedUnits.convertByUnit(speedRange.getUnit(), maxDownloadRate, overhead);
                                view.showDownloadSpeed(showRate);
                                view.updateDownload(showRate, downloadRate * overhead / 10.0);
                            }
                            if (uploadRunning) {
                                //显示单位转换
                                double showRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), maxUploadRate, overhead);
                                SpeedUnits.convertByUnit(speedRange.getUnit(), maxUploadRate, overhead);
                                view.showUploadSpeed(showRate);
                                view.updateUpload(showRate, uploadRate * overhead / 10.0);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                })
        );
        addDisposable(EventBus.getDefault().ofType(NetworkState.class)
                .compose(RxSchedulers.ioToMainObservable())
                .subscribe(new Consumer<NetworkState>() {
                    @Override
                    public void accept(NetworkState state) {

                        view.showNetworkState(state);
                        // Only a connected state re-runs the checks. checkNetworkAndPermissions
                        // posts a disconnected state when its host check fails, and that state
                        // takes this branch, so the check does not trigger itself again.
                        if (!state.connected) {
                            Logger.error("-hasNetwork:false");
                            view.setNetworkAvailable(false);
                        } else {
                            Logger.error("-hasNetwork:true");
                            view.setNetworkAvailable(true);
                            checkNetworkAndPermissions();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                })
        );
        /**
         * 2-定位
         */
        addDisposable(locationRepo.fetchLocation()//缓存
                .compose(RxSchedulers.ioToMainFlowable())
                .subscribe(new Consumer<LocationInfoBean>() {
                    @Override
                    public void accept(LocationInfoBean locationInfo) throws Exception {
                        Logger.info("--read location info from cache--");
                        // The cached location is stored so device uploads have coordinates before
                        // requestServer resolves a fresh one.
                        SpeedTestPresenter.this.locationInfo = locationInfo;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.info(throwable);
                    }
                }));
        addDisposable(EventBus.getDefault().ofType(LocationInfo.class)
                .subscribe(new Consumer<LocationInfo>() {
                    @Override
                    public void accept(LocationInfo locationEvent) {

                        Location location = locationEvent.location;
                        // Events without a fix are ignored, and the last stored coordinates are
                        // kept.
                        if (location == null) {
                            return;
                        }
                        // uploadDeviceInfo and uploadSpeedRecord prefer these static coordinates
                        // over locationInfo whenever DoubleUtils accepts them.
                        SpeedTestApp.latitude = location.getLatitude();
                        SpeedTestApp.longitude = locationEvent.location.getLongitude();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Logger.error(throwable.getMessage());
                    }
                })
        );

        // Reports the screen view; both the result and any error are ignored.
        addDisposable(buriedPointApi.reportSpeedtestView()
                .compose(RxSchedulers.ioToMainSingle())
                .subscribe(new Consumer<BaseBean<DataRecordBean>>() {
                    @Override
                    public void accept(BaseBean<DataRecordBean> serviceRecord) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );
        // The lock is only created here; startPingSelectedServer acquires it.
        createWakeLock();
        checkNetworkAndPermissions();
        /**
         * 设置广播过滤器
         */
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // CONNECTIVITY_CHANGE broadcasts reach netReceiver until detachView unregisters it.
        view.getContext().registerReceiver(netReceiver, filter);
    }

    /**
     * Runs two checks in sequence off the main thread: SdkKeyChecker.checkNetwork and then, only
     * if that returns true, checkCertification. Their results are handled on the main thread. A
     * false network check posts a disconnected NetworkState, which attachView's subscriber turns
     * into setNetworkAvailable(false). The certification result picks showKeyValid or
     * showKeyInvalid, and an error there also shows invalid; an error in the first check shows the
     * finished state.
     */
    private void checkNetworkAndPermissions() {
        // Without a connection nothing is checked, and the view is moved to its finished state.
        if (!NetworkContract.isConnected()) {
            view.showFinished();
            return;
        }
        addDisposable(Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return SdkKeyChecker.checkNetwork();
            }
        }).compose(RxSchedulers.ioToMainSingle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean reachable) throws Exception {
                // The view may have been detached while the check ran on the io thread.
                if (view == null) {
                    return;
                }
                // Wi-Fi info is refreshed on each check, so later broadcasts and uploads use the
                // current network.
                wifiInfo = wifiHelper.getWifiInfo(view.getContext());
                if (!reachable) {
                    EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                    return;
                }
                addDisposable(Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return SdkKeyChecker.checkCertification();
                    }
                }).compose(RxSchedulers.ioToMainSingle()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean valid) throws Exception {
                        if (view == null) {
                            return;
                        }
                        // Both outcomes reach the view; the view itself does not stop a test here.
                        if (!valid) {
                            view.showKeyInvalid();
                        } else {
                            view.showKeyValid();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showKeyInvalid();
                    }
                }));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in the reachability check ends in the finished state, the same as
                // having no connection.
                view.showFinished();
            }
        }));
    }

    /**
     * Resolves a location, a server list and a reachable server, then hands the server and
     * location to callback on the main thread. If every attempt fails, it runs task instead. The
     * location comes from a fresh lookup (saved on success), else the cache, else an empty
     * LocationInfoBean. The list comes from the network (saved into the repository), else the
     * cached list, else the in-memory one. pingServerList then picks the server, trying the saved
     * node first, and retry(3) re-runs the whole chain up to three more times on error.
     */
    public void requestServer(final ResultCallback<ServerListsBean, LocationInfoBean> callback, final Task task, int how) {
        // Also refreshes networkType. With no network, the method returns without calling either
        // callback or task.
        if ((networkType = NetworkContract.getNetworkType(view.getContext())) == NetworkContract.NetworkType.NETWORK_NONE) {
            Logger.error(" network is not connected!!!");
            return;
        }
        // how only controls whether the progress view is hidden; any value other than 2 leaves it
        // shown.
        if (how == 2) view.hideProgress();

        /**
         * 内存清理
         */
        try {
            // Only a request to the runtime, made before the lookups start.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 1-获取服务节点
         */
        Disposable disposable = Flowable.concatArrayDelayError(locationRepo.getLocation()
                .doOnNext(new Consumer<LocationInfoBean>() {
                    @Override
                    public void accept(LocationInfoBean locationInfo) throws Exception {

                        locationRepo.saveLocation(locationInfo);//保存定位信息
                    }
                }), locationRepo.fetchLocation())
                .filter(new Predicate<LocationInfoBean>() {
                    @Override
                    public boolean test(LocationInfoBean locationInfoBean) throws Exception {

                        // Keeps only non-null beans. If both sources complete without one, first
                        // supplies a new empty LocationInfoBean. If a source errored and none
                        // emitted, that error is delivered instead, because concatArrayDelayError
                        // holds errors until both sources end.
                        return locationInfoBean != null;
                    }
                })
                .first(new LocationInfoBean())
                .flatMap(new Function<LocationInfoBean, Single<List<ServerListsBean>>>() {
                    @Override
                    public Single<List<ServerListsBean>> apply(final LocationInfoBean bean) throws Exception {

                        // Stored before the server lookup, so it is set even when the lookup fails
                        // and task runs.
                        locationInfo = bean;

                        // The sources are subscribed in order, and first stops at the first
                        // non-empty list. The cache and the in-memory list are therefore read only
                        // when the earlier sources yield nothing usable.
                        return Flowable.concatArrayDelayError(
                                serverRepo
                                        .fetchServerList(1)
                                        .map(new Function<ServerListData, List<ServerListsBean>>() {
                                            @Override
                                            public List<ServerListsBean> apply(ServerListData serverListData) throws Exception {
                                                if (serverListData != null) {
                                                    return serverListData.getData();
                                                }
                                                return null;
                                            }
                                        })
                                        .doOnNext(new Consumer<List<ServerListsBean>>() {
                                            @Override
                                            public void accept(List<ServerListsBean> serverList) throws Exception {
                                                // Keeps the fresh list in memory, where the third
                                                // source of later requests finds it.
                                                serverRepo.setServerList(serverList);//server 缓存-->接口数据
                                            }
                                        }),
                                serverRepo.loadCachedServerList(),//server 缓存-->接口缓存
                                Flowable.fromCallable(new Callable<List<ServerListsBean>>() {
                                    @Override
                                    public List<ServerListsBean> call() throws Exception {

                                        return serverRepo.getServerList();//server 缓存-->本地集合
                                    }
                                })
                        )//不论缓存,从网络和本地集合取第一个有效列表
                                .filter(new Predicate<List<ServerListsBean>>() {
                                    @Override
                                    public boolean test(List<ServerListsBean> list) throws Exception {

                                        // Null or empty lists are skipped. When all three sources
                                        // give none, first falls back to
                                        // serverRepo.getServerList(), which is read when this step
                                        // runs and may itself be empty.
                                        return !CollectionUtils.isEmpty(list);
                                    }
                                })
                                .first(serverRepo.getServerList());
                    }
                })
                .flatMap(new Function<List<ServerListsBean>, Single<ServerListsBean>>() {
                    @Override
                    public Single<ServerListsBean> apply(final List<ServerListsBean> serverList) throws Exception {

                        // Stored for the speed tester and for SpeedRecordUploader.buildServerList
                        // in saveSpeedRecord.
                        SpeedTestPresenter.this.serverList = serverList;
                        Logger.info("model-server list bean1" + SpeedTestPresenter.this.serverList);
                        // The saved node from saveServer, which pingServerList tries before the
                        // fetched servers.
                        final ServerListsBean server = serverRepo.loadSelectedNode();
                        Logger.info("model-server list bean2" + serverList);
                        return pingServerList(server, serverList);

                    }
                })
                .retry(3L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // this switches to UI thread
                .subscribe(new Consumer<ServerListsBean>() {
                    @Override
                    public void accept(ServerListsBean server) throws Exception {//拿到节点列表,重新设置服务器
                        // selectedServer is replaced only on success; on failure the previous
                        // value stays.
                        selectedServer = server;
                        Logger.info("server list ------------> " + SpeedTestPresenter.this.serverList);
                        callback.onResult(server, locationInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Logger.info("-------get config error-->" + throwable);
                        Logger.info("model-get config errorf---. " + throwable);
                        // Runs on the main thread once the retries are used up.
                        task.run();
                    }
                });
        // Added to both trackers, so startPingSelectedServer's disposeSubscriptions also cancels a
        // lookup still in flight.
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Runs uploadDeviceInfo once, three seconds later, on the scheduler thread rather than the
     * main thread. uploadDeviceInfo reads the view's context, so the view must still be attached
     * then.
     */
    public void scheduleNetworkCheck() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                uploadDeviceInfo();
            }
        };
        scheduler.schedule(task, 3L, TimeUnit.SECONDS);
    }

    /**
     * Persists server as the saved node on an io thread, and requestServer later tries that node
     * first. A failure is only logged.
     */
    public void saveServer(final ServerListsBean server) {
        Single<Boolean> single = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                serverRepo.saveSelectedNode(server);
                return true;
            }
        });

        addDisposable(single
                .compose(RxSchedulers.ioToMainSingle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bl) throws Exception {
                        Logger.info("save success");
                    }
                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.info("save fail");
                            }
                        }
                )
        );

    }

    /**
     * Collects device, network and location details and posts them together with a device token.
     * The response and any error are ignored.
     */
    private void uploadDeviceInfo() {
        // The token is created once and stored, so later uploads reuse it; an empty or missing
        // stored value leads to a new one.
        String deviceToken = SettingsStore.getInstance(view.getContext()).getString("device_token");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = String.valueOf(new Random().nextLong() + new Date().getTime());
            SettingsStore.getInstance(view.getContext()).putString("device_token", deviceToken);
        }
        String model = DeviceUtils.getModel();
        String product = DeviceUtils.getProduct();
        String device = DeviceUtils.getDevice();
        String brand = Build.BRAND;
        String appVersion = PackageUtil.getAppVersion(view.getContext());
        String language = Locale.getDefault().getLanguage();
        String release = Build.VERSION.RELEASE;
        // The platform reports an unavailable network name as "<unknown ssid>", which is sent as
        // an empty string, as is a missing WifiInfo.
        String wifiName = wifiInfo == null || wifiInfo.getSSID().equals("<unknown ssid>") ? "" : wifiInfo.getSSID();
        // Readings at or below -127 are sent as "0": -127 gives "0" and -60 gives "-60". Without
        // Wi-Fi info an empty string is sent.
        String wifiRssi = wifiInfo == null ? "" : String.valueOf(wifiInfo.getRssi() <= -127 ? 0 : wifiInfo.getRssi());
        // Only one of the two readings is sent as non-zero. On 5G, fourG is "0" and fiveG carries
        // fiveGDbm; on any other type, fourG carries fourGDbm and fiveG is "0".
        String fourG = String.valueOf(NetworkContract.getNetworkType(view.getContext()) == NetworkContract.NetworkType.NETWORK_5G ? 0 : fourGDbm);
        String fiveG = String.valueOf(NetworkContract.getNetworkType(view.getContext()) == NetworkContract.NetworkType.NETWORK_5G ? fiveGDbm : 0);
        double longitude;
        String longitudeText;
        // The static coordinates from location events win when DoubleUtils accepts them, then
        // locationInfo; otherwise an empty string is sent. Latitude follows the same order below.
        if (DoubleUtils.isValidNumber(SpeedTestApp.longitude)) {
            longitude = SpeedTestApp.longitude;
            longitudeText = String.valueOf(longitude);
        } else if (locationInfo == null) {
            longitudeText = "";
        } else {
            longitude = locationInfo.getLon();
            longitudeText = String.valueOf(longitude);
        }
        double latitude;
        String latitudeText;
        if (DoubleUtils.isValidNumber(SpeedTestApp.latitude)) {
            latitude = SpeedTestApp.latitude;
            latitudeText = String.valueOf(latitude);
        } else if (locationInfo == null) {
            latitudeText = "";
        } else {
            latitude = locationInfo.getLat();
            latitudeText = String.valueOf(latitude);
        }
        // Runs entirely on io threads, like the scheduler thread it is called from, and touches no
        // view method afterwards.
        addDisposable(deviceInfoUploader.uploadDeviceInfo(deviceToken, "android", DeviceUtils.getDeviceId(), DeviceUtils.getSubscriberId(), model, brand, DeviceUtils.getMacAddress(), language,
                release, "", wifiName, wifiRssi, fourG, fiveG, longitudeText, latitudeText, "sdk",
                String.valueOf(SdkConfig.sourceId))
                .delay(0L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToIoSingle())
                .subscribe(new Consumer<SpeedRecordRespBean>() {
                    @Override
                    public void accept(SpeedRecordRespBean bean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Tears down in order: signal listener, connectivity receiver, running tests and wake lock,
     * WebSocket, then the scheduler. The first steps call the view, so they come before
     * super.detachView.
     */
    @Override
    public void detachView() {

        stopSignalListening();
        view.getContext().unregisterReceiver(netReceiver);
        releaseResources();
        closeWebSocket();
        scheduler.shutdownNow();
        super.detachView();
    }

    /**
     * Streams download rate samples from speedTester for 15 seconds. Each sample adds to
     * downloadRate and replaces maxDownloadRate, and from the sixth onward it is shown together
     * with a progress value. On completion, the last sample and the average are shown and
     * downloadRunning is set. An error only stops the tester and logs, so finishDownload is not
     * called in that case.
     */
    public void startDownloadRate() {
        // Reset before the view check, while startUploadRate resets its count after its checks.
        sampleCount = 0;
        if (view == null) return;
        if (selectedServer == null) {
            view.showFinished();
            return;
        }
        downloadRate = 0.0;
        // Stops any earlier run before the tester receives the current server and list.
        speedTester.finish();
        if (view != null) {
            speedTester.setSelectedServer(selectedServer);
            speedTester.setServerList(serverList);
        }
        // Runs in parallel with the download; its outcome does not gate the stream.
        checkNetworkAndPermissions();
        Logger.info("--SpeedTestPresenter#startDownloadRate invoke--");
        // take limits the stream by time, not by count, so the number of samples depends on how
        // often the tester emits.
        Disposable disposable = speedTester.observeDownloadSpeed()
                .take(15L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMainFlowable())
                .subscribe(new Consumer<Double>() {//拉取下载实时测速结果
                    @Override
                    public void accept(Double rate) throws Exception {

                        sampleCount++;
                        downloadRate += rate;
                        maxDownloadRate = rate;
                        //显示
                        double showRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), rate, overhead);
                        // The first five samples count toward the sum but are not displayed.
                        if (sampleCount <= 5) {
                            return;
                        }
                        // Progress uses integer division: 9 samples give 9 * 10000 / 15000 = 6,
                        // and 30 give 20.
                        view.showProgress(showRate, sampleCount * 10000 / 15000, true);
                        view.showDownloadSpeed(showRate);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The view gets no call on error, so it keeps its last shown download
                        // state.
                        Logger.info("节点-->异常" + throwable.getMessage());
                        speedTester.finish();
                        Logger.info(throwable);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Completion can arrive after detach; this check keeps view calls away
                        // from a detached presenter.
                        if (attached && view != null) {
                            Logger.info("节点-->结束");
                            speedTester.finish();
                            NetReceiver.sendSdkAppCheckRequest();
                            double maxShowRawRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), maxDownloadRate, overhead);
                            SpeedUnits.convertByUnit(speedRange.getUnit(), maxDownloadRate, overhead);
                            // The average is the sum of all samples times overhead over 10; a sum
                            // of 800 gives 84.0.
                            view.finishDownload(maxShowRawRate, downloadRate * overhead / 10.0);
                            // Marks the download phase as done, after which the SpeedEvent handler
                            // in attachView shows the final value again.
                            downloadRunning = true;
                            Logger.info("--SpeedTestPresenter#startDownloadRate-run invoke--");
                        }
                    }
                });
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Starts the latency and packet-loss measurements for selectedServer. It clears earlier
     * results, cancels tracked subscriptions and any open socket, and holds the wake lock. Latency
     * goes over a WebSocket when the server has a WebSocket URL, and otherwise through pingByHost,
     * which can fall back to HTTP. Packet loss is measured alongside and only sets packetLoss.
     */
    public void startPingSelectedServer(ServerListsBean server, boolean retry) {
        Log.e("serverUrl1", System.currentTimeMillis() / 1000L + " ");
        // The server argument is only null-checked; the measurement itself reads selectedServer.
        if (server == null) {
            view.showPingFailed();
            return;
        }
        resetResults();
        // Cancelling before the new work starts stops an earlier download, upload or ping from
        // writing into the fresh results.
        disposeSubscriptions();
        closeWebSocket();
        acquireWakeLock();
        try {
            ServerListsBean selected = selectedServer.clone();
            // A server without a host starts no latency measurement; only the packet-loss ping
            // then runs.
            if (selected != null && selected.getHost() != null) {
                String websocketUrl = selected.getWebsocketUrl();
                if (!TextUtils.isEmpty(websocketUrl)) {
                    startWebSocketPing(websocketUrl);
                } else {
                    pingByHost();
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // 丢包率
        Disposable disposable = pingModel.pingAsync(System.getProperty("speedtest.ping.host", "www.baidu.com"), 10)
                .retry(3L)
                .compose(RxSchedulers.ioToMainFlowable())
                .subscribe(new Consumer<PingModel.PingResult>() {
                    @Override
                    public void accept(PingModel.PingResult result) {
                        // The host comes from the speedtest.ping.host system property when it is
                        // set. A failed result counts as 100.0 loss, while an error after three
                        // retries is only logged and leaves packetLoss unchanged.
                        if (result.success) {
                            packetLoss = result.packetLoss;
                        } else {
                            packetLoss = 100.0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.info(throwable);
                    }
                });
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Pings the host part of selectedServer through pingModel.ping. On success, pingTime is the
     * smallest delay after the first one, and jitter is the mean absolute change between
     * consecutive delays. A failed ping, a result with no delays, or an error falls back to
     * pingServerByHttp. If no host can be found, it throws IllegalStateException before any ping
     * starts.
     */
    private void pingByHost() {
        String host = null;
        try {
            ServerListsBean server = selectedServer.clone();
            if (server != null && server.getHost() != null) {
                String[] parts = server.getHost().split(":");
                if (parts.length > 0) {
                    host = parts[0];
                }
            }
            if (server == null) {
                throw new IllegalStateException("select server is null!!");
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Also reached when clone throws, because host then stays null.
        if (TextUtils.isEmpty(host)) {
            throw new IllegalStateException("select server is null!!");
        }
        Logger.info("ping url ----> " + host);
        final String pingHost = host;
        Disposable disposable = Flowable.fromCallable(new Callable<PingModel.PingResult>() {
            @Override
            public PingModel.PingResult call() throws Exception {
                // Runs on an io thread; the result is handled on the main thread.
                return pingModel.ping(pingHost, 3, 3);
            }
        }).compose(RxSchedulers.ioToMainFlowable()).subscribe(new Consumer<PingModel.PingResult>() {
            @Override
            public void accept(PingModel.PingResult result) throws Exception {
                Logger.info("ping success ----> " + result);
                if (result.success && !CollectionUtils.isEmpty(result.delays)) {
                    List<Long> pingList = new ArrayList<>();
                    long totalJitter = 0L;
                    // The first delay only feeds the first difference and is left out of pingList,
                    // so it never becomes pingTime. With delays 20, 30 and 25, the differences 10
                    // and 5 sum to 15, jitter is 15 / 2 = 7, and pingTime is 25.
                    for (int i = 0; i < result.delays.size(); i++) {
                        if (i > 0) {
                            // Each step casts back to long, so fractions are dropped from the
                            // running sum as it grows; 10 plus 0.5 stays 10.
                            totalJitter = (long) (totalJitter + Math.abs(result.delays.get(i).floatValue() - result.delays.get(i - 1).floatValue()));
                            pingList.add(result.delays.get(i).longValue());
                        }
                    }
                    // Returns the smallest value in pingList, which holds only the delays after
                    // the first.
                    pingTime = Collections.min(pingList);
                    if (result.delays.size() > 1) {
                        jitter = totalJitter / (result.delays.size() - 1);
                    } else if (result.delays.size() == 1) {
                        jitter = totalJitter;
                    } else {
                        jitter = 0L;
                    }
                    view.showLatency(pingTime);
                    view.showJitter(jitter);
                    view.showDownloadPhase();
                } else {
                    pingServerByHttp();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error("ping error ----> " + throwable.getMessage());
                pingServerByHttp();
            }
        });
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Measures latency with six HTTP fetches of the server's ping URL, made one after another.
     * Each fetch records its start and end times in the ping record of its own clone of
     * selectedServer. Successful clones are collected, the first is dropped when more than one is
     * present, and then pingTime is the minimum and jitter the mean absolute change between
     * neighbours. No successes, or an error, end in showPingFailed.
     */
    private void pingServerByHttp() {
        Disposable disposable = Flowable.range(0, 6)
                .timeout(10L, TimeUnit.SECONDS)
                .concatMap(new Function<Integer, Flowable<ServerListsBean>>() {
                    @Override
                    public Flowable<ServerListsBean> apply(Integer index) throws Exception {
                        // Each request takes a new clone of selectedServer and writes its times
                        // into that clone's ping record.
                        final ServerListsBean server = selectedServer.clone();
                        if (server == null) {
                            throw new IllegalStateException("select server is null!!");
                        }
                        // The index makes each URL distinct: index 3 adds "?r=3".
                        return pingModel.fetchRaw(server.getPingUrl() + "?r=" + index)
                                .map(new Function<ResponseBody, ServerListsBean>() {
                                    @Override
                                    public ServerListsBean apply(ResponseBody body) throws Exception {
                                        return server;
                                    }
                                })
                                .doOnRequest(new io.reactivex.functions.LongConsumer() {
                                    // The start time is stamped when the response is requested and
                                    // the end time when it arrives; calcPingTime derives the
                                    // record's ping time from the two.
                                    @Override
                                    public void accept(long count) throws Exception {
                                        server.getPingRecordBean().setStartPing(System.currentTimeMillis());
                                    }
                                })
                                .doOnNext(new Consumer<ServerListsBean>() {
                                    @Override
                                    public void accept(ServerListsBean bean) throws Exception {
                                        server.getPingRecordBean().setEndPing(System.currentTimeMillis());
                                        server.getPingRecordBean().calcPingTime();
                                        server.getPingRecordBean().setSuccess(true);
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        server.getPingRecordBean().setSuccess(false);
                                    }
                                });
                    }
                })
                .onErrorReturnItem(new ServerListsBean())
                .filter(new Predicate<ServerListsBean>() {
                    @Override
                    public boolean test(ServerListsBean bean) throws Exception {
                        // After any error, onErrorReturnItem ends the sequence with a new
                        // ServerListsBean. This filter keeps only beans whose ping record reports
                        // success, so the successes that came before the error are still
                        // collected.
                        return bean != null && bean.getPingRecordBean() != null && bean.getPingRecordBean().isSuccess();
                    }
                })
                .collect(new Callable<List<ServerListsBean>>() {
                    @Override
                    public List<ServerListsBean> call() throws Exception {
                        return new ArrayList<>();
                    }
                }, new io.reactivex.functions.BiConsumer<List<ServerListsBean>, ServerListsBean>() {
                    @Override
                    public void accept(List<ServerListsBean> list, ServerListsBean bean) throws Exception {
                        list.add(bean);
                    }
                })
                .compose(RxSchedulers.ioToMainSingle())
                .subscribe(new Consumer<List<ServerListsBean>>() {
                    @Override
                    public void accept(List<ServerListsBean> list) throws Exception {
                        Logger.info("ping list--> " + list);
                        // An empty list, for instance when the first fetch failed, shows the ping
                        // failure.
                        if (CollectionUtils.isEmpty(list)) {
                            view.showPingFailed();
                        } else {
                            // 丢弃第一次请求的结果
                            if (list.size() > 1) {
                                // Six successes leave five; a single success is kept as it is.
                                list.remove(0);
                            }
                            // Starting at Integer.MAX_VALUE makes any real time smaller. With
                            // times 40, 35 and 50, pingTime is 35 and jitter is (5 + 15) / 2 = 10.
                            long minPing = Integer.MAX_VALUE;
                            long totalJitter = 0L;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getPingRecordBean().getPingTime() < minPing) {
                                    minPing = list.get(i).getPingRecordBean().getPingTime();
                                }
                                if (i > 0) {
                                    totalJitter += Math.abs(list.get(i).getPingRecordBean().getPingTime()
                                            - list.get(i - 1).getPingRecordBean().getPingTime());
                                }
                            }
                            pingTime = minPing;
                            if (list.size() > 1) {
                                jitter = totalJitter / (list.size() - 1);
                            } else if (list.size() == 1) {
                                jitter = totalJitter;
                            } else {
                                jitter = 0L;
                            }
                            Logger.info("测速---->Overhead: " + overhead);
                            view.showLatency(pingTime);
                            view.showJitter(jitter);
                            view.showDownloadPhase();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showPingFailed();
                    }
                });
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Cancels the current socket and clears both references even if cancel throws, so callbacks
     * from the old listener fail the socketListener check and write nothing. With no socket open,
     * it only sets the two fields to null again.
     */
    public void closeWebSocket() {
        try {
            if (webSocket != null) {
                webSocket.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            webSocket = null;
            socketListener = null;
        }

    }

    /**
     * Measures latency over a WebSocket by sending "PING <millis>" text frames one at a time. The
     * next frame goes out only after a reply arrives. All state is kept in fields, so only the
     * listener in socketListener may write them; startPingSelectedServer closes an earlier one.
     */
    private void startWebSocketPing(String url) {

        // Cleared for each socket, so results never mix samples from an earlier server.
        socketPings.clear();
        pingCount = 0;
        // Used only to log how long the socket lived before a failure.
        final long socketStartTime = System.currentTimeMillis();
        // The listener is assigned to socketListener while the arguments are evaluated, before
        // newWebSocket runs, so its first callback already matches the field.
        webSocket = new OkHttpClient.Builder()
                .connectTimeout(500L, TimeUnit.MILLISECONDS)
                .readTimeout(500L, TimeUnit.MILLISECONDS)
                .build()
                .newWebSocket(new Request.Builder().url(url).build(),
                        socketListener = new WebSocketListener() {
                            @Override
                            public void onClosing(WebSocket webSocket, int code, String reason) {
                                Logger.info("web===onClosing");
                                super.onClosing(webSocket, code, reason);
                            }

                            @Override
                            public void onOpen(WebSocket webSocket, Response response) {
                                Logger.info("web===onOpen");
                                super.onOpen(webSocket, response);
                                // A listener that was replaced or cleared before the socket opened
                                // sends nothing.
                                if (this != socketListener) return;
                                startTime = System.currentTimeMillis();
                                // The first PING counts as number one, and each reply then
                                // triggers the next one until ten have been sent.
                                webSocket.send("PING " + startTime);
                                pingCount++;
                            }

                            // Binary frames are only logged and do not count as replies.
                            @Override
                            public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                                Logger.info("web===onMessage");
                                super.onMessage(webSocket, bytes);
                            }

                            @Override
                            public void onMessage(WebSocket webSocket, String text) {
                                // A socket that closeWebSocket let go of writes nothing more.
                                if (this != socketListener) return;
                                endTime = System.currentTimeMillis();

                                // Each reply pairs the send time with the arrival time; the reply
                                // text itself is not parsed.
                                SocketPingBean bean = new SocketPingBean();
                                bean.setStartTime(startTime);
                                bean.setEndTime(endTime);
                                socketPings.add(bean);
                                super.onMessage(webSocket, text);
                                // Ten PINGs yield ten replies: replies one to nine each send the
                                // next PING, and the tenth computes the result.
                                if (pingCount < 10) {
                                    startTime = System.currentTimeMillis();
                                    webSocket.send("PING " + startTime);
                                    pingCount++;
                                } else {
                                    // Each round trip is the end time minus the start time. Trips
                                    // of 12, 15 and 11 give pingTime 11 and jitter (3 + 4) / 2 =
                                    // 3.
                                    List<Long> pingList = new ArrayList<>();
                                    for (int i = 0; i < socketPings.size(); i++) {
                                        SocketPingBean tempBean = socketPings.get(i);
                                        pingList.add(tempBean.getEndTime() - tempBean.getStartTime());
                                    }
                                    long totalJitter = 0L;
                                    for (int j = 0; j < pingList.size(); j++) {
                                        Logger.info("pingList===" + pingList.get(j));
                                        if (j > 0) {
                                            totalJitter = totalJitter + Math.abs(pingList.get(j) - pingList.get(j - 1));
                                        }
                                    }
                                    pingTime = Collections.min(pingList);
                                    if (pingList.size() > 1) {
                                        jitter = totalJitter / (pingList.size() - 1);
                                    } else if (pingList.size() == 1) {
                                        jitter = totalJitter;
                                    } else {
                                        jitter = 0L;
                                    }

                                    view.showLatency(pingTime);
                                    view.showJitter(jitter);
                                    view.showDownloadPhase();
                                    // Closing clears socketListener, so anything the server sends
                                    // afterwards is ignored.
                                    closeWebSocket();
                                }
                                Logger.info("web===onMessage  " + text);
                            }

                            @Override
                            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                                Logger.info("web===onFailure==" + (System.currentTimeMillis() - socketStartTime));
                                super.onFailure(webSocket, t, response);
                                if (this != socketListener) return;
                                // Once all ten PINGs were sent, a failure changes nothing. With
                                // two to nine sent, results come from the replies so far, which
                                // can be one fewer than sent. With one or none sent, it closes the
                                // socket and falls back to pingByHost.
                                if (pingCount < 10) {
                                    if (pingCount > 1) {
                                        List<Long> pingList = new ArrayList<>();
                                        for (int i = 0; i < socketPings.size(); i++) {
                                            SocketPingBean tempBean = socketPings.get(i);
                                            pingList.add(tempBean.getEndTime() - tempBean.getStartTime());
                                        }
                                        long totalJitter = 0L;
                                        for (int j = 0; j < pingList.size(); j++) {
                                            Logger.info("pingList===" + pingList.get(j));
                                            if (j > 0)
                                                totalJitter = totalJitter + Math.abs(pingList.get(j) - pingList.get(j - 1));
                                        }
                                        pingTime = Collections.min(pingList);
                                        if (pingList.size() > 1) {
                                            jitter = totalJitter / (pingList.size() - 1);
                                        } else if (pingList.size() == 1) {
                                            jitter = totalJitter;
                                        } else {
                                            jitter = 0L;
                                        }
                                        view.showLatency(pingTime);
                                        view.showJitter(jitter);
                                        view.showDownloadPhase();
                                    } else {
                                        // closeWebSocket clears socketListener before the
                                        // fallback, so no later callback of this socket can start
                                        // a second fallback.
                                        closeWebSocket();
                                        pingByHost();
                                    }
                                }
                            }

                            @Override
                            public void onClosed(WebSocket webSocket, int code, String reason) {
                                Logger.info("web===onClosed");
                                super.onClosed(webSocket, code, reason);
                            }
                        });
    }

    /**
     * Works like startDownloadRate for upload: 15 seconds of samples summed into uploadRate, with
     * maxUploadRate holding the last one. Samples are shown only after the fifth and after the
     * first second from the start. On completion, it shows the final upload values and packet
     * loss, sets uploadRunning and, with the DATA permission, broadcasts all results. This method
     * does not call checkNetworkAndPermissions.
     */
    public void startUploadRate() {

        if (view == null) return;
        if (selectedServer == null) {
            view.showFinished();
            return;
        }
        sampleCount = 0;
        uploadRate = 0.0;
        speedTester.finish();
        if (view != null) {
            speedTester.setSelectedServer(selectedServer);
            speedTester.setServerList(serverList);
        }
        // Local to this run; it shadows the field set by the WebSocket ping.
        final long startTime = System.currentTimeMillis();
        Logger.info("--SpeedTestPresenter#startUploadRate invoke--");
        Disposable disposable = speedTester.observeUploadSpeed()
                .take(15L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMainFlowable())
                .subscribe(new Consumer<Double>() {
                    @Override
                    public void accept(Double rate) throws Exception {

                        uploadRate += rate;
                        maxUploadRate = rate;
                        sampleCount++;
                        double showRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), rate, overhead);

                        if (sampleCount <= 5) {
                            return;
                        }
                        // Both gates must pass: a sixth sample that arrives 800 ms after the start
                        // is still hidden.
                        if (System.currentTimeMillis() - startTime <= 1000L) return;
                        Logger.info("测速--raw:" + rate + "--显示mbps--> " + showRate + "-" + speedRange.getUnit().getLabel() + "-overhead--" + overhead);
                        view.showProgress(showRate, sampleCount * 10000 / 15000, false);
                        view.showUploadSpeed(showRate);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.info("节点-->异常" + throwable.getMessage());
                        speedTester.finish();
                        Logger.info(throwable);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        Logger.info("节点-->结束");
                        // Skipped after detach, and the broadcast is then skipped as well.
                        if (attached && view != null) {
                            NetReceiver.sendSdkAppCheckRequest();
                            speedTester.finish();
                            double maxShowRawRate = SpeedUnits.toMbpsByUnit(speedRange.getUnit(), maxUploadRate, overhead);
                            SpeedUnits.convertByUnit(speedRange.getUnit(), maxUploadRate, overhead);
                            view.finishUpload(maxShowRawRate, uploadRate * overhead / 10.0);
                            // Packet loss is shown only here, after both speed phases. The value
                            // is whatever the packet-loss ping has set by then, or the earlier
                            // value if it has not reported, since resetResults leaves packetLoss
                            // alone.
                            view.showPacketLoss(packetLoss);
                            uploadRunning = true;

                            if (SdkConfig.hasPermission(SdkConfig.Permission.DATA)) {
                                sendSpeedBroadcast();
                            }
                            Logger.info("--SpeedTestPresenter#startUploadRate-run invoke--");
                        }
                    }
                });
        addDisposable(disposable);
        subscriptions.add(disposable);
    }

    /**
     * Uploads the finished test: the server id list, the last download and upload samples in Mbps,
     * the averages in MBps, latency, jitter, loss, coordinates, the network label and the radio
     * readings. Success stores and shows the response, and a failure after three retries resets
     * the view.
     */
    private void uploadSpeedRecord(StringBuilder stringBuilder, String selectedTestServerIds) {
        // Refreshed so the record describes the network at upload time rather than at attach time.
        networkType = NetworkContract.getNetworkType(view.getContext());
        wifiInfo = wifiHelper.getWifiInfo(view.getContext());
        // Numbers are formatted with Locale.US and two decimals, so the decimal mark is a dot on
        // every device locale, and 12.3 is sent as "12.30". The averages divide the sums by 10
        // before conversion, and coordinates prefer the static values over locationInfo, as in
        // uploadDeviceInfo.
        addDisposable(recordApi.uploadSpeedRecord(
                        stringBuilder.toString(),
                        String.format(Locale.US, "%.2f", SpeedUnits.toMbps(maxDownloadRate, overhead)),
                        String.format(Locale.US, "%.2f", SpeedUnits.toMbps(maxUploadRate, overhead)),
                        String.format(Locale.US, "%.2f", SpeedUnits.toMBps(downloadRate / 10.0, overhead)),
                        String.format(Locale.US, "%.2f", SpeedUnits.toMBps(uploadRate / 10.0, overhead)),
                        String.valueOf(pingTime),
                        String.valueOf(jitter), packetLoss,
                        DoubleUtils.isValidNumber(SpeedTestApp.longitude) ? SpeedTestApp.longitude : locationInfo.getLon(),
                        DoubleUtils.isValidNumber(SpeedTestApp.latitude) ? SpeedTestApp.latitude : locationInfo.getLat(),
                        String.valueOf(networkType.label),
                        -1,
                        wifiInfo == null || wifiInfo.getSSID().equals("<unknown ssid>") ? "" : wifiInfo.getSSID(),
                        wifiInfo == null || wifiInfo.getRssi() <= -127 ? 0 : wifiInfo.getRssi(),
                        NetworkContract.getNetworkType(view.getContext()) == NetworkContract.NetworkType.NETWORK_5G ? 0 : fourGDbm,
                        NetworkContract.getNetworkType(view.getContext()) == NetworkContract.NetworkType.NETWORK_5G ? fiveGDbm : 0,
                        0.0F, 0.0F)
                .retry(3L)
                .compose(RxSchedulers.ioToMainSingle())
                .subscribe(new Consumer<SpeedRecordRespBean>() {
                    @Override
                    public void accept(SpeedRecordRespBean bean) throws Exception {
                        speedRecordResp = bean;
                        view.showRecord(speedRecordResp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.resetView();
                    }
                })
        );
    }

    /**
     * 将测速过程中的数据 组合成json string 并上传
     */
    public void saveSpeedRecord() {
        // The wake lock is released before the upload starts, whatever the upload's outcome.
        releaseWakeLock();
        // SpeedRecordUploader picks the servers to report from serverList and selectedServer, with
        // 6 as its third argument. An empty result throws IllegalArgumentException to the caller.
        final List<ServerListsBean> list = SpeedRecordUploader.buildServerList(serverList, selectedServer, 6);
        if (CollectionUtils.isEmpty(list)) {
            throw new IllegalArgumentException("Select server list is null when save record!!!");
        }
        // Builds a bracketed list of ids: ids 12, 7 and 30 give "[12,7,30]". The list is non-empty
        // here, so there is always a trailing comma for deleteCharAt to remove.
        StringBuilder stringBuilder = new StringBuilder("[");
        for (ServerListsBean bean : list) {
            stringBuilder.append(bean.getId());
            stringBuilder.append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("]");
        String selectedTestServerIds = stringBuilder.toString();
        Logger.error("node list -> " + stringBuilder.toString());
        // attachView's SpeedEvent subscriber takes no action on type 4.
        EventBus.getDefault().post(new SpeedEvent(4));
        uploadSpeedRecord(stringBuilder, selectedTestServerIds);
    }

    /**
     * Registers phoneStateListener for signal strength changes, creating it first when needed. If
     * telephony setup failed, telephonyManager can still be null and this call throws; attachView
     * catches and logs that.
     */
    private void listenSignalStrength() {
        if (telephonyManager == null) {
            initPhoneStateListener();
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Gets the TelephonyManager and builds a listener that turns each signal strength change into
     * fourGDbm or fiveGDbm. Readings are ignored while the view is missing or detached, or while
     * the SIM is not ready.
     */
    private void initPhoneStateListener() {
        try {
            // "phone" is the platform's telephony service name.
            telephonyManager = (TelephonyManager) view.getContext().getSystemService("phone");
            phoneStateListener = new SignalListener() {

                @Override
                public void onCellLocationChanged(CellLocation location) {
                    if (location instanceof GsmCellLocation) {
                        ((GsmCellLocation) location).getCid();
                    } else if (location instanceof CdmaCellLocation) {
                        ((CdmaCellLocation) location).getBaseStationId();
                    }
                }

                @Override
                public void onServiceStateChanged(ServiceState serviceState) {
                    super.onServiceStateChanged(serviceState);
                }

                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    if (view == null) {
                        return;
                    }
                    if (!attached) {
                        return;
                    }
                    // No reading is taken unless the SIM is ready, so without one both fields keep
                    // their last values, initially 0.
                    if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                        return;
                    }
                    int readDbm = signalHelper.readSignalStrength(signalStrength);
                    // A connection counts as 5G when either the app's own type check or the
                    // telephony network type says so; any other connection updates fourGDbm.
                    if (NetworkContract.getNetworkType(view.getContext()) != NetworkContract.NetworkType.NETWORK_5G
                            && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_NR) {
                        // The listener's own dbm wins when it is negative; otherwise the helper's
                        // reading is used when negative, and 0 when neither is. For example, dbm 0
                        // with a reading of -95 gives -95, and dbm -88 gives -88 whatever the
                        // reading.
                        int listenerDbm = dbm;
                        if (listenerDbm >= 0) {
                            if (readDbm >= 0) {
                                fourGDbm = 0;
                            } else {
                                fourGDbm = readDbm;
                            }
                        } else {
                            fourGDbm = listenerDbm;
                        }
                        Logger.info("mFourGDbm===" + fourGDbm);
                        return;
                    }
                    Logger.info("fivedbm===" + 0);
                    // The same choice as above, written to fiveGDbm.
                    int listenerDbm = dbm;
                    if (listenerDbm >= 0) {
                        if (readDbm >= 0) {
                            fiveGDbm = 0;
                        } else {
                            fiveGDbm = readDbm;
                        }
                    } else {
                        fiveGDbm = listenerDbm;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止信号监听的方法
     */
    private void stopSignalListening() {
        // LISTEN_NONE removes all callbacks for the listener; without a manager there is nothing
        // to remove.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Clears results before a new latency test. packetLoss and sampleCount are left as they are:
     * the start methods reset sampleCount, and the packet-loss ping overwrites packetLoss when it
     * reports.
     */
    private void resetResults() {
        downloadRunning = false;
        uploadRunning = false;
        // -1.0 is the value the last-sample fields hold until the first sample of a run arrives.
        maxDownloadRate = -1.0;
        maxUploadRate = -1.0;
        pingTime = 0L;
        jitter = 0L;
        speedRecordResp = null;
        uploadRate = 0.0;
        downloadRate = 0.0;
    }

    /**
     * "power" is the platform's power service name. The lock keeps the screen on and bright while
     * held, and ON_AFTER_RELEASE keeps it lit briefly after release.
     */
    private void createWakeLock() {
        wakeLock = ((PowerManager) view.getContext().getSystemService("power")).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn.dalvetix::MyWakelockTag");
    }

    /**
     * The lock is not reference-counted, so repeated acquires across tests are undone by a single
     * release. It has no timeout and stays held until releaseWakeLock. Platform errors are logged
     * instead of thrown.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            createWakeLock();
        }
        try {
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (RuntimeException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Reads the field once into a local, so the null check and the release use the same lock.
     */
    private void releaseWakeLock() {
        PowerManager.WakeLock lock = wakeLock;
        if (lock == null) {
            return;
        }
        try {
            lock.release();
        } catch (RuntimeException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Copies the current 4G reading into the 5G field; with fourGDbm at -90, both read -90
     * afterwards.
     */
    public void syncFiveGDbm() {
        fiveGDbm = fourGDbm;
    }

    /**
     * Changes the server that later measurements use without persisting it; saveServer does the
     * persisting.
     */
    public void setSelectedServer(ServerListsBean server) {
        selectedServer = server;
    }

    /**
     * Cancels tracked subscriptions, stops the tester, tells the view the test stopped and
     * releases the wake lock. It calls the view, so the view must still be attached.
     */
    public void releaseResources() {
        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) subscription.dispose();
        }
        speedTester.finish();
        view.onTestStopped();
        releaseWakeLock();
    }

    /**
     * The same cancellation as releaseResources, without touching the tester, the view or the wake
     * lock, so it can run just before a new test starts.
     */
    public void disposeSubscriptions() {
        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) subscription.dispose();
        }
    }

    public ServerListsBean getSelectedServer() {
        return selectedServer;
    }

    /**
     * Reads the current type on every call and stores it, instead of returning the value found at
     * attach.
     */
    public NetworkContract.NetworkType getNetworkType() {
        networkType = NetworkContract.getNetworkType(view.getContext());
        return networkType;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public SpeedRange getSpeedRange() {
        return speedRange;
    }

    public List<ServerListsBean> getServerList() {
        return serverList;
    }
}
