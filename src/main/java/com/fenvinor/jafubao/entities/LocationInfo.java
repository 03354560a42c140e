package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * A location fix, posted by LocateUtils on EventBus with key 293 and handed to NearStoreFragment
 * in its arguments.
 */
public class LocationInfo implements Serializable {

    private String latitude;
    private String lontitude;
    // readable description of the place, may be empty
    private String locationdescribe;

    /**
     * Built by the caller, not parsed from JSON; coordinates are passed as text and stored
     * unchanged.
     */
    public LocationInfo(String latitude, String lontitude, String locationdescribe) {
        this.latitude = latitude;
        this.lontitude = lontitude;
        this.locationdescribe = locationdescribe;
    }

    /**
     * No setters: a fix cannot change after construction.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLontitude() {
        return lontitude;
    }

    public String getLocationdescribe() {
        return locationdescribe;
    }
}
