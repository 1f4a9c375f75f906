/*
 * Runs the system ping command for a host, reads its output line by line and turns it into a
 * PingResult holding each reply time, their average and the packet loss percentage. The
 * constructor builds the HTTP service from the shared ApiClient and keeps the process Runtime used
 * to start ping. fetchRaw just forwards a URL to that service. pingAsync passes a blocking ping
 * call with a 10-second deadline to the inherited defer helper. PingResult is Parcelable so a
 * finished result can be handed between components.
 */
package com.dalrevia.ping;

import io.reactivex.Flowable;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.ResponseBody;

import app.speedtest.core.AsyncWrapper;
import app.speedtest.core.log.Logger;
import app.network.ApiClient;
import app.network.SpeedApi;
import app.util.CollectionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingModel extends AsyncWrapper {
    public SpeedApi service;
    public Runtime runtime = null;

    /**
     * Carries the host, requested count, raw output, parsed delays, their average, the start time
     * and the loss; success is set true only when at least one delay was parsed.
     */
    public static class PingResult implements Parcelable {

        public String host;
        public int count;
        public String output;
        public boolean success;
        public List<Float> delays = new ArrayList<>();
        public Float averageDelay;
        public long timestamp;
        public float packetLoss;

        public PingResult() {
        }

        public PingResult(String host, int count) {
            this.host = host;
            this.count = count;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other misreads every later field.
         */
        public PingResult(Parcel in) {
            host = in.readString();
            count = in.readInt();
            output = in.readString();
            delays = new ArrayList();
            in.readList(delays, Float.class.getClassLoader());
            success = in.readByte() != 0;
            // readValue pairs with writeValue so a null averageDelay, left when no delay was
            // parsed, survives the round trip.
            averageDelay = (Float) in.readValue(Float.class.getClassLoader());
            timestamp = in.readLong();
            packetLoss = in.readFloat();
        }

        public static final Creator<PingResult> CREATOR = new Creator<PingResult>() {
            @Override
            public PingResult createFromParcel(Parcel in) {
                return new PingResult(in);
            }

            @Override
            public PingResult[] newArray(int size) {
                return new PingResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeInt(count);
            dest.writeString(output);
            dest.writeList(delays);
            dest.writeByte((byte) (success ? 1 : 0));
            dest.writeValue(averageDelay);
            dest.writeLong(timestamp);
            dest.writeFloat(packetLoss);
        }
    }

    public PingModel() {
        service = ApiClient.getInstance().getForgeRetrofit().create(SpeedApi.class);
        runtime = Runtime.getRuntime();
    }

    public Flowable<ResponseBody> fetchRaw(String url) {
        return service.fetchUrl(url);
    }

    public Flowable<PingResult> pingAsync(final String host, final int count) {
        return defer(new Callable<PingResult>() {
            @Override
            public PingResult call() throws Exception {
                return ping(host, count, 10);
            }
        });
    }

    public PingResult ping(String host, int count, int timeout) {
        PingResult result = new PingResult(host, count);
        result.timestamp = System.currentTimeMillis();
        try {
            // This string is only printed; the command actually run is the argument array below.
            String pingStr = "ping -c " + count + " -w " + timeout + " " + host;
            System.out.println("执行-----------" + pingStr);
            // the host goes in as one argument so it cannot add options of its own
            Process p = runtime.exec(new String[]{"ping", "-c", String.valueOf(count), "-w", String.valueOf(timeout), String.valueOf(host)});
            // The process is waited on before any output is read, so parsing starts only after the
            // whole ping run has finished.
            p.waitFor();
            // The group runs from the first digit after time= up to ms: "time=12.3 ms" gives "12.3
            // ", which parseFloat accepts because it ignores surrounding whitespace.
            Pattern delayPattern = Pattern.compile("time=(\\d.+)ms");
            // For a summary such as "4 packets transmitted, 4 received, 0% packet loss" this
            // captures 0.
            Pattern packetLossPattern = Pattern.compile("(\\d+)%\\s*packet\\s*loss");
            List<Float> delays = new ArrayList<>();
            String delayNode;
            float delay;
            String packetLossNode;
            // Stays -1 when no summary line matches or its number fails to parse.
            float packetLoss = -1;
            Matcher matcher;
            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer resultBuffer = new StringBuffer();
            String lineStr;
            while ((lineStr = buf.readLine()) != null) {
                Logger.debug("输出内容---> " + lineStr);
                resultBuffer.append(lineStr);
                resultBuffer.append("\n");
                matcher = delayPattern.matcher(lineStr);
                if (matcher.find()) {
                    delayNode = matcher.group(1);
                    try {
                        delay = Float.parseFloat(delayNode);
                    } catch (Exception e) {
                        delay = -1;
                        e.printStackTrace();
                    }
                    // A delay that failed to parse is -1 and is dropped here, so delays holds only
                    // parsed reply times.
                    if (delay >= 0) delays.add(delay);
                }
                matcher = packetLossPattern.matcher(lineStr);
                if (matcher.find()) {
                    packetLossNode = matcher.group(1);
                    try {
                        packetLoss = Float.parseFloat(packetLossNode);
                    } catch (Exception e) {
                        packetLoss = -1;
                        e.printStackTrace();
                    }
                }
            }
            buf.close();
            p.destroy();
            result.output = resultBuffer.toString();
            result.packetLoss = packetLoss;

            // No parsed reply counts as failure even though output and packetLoss are already
            // filled in; averageDelay stays null.
            if (CollectionUtils.isEmpty(delays)) {
                Logger.log("PingModel:: ping list is null!!!");
                result.success = false;
                return result;
            }
            Logger.log("PingModel:: ping list size is " + delays.size());
            result.success = true;
            result.delays = delays;
            // Example: delays 10, 20 and 30 sum to 60, giving an average of 20.
            result.averageDelay = CollectionUtils.sum(delays) / delays.size();
        } catch (IOException e) {
            result.success = false;
            Logger.log("PingModel:: ping error -> " + e.getMessage());
        } catch (InterruptedException e) {
            result.success = false;
            Logger.log("PingModel:: ping error -> " + e.getMessage());
        }
        return result;
    }

}
