/*
 * Account record whose permission list callers can set and read back; expiryTime can only be read.
 */
package com.app.bean;

import java.util.List;

/**
 * The app account as the licence check returns it. expiryTime is not in the answer and stays 0.
 */
public class UserInfo {
    private int id;
    private String userId;
    private String name;
    private String appType;
    private String developerType;
    /**
     * The list is stored and returned as given, not copied, so later changes by the caller show
     * through.
     */
    private List<String> permission;
    private long expiryTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeveloperType(String developerType) {
        this.developerType = developerType;
    }

    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }

    /**
     * Returns 0 unless set by reflection, e.g. Gson, as no setter exists.
     */
    public long getExpiryTime() {
        return expiryTime;
    }
}
