/*
 * Runs a process-wide speed-test session: init stops any earlier instance, stores the application
 * context, builds a new instance and registers the connectivity receiver. The constructor creates
 * its helpers, starts a signal listener that stores the latest 5G or other dBm, subscribes to
 * NetworkState events from the event bus and requests the server list, keeping its first entry as
 * the selected server. A connected event starts a backend network check and, if it passes, a
 * certification check; a failed network check posts a disconnected event back onto the bus. Each
 * Rx subscription made here is kept in disposables so the next init can dispose it.
 */
package cn.dalvetix.speedtest_sdk;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.sdk.SdkConfig;
import app.sdk.SdkKeyChecker;
import app.speedtest.core.NetworkContract;
import app.speedtest.core.log.Logger;
import app.location.LocationRepository;
import app.speedtest.model.NetworkState;
import app.serverlist.ServerListRepository;
import app.serverlist.SignalStrengthReader;
import app.serverlist.DeviceInfoUploader;
import app.serverlist.SpeedRecordUploader;
import app.serverlist.SpeedTestController;
import app.serverlist.WifiInfoProvider;
import app.util.CollectionUtils;
import app.util.ToastUtils;

import cn.dalvetix.speedtest_sdk.callback.ServerListCallback;
import cn.dalvetix.speedtest_sdk.receiver.NetReceiver;

import app.speedtest.core.SpeedTestApp;
import com.sdkbase.starter.SdkStarter;
import com.dalrevia.bus.EventBus;
import com.dalrevia.ping.PingModel;
import com.dalrevia.rx.RxSchedulers;
import com.dalrevia.speedtest_api.http.bean.LocationInfoBean;
import com.dalrevia.speedtest_api.http.bean.ServerListData;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;
import com.dalrevia.speedtest_api.http.bean.SocketPingBean;

import app.signal.SignalListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeedTestSdk {

    /**
     * Static so the constructor and the listener callbacks can reach it; init assigns it before
     * building the instance.
     */
    public static Context appContext;
    /**
     * One shared receiver, registered on the application context by init.
     */
    public static NetReceiver netReceiver = new NetReceiver();
    public static boolean readyFlag = false;
    public static boolean activeFlag = false;
    public static boolean enabledFlag = false;
    /**
     * The current session; init replaces it after stopping the previous one's phone listener,
     * subscriptions and scheduler.
     */
    public static volatile SpeedTestSdk instance = null;

    /**
     * Stays null until the first successful server-list answer arrives.
     */
    public List<ServerListsBean> serverLists;
    public ServerListsBean selectedServer;
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public final float scaleFactor;
    public double lastDownloadSpeed;
    public double lastUploadSpeed;
    public int signalLevel;
    public long lastRxBytes;
    public long lastTxBytes;
    public double averageSpeed;
    public long elapsedTime;
    public double peakDownload;
    public double peakUpload;
    /**
     * Last stored signal strengths in dBm, each either 0 or negative, written only by the signal
     * listener.
     */
    public int fiveGDbm;
    public int fourGDbm;
    public boolean running;
    public double pingScale;
    public long pingStartTime;
    public List<Double> pingResults;
    public List<SocketPingBean> socketPingResults;
    public int pingCount;
    /**
     * Collects every subscription this instance makes so init can dispose them when a new session
     * starts.
     */
    public List<Disposable> disposables;
    public List<Disposable> secondaryDisposables;
    public SpeedTestController speedTestController;
    public LocationRepository locationRepository;
    public LocationInfoBean locationInfo;
    public ServerListRepository serverListApi;
    public PingModel pingModel;
    public SpeedRecordUploader recordUploader;
    public WifiInfoProvider wifiInfoProvider;
    public DeviceInfoUploader deviceInfoUploader;
    public SignalStrengthReader signalCalculator;
    public ScheduledExecutorService scheduler;
    public WifiInfo wifiInfo;

    /**
     * Reads the static appContext, not its context argument, so init must assign appContext before
     * calling this. It ends by starting the listeners and the server-list request, so a new
     * instance is live as soon as it is built.
     */
    public SpeedTestSdk(Context context) {
        this.scaleFactor = 1.05F;
        this.lastDownloadSpeed = -1.0D;
        this.lastUploadSpeed = -1.0D;
        this.signalLevel = 0;
        this.lastRxBytes = 0L;
        this.lastTxBytes = 0L;
        this.averageSpeed = 0.0D;
        this.elapsedTime = 0L;
        this.peakDownload = -1.0D;
        this.peakUpload = -1.0D;
        this.fiveGDbm = 0;
        this.fourGDbm = 0;
        this.running = false;
        this.pingScale = 1.0D;
        this.pingStartTime = 0L;
        this.pingResults = new ArrayList<>();
        this.socketPingResults = new ArrayList<>();
        this.pingCount = 0;
        this.disposables = new ArrayList<>();
        this.secondaryDisposables = new ArrayList<>();
        this.speedTestController = new SpeedTestController();
        this.locationRepository = new LocationRepository();
        this.locationInfo = new LocationInfoBean();
        this.serverListApi = new ServerListRepository();
        this.pingModel = new PingModel();
        this.recordUploader = new SpeedRecordUploader();
        this.wifiInfoProvider = new WifiInfoProvider();
        this.deviceInfoUploader = new DeviceInfoUploader();
        this.signalCalculator = new SignalStrengthReader();
        // A single worker thread; init stops it with shutdownNow when the instance is replaced.
        this.scheduler = Executors.newScheduledThreadPool(1);

        this.wifiInfo = this.wifiInfoProvider.getWifiInfo(appContext);

        setupListeners();
        requestServerList();
    }

    /**
     * These static setters and getters return the stored value and are used by the anonymous
     * listener and callback classes below.
     */
    public static int setFiveGDbm(SpeedTestSdk sdk, int dbm) {
        sdk.fiveGDbm = dbm;
        return dbm;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ServerListsBean setSelectedServer(SpeedTestSdk sdk, ServerListsBean server) {
        sdk.selectedServer = server;
        return server;
    }

    public static List getServerLists(SpeedTestSdk sdk) {
        return sdk.serverLists;
    }

    public static List setServerLists(SpeedTestSdk sdk, List serverLists) {
        sdk.serverLists = serverLists;
        return serverLists;
    }

    public static void init(Context context, String sdkInitInfo, String channel) {
        if (instance != null) {
            // A new session replaces the earlier one, whose listener, subscriptions and scheduler
            // end here.
            instance.telephonyManager.listen(instance.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            for (Disposable disposable : instance.disposables) disposable.dispose();
            instance.scheduler.shutdownNow();
        }
        SpeedTestApp.init(context.getApplicationContext(), sdkInitInfo, channel);
        // appContext must be set here, before the constructor runs, because the constructor and
        // its phone listener read it.
        Context applicationContext = appContext = context.getApplicationContext();
        instance = new SpeedTestSdk(applicationContext);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(netReceiver, filter);

        SdkStarter.start(appContext);
    }

    public static void setDebug(boolean isDebug) {
        SdkConfig.debugMode = isDebug;
    }

    public static int setFourGDbm(SpeedTestSdk sdk, int dbm) {
        sdk.fourGDbm = dbm;
        return dbm;
    }

    private void setupListeners() {
        registerPhoneListener();
        subscribeNetworkChanges();
    }

    /**
     * Static entry point so the event-bus consumer can start the network check on its outer
     * instance.
     */
    public static void runNetworkCheck(SpeedTestSdk sdk) {
        sdk.checkNetworkAndStart();
    }

    public static TelephonyManager getTelephonyManager(SpeedTestSdk sdk) {
        return sdk.telephonyManager;
    }

    /**
     * Asks for list type 1; a failure is ignored, leaving serverLists and selectedServer as they
     * were.
     */
    private void requestServerList() {
        fetchServerList(1, new ServerListCallback() {
            @Override
            public void onSuccess(ServerListData bean) {
                // A null answer leaves the earlier list in place.
                if (bean == null) return;
                // An empty list still replaces the earlier one, but then the selected server is
                // left unchanged.
                SpeedTestSdk.setServerLists(SpeedTestSdk.this, bean.getData());

                // The first server of the list becomes the selected one
                if (!CollectionUtils.isEmpty(getServerLists(SpeedTestSdk.this))) {
                    SpeedTestSdk.setSelectedServer(SpeedTestSdk.this,
                            (ServerListsBean) getServerLists(SpeedTestSdk.this).get(0));
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    public static SignalStrengthReader getSignalCalculator(SpeedTestSdk sdk) {
        return sdk.signalCalculator;
    }

    /**
     * Only a connected event starts work; a disconnected one, including the one
     * checkNetworkAndStart posts after a failed check, is only logged, so the two do not loop.
     */
    private void subscribeNetworkChanges() {
        Disposable disposable = EventBus.getDefault().ofType(NetworkState.class).compose(RxSchedulers.ioToMainObservable()).subscribe(new Consumer<NetworkState>() {

                    @Override
                    public void accept(NetworkState state) {
                        if (!state.connected) {
                            Logger.info("hasNetwork:false-Disconnected");
                        } else {

                            Logger.info("hasNetwork:true-Connected");

                            SpeedTestSdk.runNetworkCheck(SpeedTestSdk.this);
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable e) {
                        // The error is logged and, under Rx rules, ends this subscription, so
                        // later network events are no longer received.
                        Logger.info(e.getMessage());
                    }
                });

        this.disposables.add(disposable);
    }

    public static int getFourGDbm(SpeedTestSdk sdk) {
        return sdk.fourGDbm;
    }

    /**
     * Builds the telephony manager and the listener; registerPhoneListener calls this only while
     * telephonyManager is still null.
     */
    private void createPhoneStateListener() {
        this.telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.phoneStateListener = new SignalListener() {

            @Override
            public void onCellLocationChanged(CellLocation cellLocation) {
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    gsmCellLocation.getCid();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    cdmaCellLocation.getBaseStationId();
                }
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Without a context or a ready SIM the update is dropped and both stored dBm
                // values keep their last values.
                if (SpeedTestSdk.getAppContext() == null) {
                    return;
                }
                if (SpeedTestSdk.getTelephonyManager(SpeedTestSdk.this).getSimState() != TelephonyManager.SIM_STATE_READY) {
                    return;
                }

                // Read on every accepted update but stored only when the listener's own dbm is not
                // negative. The 5G branch below is taken when either source says 5G: the type
                // NetworkContract reports for the context, or the telephony network type NR.
                int readDbm = SpeedTestSdk.getSignalCalculator(SpeedTestSdk.this).readSignalStrength(signalStrength);

                // A negative dbm kept by the listener wins over the freshly read value
                if (NetworkContract.getNetworkType(SpeedTestSdk.getAppContext()) ==
                        NetworkContract.NetworkType.NETWORK_5G || SpeedTestSdk.getTelephonyManager(SpeedTestSdk
                        .this).getNetworkType() ==
                        TelephonyManager.NETWORK_TYPE_NR) {

                    // The stored value is never positive: dbm if negative, else the read
                    // value if negative, else 0. Example: dbm 0 and a read of -97 store -97;
                    // dbm -88 stores -88 whatever was read.
                    int base = dbm;
                    if (base >= 0) {
                        if (readDbm >= 0) {
                            SpeedTestSdk.setFiveGDbm(SpeedTestSdk.this, 0);
                        } else {
                            SpeedTestSdk.setFiveGDbm(SpeedTestSdk.this, readDbm);
                        }
                    } else {
                        SpeedTestSdk.setFiveGDbm(SpeedTestSdk.this, base);
                    }
                    Logger.debug("fivedbm===" + SpeedTestSdk.this.fiveGDbm);

                } else {
                    // Same choice as the 5G branch, written to fourGDbm instead; every network
                    // that is not seen as 5G lands here, not only 4G.
                    int storedDbm = 0;
                    int base = dbm;
                    if (base >= 0) {
                        if (readDbm >= 0) {
                            storedDbm = 0;
                        } else {
                            storedDbm = readDbm;

                        }
                    } else {
                        storedDbm = base;
                    }

                    SpeedTestSdk.setFourGDbm(SpeedTestSdk.this, storedDbm);

                    Logger.debug("mFourGDbm===" + SpeedTestSdk.getFourGDbm(SpeedTestSdk.this));
                }
            }
        };
    }

    public static List getDisposables(SpeedTestSdk sdk) {
        return sdk.disposables;
    }

    /**
     * The mask asks only for signal-strength updates, so the listener's cell-location and
     * service-state callbacks are not driven by this registration.
     */
    private void registerPhoneListener() {
        if (this.telephonyManager == null) {
            createPhoneStateListener();
        }
        this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Without a network a toast is shown and no backend check runs.
     */
    private void checkNetworkAndStart() {
        if (!NetworkContract.isNetworkAvailable()) {
            ToastUtils.show(appContext, "请检测网络连接");
            return;
        }

        // Checks the network first, then the certification
        Disposable disposable = Single.fromCallable(new Callable() {
            public Boolean checkNetworkResult() throws Exception {
                return SdkKeyChecker.checkNetwork();
            }

            @Override
            public Object call() throws Exception {
                return checkNetworkResult();
            }
        }).compose(RxSchedulers.ioToMainSingle()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // A failed network check posts a disconnected state with no network type and skips
                // the certification check.
                if (!success) {
                    EventBus.getDefault().post(new NetworkState(false, NetworkContract.NetworkType.NETWORK_NONE));
                    return;
                }

                // Starts only after the network check returned true; its subscription joins the
                // same list so a later init can dispose it.
                Disposable certificationDisposable = Single.fromCallable(new Callable() {
                    public Boolean checkCertificationResult() throws Exception {
                        return SdkKeyChecker.checkCertification();
                    }

                    @Override
                    public Object call() throws Exception {
                        return checkCertificationResult();
                    }
                }).compose(RxSchedulers.ioToMainSingle()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        success.booleanValue();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable ignored) throws Exception {
                    }
                });

                SpeedTestSdk.getDisposables(SpeedTestSdk.this).add(certificationDisposable);
            }
        }, new Consumer<Throwable>() {
            // Errors from the network check are dropped without a log.
            @Override
            public void accept(Throwable ignored) throws Exception {
            }
        });

        this.disposables.add(disposable);
    }

    /**
     * The answer is held back one second before the scheduler transformer hands it on, then passed
     * unchanged to the callback; errors go to onFailure. The subscription is kept in disposables,
     * so a later init cancels a pending request.
     */
    public void fetchServerList(int type, final ServerListCallback callback) {
        Disposable disposable = this.serverListApi.fetchServerList(type)
                .delay(1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMainFlowable())
                .subscribe(new Consumer<ServerListData>() {
                    @Override
                    public void accept(final ServerListData bean) {
                        callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailure(e);
                    }
                }
                );
        this.disposables.add(disposable);
    }
}
