/*
 * Describes one test node and travels three ways: Gson fills it from JSON, Parcelable carries it
 * between Android components, and clone gives each ping its own timing record. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them. pingRecordBean is
 * transient, so Gson neither reads nor writes it.
 */
package com.dalrevia.speedtest_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One test node as the node list returns it. host is "host[:port]" for the host ping and
 * websocketUrl, when set, is pinged instead. pingRecordBean is not part of the JSON or the parcel.
 */
public class ServerListsBean implements Parcelable, Cloneable {
    private int id;
    private String country;
    private String country_code;
    private String city;
    private String operator;
    private String sponsor;
    private String sponsor_url;
    private String pingUrl;
    private String downloadUrl;
    private String uploadUrl;
    private boolean https;
    private boolean preferred;
    private String lon;
    private String lat;
    private double distance;
    private String host;
    private String websocketUrl;
    private transient PingRecordBean pingRecordBean;

    public ServerListsBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; a new field must be added at the same place in
     * both, or every later field gets the wrong value.
     */
    protected ServerListsBean(Parcel in) {
        id = in.readInt();
        country = in.readString();
        country_code = in.readString();
        city = in.readString();
        operator = in.readString();
        sponsor = in.readString();
        sponsor_url = in.readString();
        pingUrl = in.readString();
        downloadUrl = in.readString();
        uploadUrl = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        https = in.readByte() != 0;
        preferred = in.readByte() != 0;
        lon = in.readString();
        lat = in.readString();
        distance = in.readDouble();
        host = in.readString();
        websocketUrl = in.readString();
    }

    /**
     * Android needs this public static CREATOR to rebuild the bean from a parcel; newArray serves
     * typed arrays of it.
     */
    public static final Creator<ServerListsBean> CREATOR = new Creator<ServerListsBean>() {
        @Override
        public ServerListsBean createFromParcel(Parcel in) {
            return new ServerListsBean(in);
        }

        @Override
        public ServerListsBean[] newArray(int size) {
            return new ServerListsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(country);
        dest.writeString(country_code);
        dest.writeString(city);
        dest.writeString(operator);
        dest.writeString(sponsor);
        dest.writeString(sponsor_url);
        dest.writeString(pingUrl);
        dest.writeString(downloadUrl);
        dest.writeString(uploadUrl);
        dest.writeByte((byte) (https ? 1 : 0));
        dest.writeByte((byte) (preferred ? 1 : 0));
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeDouble(distance);
        dest.writeString(host);
        dest.writeString(websocketUrl);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The copy shares every field but gets a fresh PingRecordBean, so each copy times its own ping.
     */
    @Override
    public ServerListsBean clone() throws CloneNotSupportedException {
        // super.clone copies field by field, so the Strings are shared; they are immutable, so no
        // copy can change another's.
        ServerListsBean copy = (ServerListsBean) super.clone();
        // Without this the copy would share the original's record and both pings would write into
        // one object.
        copy.pingRecordBean = new PingRecordBean();
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCity() {
        return city;
    }

    public String getOperator() {
        return operator;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public double getDistance() {
        return distance;
    }

    public String getHost() {
        return host;
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    /**
     * Null on a bean that is not a clone.
     */
    public PingRecordBean getPingRecordBean() {
        return pingRecordBean;
    }
}
