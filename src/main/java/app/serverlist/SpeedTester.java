/*
 * Measures download or upload throughput. Each start call resets counters and swaps in a fresh
 * pool. It then submits a sampler and six transfer workers, and returns a Flowable that emits a
 * rate every 100 ms. Workers report bytes through progress callbacks into shared atomic counters,
 * and resubmit themselves while their phase flag holds. Every 500 ms the sampler turns the sample
 * counters into DataSlice samples, and each tick turns the slice counters into slices. The emitted
 * rate starts from an overall average and is blended toward a trimmed mean of the samples as ticks
 * accrue. A server must be set before starting, and cancel or release stops the client and shuts
 * the pool down.
 */
package app.serverlist;

import io.reactivex.Flowable;

import app.speedtest.core.log.Logger;
import app.transfer.FileTransfer;
import app.util.CollectionUtils;

import com.dalrevia.ping.DataSlice;
import com.dalrevia.speedtest_api.http.bean.ServerListsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SpeedTester {
    /**
     * Stays -1 until the first worker of a phase sets it. Its monitor also serializes that first
     * set.
     */
    private AtomicLong testStartTime;
    /**
     * Period of the Flowable ticks that build slices and emit a rate.
     */
    private long tickInterval = 100L;
    private long pollDelay = 20L;
    /**
     * Sleep between sampler rounds, and the minimum age of the test before samples are taken.
     */
    private long sampleInterval = 500L;
    private Thread samplerThread;
    /**
     * Counts rate computations since the last reset and drives the blend weight
     * tickCount*100/15000. That weight is 0.2 at tick 30 and 1.0 at tick 150, which is 15 s of 100
     * ms ticks.
     */
    private long tickCount;
    private long resetCount;
    /**
     * -1 means no sample or slice has closed yet, so the next interval is measured from
     * testStartTime.
     */
    private AtomicLong downloadSampleStart;
    private AtomicLong downloadSliceStart;
    private AtomicLong uploadSampleStart;
    /**
     * Select the phase that the sampler records, and keep workers resubmitting themselves. Each
     * start call clears the other flag.
     */
    boolean downloading = false;
    boolean uploading = false;
    List<DataSlice> downloadSamples;
    /**
     * Per-tick slices, shared by both phases and cleared by resetState.
     */
    List<DataSlice> sampleSlices = new CopyOnWriteArrayList();
    List<DataSlice> uploadSamples;
    private ExecutorService executor;
    /**
     * All bytes moved in the phase. computeUploadRate divides it by the time since testStartTime.
     */
    private AtomicLong totalBytes;
    private AtomicLong sampledBytes;
    private AtomicLong downloadSampleBytes;
    private AtomicLong downloadSliceBytes;
    private AtomicLong uploadSliceBytes;
    private AtomicLong uploadSampleBytes;
    /**
     * The first worker to flip this from false sets testStartTime; later workers skip that step.
     */
    private AtomicBoolean transferStarted;
    private boolean running;
    private FileTransfer client;
    private ServerListsBean server;
    private List<ServerListsBean> servers;

    public SpeedTester(FileTransfer client) {
        this.tickCount = 0L;
        this.resetCount = 0L;
        this.downloadSampleStart = new AtomicLong(-1L);
        this.downloadSliceStart = new AtomicLong(-1L);
        this.uploadSampleStart = new AtomicLong(-1L);
        this.downloadSamples = new CopyOnWriteArrayList();
        this.uploadSamples = new CopyOnWriteArrayList();
        this.testStartTime = new AtomicLong(-1L);
        this.transferStarted = new AtomicBoolean(false);
        this.sampledBytes = new AtomicLong(0L);
        this.downloadSampleBytes = new AtomicLong(0L);
        this.downloadSliceBytes = new AtomicLong(0L);
        this.uploadSliceBytes = new AtomicLong(0L);
        this.uploadSampleBytes = new AtomicLong(0L);
        this.totalBytes = new AtomicLong();
        this.tickCount = 0L;
        this.resetCount = 0L;
        // Seven fixed threads give room for the sampler plus the six workers started per phase.
        this.executor = new ThreadPoolExecutor(7, 7, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // The Thread object is handed to the pool as a Runnable, so its run() executes on a pool
        // thread.
        this.samplerThread = new Thread(new SpeedTester.SliceSampler());
        this.samplerThread.setPriority(Thread.MAX_PRIORITY);
        this.client = client;
        // The client is started once here, while resetState and release call stop on it.
        this.client.start();
    }

    public void setServer(ServerListsBean server) {
        this.server = server;
    }

    /**
     * Optional list: when it has at least two or three entries, workers 4 and 5 use entries 1 and
     * 2 instead of server.
     */
    public void setServers(List<ServerListsBean> servers) {
        this.servers = servers;
    }

    /**
     * Starts the download phase. Throws if no server is set. A second call while downloading
     * returns Flowable.empty() and starts no new workers.
     */
    public Flowable<Double> startDownload() {
        // Clearing uploading makes any running upload workers stop resubmitting after their
        // current transfer.
        this.uploading = false;
        if (null == this.server) {
            throw new IllegalArgumentException("Server List not allow empty!!!");
        } else if (this.downloading) {
            return Flowable.empty();
        } else {
            this.downloading = true;
            this.running = true;
            // Must come before the submits, because it replaces this.executor with the pool that
            // the new tasks go to.
            this.resetState();
            this.executor.submit(this.samplerThread);
            int i = 0;

            // six workers: the fifth and sixth use the second and third server when available
            while(i < 6) {
                // With a servers list of size 2, workers 0 to 3 and 5 use server and worker 4 uses
                // servers.get(1). With a null or empty list, all six use server.
                if(i == 4) {
                    ServerListsBean bean=server;
                    if(!CollectionUtils.isEmpty(servers)){
                        if(servers.size()>=2){
                            bean=servers.get(1);
                        }
                    }
                    this.executor.submit(new SpeedTester.DownloadTask(appendSizeParameter(bean.getDownloadUrl())));
                } else if(i == 5) {
                    ServerListsBean bean=server;
                    if(!CollectionUtils.isEmpty(servers)){
                        if(servers.size()>=3){
                            bean=servers.get(2);
                        }
                    }
                    this.executor.submit(new SpeedTester.DownloadTask(appendSizeParameter(bean.getDownloadUrl())));
                } else {
                    this.executor.submit(new SpeedTester.DownloadTask(appendSizeParameter(server.getDownloadUrl())));
                }

                ++i;
            }

            // onBackpressureLatest keeps only the newest pending tick when the subscriber is slow.
            return Flowable.interval(0L, this.tickInterval, TimeUnit.MILLISECONDS).onBackpressureLatest().map((l) -> {
                Logger.log("aLong===" + l);
                DataSlice downloadSlice = new DataSlice();
                // Measures from the last tick, or from testStartTime on the first tick of the
                // phase.
                downloadSlice.setTimeInterval(System.currentTimeMillis() - (this.downloadSliceStart.longValue() == -1L ? this.testStartTime : this.downloadSliceStart).longValue());
                downloadSlice.setDataByte(this.downloadSliceBytes.getAndSet(0L));
                // Zero-byte slices are dropped, so idle ticks before the transfer starts add
                // nothing to the average.
                if (downloadSlice.getDataByte() > 0L) {
                    downloadSlice.calculateRate();
                    this.sampleSlices.add(downloadSlice);
                }

                // The next slice starts now; its byte count went back to zero when it was read.
                this.downloadSliceStart.set(System.currentTimeMillis());
                return this.computeDownloadRate(this.downloadSamples, this.sampleSlices);
            });
        }
    }

    // Adds a 30 MiB size query parameter to the transfer url.
    public static String appendSizeParameter(String url) {
        try {
            String[] parts = url.split("[?]");
            if(parts.length<2){
                return parts[0]+"?size=31457280";
            }
            return url+"&size=31457280";
        }catch (Exception e){
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Same flow as startDownload, with upload workers and upload counters.
     */
    public Flowable<Double> startUpload() {
        // Clearing downloading stops download workers from resubmitting and stops the sampler's
        // download branch.
        this.downloading = false;
        if (null == this.server) {
            throw new IllegalArgumentException("Server List not allow empty!!!");
        } else if (this.uploading) {
            return Flowable.empty();
        } else {
            this.uploading = true;
            this.running = true;
            this.resetState();
            this.executor.submit(this.samplerThread);
            int i = 0;

            while(i < 6) {

                if(i == 4) {
                    ServerListsBean bean=server;
                    if(!CollectionUtils.isEmpty(servers)){
                        if(servers.size()>=2){
                            bean=servers.get(1);
                        }
                    }
                    this.executor.submit(new SpeedTester.UploadTask(appendSizeParameter(bean.getUploadUrl())));
                } else {
                    if(i == 5) {
                        ServerListsBean bean=server;
                        if(!CollectionUtils.isEmpty(servers)){
                            if(servers.size()>=3){
                                bean=servers.get(2);
                            }
                        }
                        this.executor.submit(new SpeedTester.UploadTask(appendSizeParameter(bean.getUploadUrl())));
                    } else {

                        this.executor.submit(new SpeedTester.UploadTask(appendSizeParameter(server.getUploadUrl())));
                    }
                }
                ++i;
            }
            // Unlike the download tick, every upload tick adds a slice even with zero bytes. So
            // sampleSlices.size() counts ticks, which computeUploadRate uses to damp its first ten
            // ticks.
            return Flowable.interval(0L, this.tickInterval, TimeUnit.MILLISECONDS).onBackpressureLatest().map((l) ->{
                    DataSlice uploadSlice = new DataSlice();
                    // The slice clock is downloadSliceStart, which resetState sets to -1, so the
                    // first upload tick measures from testStartTime.
                    uploadSlice.setTimeInterval(System.currentTimeMillis() - (this.downloadSliceStart.longValue() == -1L ? this.testStartTime : this.downloadSliceStart).longValue());
                    uploadSlice.setDataByte(this.uploadSliceBytes.getAndSet(0L));
                    uploadSlice.calculateRate();
                    this.sampleSlices.add(uploadSlice);
                    this.downloadSliceStart.set(System.currentTimeMillis());
                    return this.computeUploadRate(this.uploadSamples, this.sampleSlices);
            });
        }
    }

    /**
     * Clearing both flags and running stops worker resubmission and the sampler loop before
     * release shuts the pool down.
     */
    public void cancel() {
        this.downloading = false;
        this.uploading = false;
        this.running = false;
        this.transferStarted = new AtomicBoolean(false);
        this.totalBytes.set(0L);
        this.release();
    }

    /**
     * Called at the start of each phase, so no counters, samples or start times carry over from an
     * earlier phase.
     */
    private void resetState() {
        this.resetCount = 0L;
        this.tickCount = 0L;
        this.sampledBytes.set(0L);
        this.downloadSampleBytes.set(0L);
        this.downloadSliceBytes.set(0L);
        this.uploadSliceBytes.set(0L);
        this.uploadSampleBytes.set(0L);
        this.totalBytes.set(0L);
        this.testStartTime.set(-1L);
        this.transferStarted.set(false);
        this.downloadSampleStart.set(-1L);
        this.downloadSliceStart.set(-1L);
        this.uploadSampleStart.set(-1L);
        this.downloadSamples.clear();
        this.sampleSlices.clear();
        this.uploadSamples.clear();

        // The client is stopped with errors ignored, so a client that isn't running cannot block
        // the new phase.
        try {
            this.client.stop();
        }catch (Exception e){
            //  ignore
        }

        // A new pool per phase, because release shuts the pool down and a shut-down pool rejects
        // submits. The old pool is shut down first, which interrupts its sampler and ends it.
        this.executor.shutdownNow();
        this.executor = new ThreadPoolExecutor(7, 7, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    /**
     * Clears the same counters as resetState, but leaves the pool shut down instead of making a
     * new one.
     */
    public void release() {
        this.tickCount = 0L;
        this.resetCount = 0L;
        this.sampledBytes.set(0L);
        this.downloadSampleBytes.set(0L);
        this.downloadSliceBytes.set(0L);
        this.uploadSliceBytes.set(0L);
        this.uploadSampleBytes.set(0L);
        this.totalBytes.set(0L);
        this.testStartTime.set(-1L);
        this.downloadSliceStart.set(-1L);
        this.transferStarted = new AtomicBoolean(false);
        // An orderly shutdown lets tasks finish for up to 500 ms; shutdownNow then interrupts
        // whatever is still running. An InterruptedException from the wait is caught and printed
        // like any other error.
        if(this.executor != null && !this.executor.isShutdown()) {
            try {
                this.client.stop();
                this.executor.shutdown();
                this.executor.awaitTermination(500L, TimeUnit.MILLISECONDS);
                this.executor.shutdownNow();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The interrupt reaches the Thread object, not the pool thread running the loop. The loop
        // ends through running being false or through shutdownNow.
        if(this.samplerThread != null) {
            this.samplerThread.interrupt();
        }

        // The sampler sees this at its next loop check, after at most one 500 ms sleep.
        this.running = false;
        if(this.downloadSamples != null) {
            this.downloadSamples.clear();
        }

        if(this.sampleSlices != null) {
            this.sampleSlices.clear();
        }

        if(this.uploadSamples != null) {
            this.uploadSamples.clear();
        }
    }

    // Periodically turns the bytes counted since the last sample into a data slice.
    private class SliceSampler implements Runnable {
        private SliceSampler() {
        }

        @Override
        public void run() {
            // The loop ends when running is false, or when its pool is shut down, which interrupts
            // it.
            while(SpeedTester.this.running) {
                // Any exception in a round is printed, and the loop goes on to the next round.
                try {
                    try {
                        Thread.sleep(SpeedTester.this.sampleInterval);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // No samples are taken until a worker has set testStartTime and at least 500
                    // ms have passed since then.
                    if (SpeedTester.this.testStartTime.longValue() != -1L
                            && System.currentTimeMillis() - SpeedTester.this.testStartTime.longValue() >= SpeedTester.this.sampleInterval) {
                        DataSlice sample;
                        if (SpeedTester.this.downloading) {
                            sample = new DataSlice();
                            // With the test starting at t=0, a non-empty sample at t=600 covers
                            // 600 ms. The next one at t=1100 covers 500 ms, measured from the
                            // previous sample.
                            sample.setTimeInterval(SpeedTester.this.downloadSampleStart.longValue() == -1L ? System.currentTimeMillis() - SpeedTester.this.testStartTime.longValue() : System.currentTimeMillis() - SpeedTester.this.downloadSampleStart.longValue());
                            sample.setDataByte(SpeedTester.this.downloadSampleBytes.getAndSet(0L));
                            // When no bytes arrived, start is left as it is, so the next sample
                            // covers the whole gap.
                            if (sample.getDataByte() > 0L) {
                                sample.calculateRate();
                                SpeedTester.this.downloadSamples.add(sample);
                                SpeedTester.this.downloadSampleStart.set(System.currentTimeMillis());
                            }
                        }

                        if (SpeedTester.this.uploading) {
                            sample = new DataSlice();
                            sample.setTimeInterval(SpeedTester.this.uploadSampleStart.longValue() == -1L ? System.currentTimeMillis() - SpeedTester.this.testStartTime.longValue() : System.currentTimeMillis() - SpeedTester.this.uploadSampleStart.longValue());
                            sample.setDataByte((SpeedTester.this.testStartTime.longValue() != -1L
                                    && System.currentTimeMillis() - SpeedTester.this.testStartTime.longValue() >= SpeedTester.this.sampleInterval) ? SpeedTester.this.uploadSampleBytes.getAndSet(0L) : SpeedTester.this.uploadSampleBytes.getAndSet(0L) / 5L);
                            // Logs the sample count, the start time and the time elapsed since the
                            // start.
                            Logger.log("uploadSamples===" + SpeedTester.this.uploadSamples.size() + "  " + SpeedTester.this.testStartTime.longValue() + "  " + (System.currentTimeMillis() - SpeedTester.this.testStartTime.longValue()));
                            if (sample.getDataByte() > 0L) {
                                sample.calculateRate();
                                SpeedTester.this.uploadSamples.add(sample);
                                SpeedTester.this.uploadSampleStart.set(System.currentTimeMillis());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * One upload worker for one url. Each finished or failed transfer queues a fresh task for the
     * same url while uploading holds.
     */
    private class UploadTask implements Runnable {
        private String url;

        UploadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The flag is checked only on entry, so a transfer already under way runs until
            // client.upload returns or throws.
            if(SpeedTester.this.uploading) {
                try {
                    // getAndSet lets one worker take the start-time step. The <= 0 check under the
                    // lock keeps a value that is already set.
                    if(!SpeedTester.this.transferStarted.getAndSet(true)) {
                        synchronized(SpeedTester.this.testStartTime) {
                            if(SpeedTester.this.testStartTime.longValue() <= 0L) {
                                SpeedTester.this.testStartTime.set(System.currentTimeMillis());
                            }
                        }
                    }
                    Logger.log("上传线程开启");
                    // Each progress callback adds its size to the upload counters used by the
                    // sampler, the ticks and the average.
                    SpeedTester.this.client.upload(this.url, new FileTransfer.ProgressListener() {
                        @Override
                        public void onProgress(long size) {
                            SpeedTester.this.addUploadBytes(size);
                        }
                    });
                    // keep the transfer going with a new task while uploading
                    if(SpeedTester.this.uploading&&SpeedTester.this.executor!=null&&!SpeedTester.this.executor.isShutdown()) {
                        SpeedTester.this.executor.submit(new SpeedTester.UploadTask(this.url));
                    }
                } catch (Exception e) {
                    Logger.log("测速线程Upload发生异常-->"+e.getCause());
                    Logger.log(e);
                    // A failed transfer is also resubmitted, so an unreachable url is retried
                    // repeatedly until uploading is cleared or the pool shuts down.
                    if(SpeedTester.this.uploading&&SpeedTester.this.executor!=null&&!SpeedTester.this.executor.isShutdown()) {
                        SpeedTester.this.executor.submit(new SpeedTester.UploadTask(this.url));
                    }
                }
            }

        }
    }

    /**
     * One download worker for one url, with the same start-time and resubmission rules as
     * UploadTask.
     */
    private class DownloadTask implements Runnable {
        private String url;

        DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Checked only on entry; a task queued after downloading was cleared exits without
            // transferring.
            if(SpeedTester.this.downloading) {
                try {
                    if(!SpeedTester.this.transferStarted.getAndSet(true)) {
                        synchronized(SpeedTester.this.testStartTime) {
                            if(SpeedTester.this.testStartTime.longValue() <= 0L) {
                                SpeedTester.this.testStartTime.set(System.currentTimeMillis());
                            }
                        }
                    }

                    // Progress sizes go to addDownloadBytes, which feeds the sampler, the tick
                    // slices and totalBytes.
                    SpeedTester.this.client.download(this.url, new FileTransfer.ProgressListener() {
                        @Override
                        public void onProgress(long size) {
                            SpeedTester.this.addDownloadBytes(size);
                        }
                    });
                    // keep the transfer going with a new task while downloading
                    if(SpeedTester.this.downloading&&!SpeedTester.this.executor.isShutdown()) {
                        SpeedTester.this.executor.submit(new SpeedTester.DownloadTask(this.url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are printed and the task is resubmitted, so the transfer retries
                    // while downloading holds and the pool is open.
                    if(SpeedTester.this.downloading&&!SpeedTester.this.executor.isShutdown()) {
                        SpeedTester.this.executor.submit(new SpeedTester.DownloadTask(this.url));
                    }
                }
            }

        }
    }

    private void addDownloadBytes(long size) {
        // The lock keeps concurrent adds from interleaving across the three counters. The sampler
        // and the ticks read and clear each counter in one atomic step, without taking it.
        synchronized(this.downloadSampleBytes) {
            this.downloadSampleBytes.addAndGet(size);
            this.downloadSliceBytes.addAndGet(size);
            this.totalBytes.addAndGet(size);
        }
    }

    private void addUploadBytes(long size) {
        // Uses uploadSampleBytes as the lock, separate from the download lock; totalBytes is
        // atomic on its own.
        synchronized(this.uploadSampleBytes) {
            this.uploadSampleBytes.addAndGet(size);
            this.uploadSliceBytes.addAndGet(size);
            this.totalBytes.addAndGet(size);
        }
    }

    // Average rate over all slices, blended towards the trimmed mean of the samples as the test goes on.
    private double computeDownloadRate(List<DataSlice> downSamples, List<DataSlice> dataSlices) {
        // Incremented even when no slices exist yet, so the blend weight grows from the first tick
        // of the phase.
        ++this.tickCount;
        double result = 0.0D;
        double totalMillis = 0.0D;
        // With no slices, the 0.0 in totalMillis is returned as the rate.
        if(CollectionUtils.isEmpty(dataSlices)) {
            return totalMillis;
        } else {
            // Sums over a snapshot copy, so slices added during the loop don't mix into this
            // total.
            Iterator iterator = (new ArrayList(dataSlices)).iterator();

            while(iterator.hasNext()) {
                DataSlice item = (DataSlice)iterator.next();
                result += (double)item.getDataByte();
                totalMillis += (double)item.getTimeInterval();
            }

            // Gives bytes per second: slices of 50000 and 70000 bytes over 100 ms each give 120000
            // / 0.2 = 600000.
            result /= totalMillis / 1000.0D;
            if(CollectionUtils.isEmpty(downSamples)) {
                return result;
            } else if(downSamples.size() < 4) {
                return result;
            } else {
                ArrayList sortSamples = new ArrayList(downSamples);
                Collections.sort(sortSamples);
                List keepList = new ArrayList();
                keepList.addAll(sortSamples);
                // Ordering comes from DataSlice's natural order. With 10 samples, sampleEnd is 8
                // and sampleStart is floor(8*0.25) = 2, so indices 2 to 8 are kept. With 4
                // samples, the range is 0 to 2.
                int sampleEnd = keepList.size() - 2;
                int sampleStart = (int)((double)sampleEnd * 0.25D);
                List trimmedSamples = new ArrayList();

                double speed;
                for(speed = (double)sampleStart; speed <= (double)sampleEnd; ++speed) {
                    trimmedSamples.add(keepList.get((int)speed));
                }

                speed = 0.0D;

                for(Iterator sampleIterator = trimmedSamples.iterator(); sampleIterator.hasNext(); speed += ((DataSlice)sampleIterator.next()).getRate()) {
                    ;
                }

                double trimmedMean = speed / (double)trimmedSamples.size();
                // Blends only upward. With an average of 600000, a trimmed mean of 800000 and tick
                // 30 (weight 0.2), the result is 0.8*600000 + 0.2*800000 = 640000.
                if(trimmedMean > result) {
                    double progress = (double)(this.tickCount * 100L) / 15000.0D;
                    result = result * (1.0D - progress) + trimmedMean * progress;
                }
            }
        }
        return result;
    }

    // Average rate since the start, blended towards the trimmed mean of the samples as the test goes on.
    private double computeUploadRate(List<DataSlice> uploadSamples, List<DataSlice> dataSlices) {
        // Unlike computeDownloadRate, the base rate comes from totalBytes over the time since
        // testStartTime, not from the slices.
        int sampleStart = 0;
        ++this.tickCount;
        double speed = 0.0;
        double aveSpeed = 0.00D;
        long millis = System.currentTimeMillis();
        // Math.max keeps the divisor at least 1 ms. For example, 3000000 bytes in 2000 ms gives
        // 1500000 bytes per second.
        aveSpeed = (double) totalBytes.longValue() / (Math.max(1L, millis - testStartTime.longValue()) / 1000.0D);
        // Upload ticks add a slice every time, so this cuts the average to a fifth for the first
        // ten ticks of the phase.
        if (CollectionUtils.isEmpty(dataSlices) || dataSlices.size() <= 10)
            aveSpeed /= 5.0;

        Logger.log("dataSlices==" + uploadSamples.size() + "  " + totalBytes.longValue() + "  " + (System.currentTimeMillis() - testStartTime.longValue()) + "  " + speed + "  " + dataSlices.size());
        Logger.log("aveSpeed===" + (8 * aveSpeed / 1024.0 / 1024.0));
        // Before the sampler has recorded a non-empty upload sample, only the average is returned.
        if (CollectionUtils.isEmpty(uploadSamples)) {
            return aveSpeed;
        } else {
            if (uploadSamples.size() >= 4) {
                ArrayList sortSamples = new ArrayList(uploadSamples);
                Collections.sort(sortSamples);
                List keepList = new ArrayList();
                keepList.addAll(sortSamples);
                int sampleEnd = keepList.size() - 2;
                // The start here is a quarter of the full size, not of size-2. With 10 samples,
                // indices 2 to 8 are kept; with 4 samples, indices 1 to 2.
                sampleStart = (int) ((double) keepList.size() * 0.25D);
                List trimmedSamples = new ArrayList();

                while (sampleStart <= sampleEnd) {
                    trimmedSamples.add(keepList.get(sampleStart));
                    ++sampleStart;
                }

                double rateSum = 0.0D;

                for (Iterator sampleIterator = trimmedSamples.iterator(); sampleIterator.hasNext(); rateSum += ((DataSlice) sampleIterator.next()).getRate()) {
                    ;
                }

                double averageRate = rateSum / trimmedSamples.size();
                speed = averageRate;
                double blendedSpeed = aveSpeed;
                // The same upward-only blend as downloads, weighted by tickCount/150.
                if (averageRate > aveSpeed) {
                    double progress = (double) (this.tickCount * 100L) / 15000.0D;

                    blendedSpeed = averageRate * progress + aveSpeed * (1.0D - progress);
                }
                Logger.log("rateSub==" + (speed - aveSpeed > 0.0) + "  " + (double) (this.tickCount * 100L) / 15000.0D + "  " + aveSpeed + "  " + speed);
                aveSpeed = blendedSpeed;
            }

            Logger.log("resultRate===" + speed + "  " + aveSpeed);
            // Returns the blended value when four or more samples exist, and the damped average
            // otherwise.
            return aveSpeed;
        }
    }
}
