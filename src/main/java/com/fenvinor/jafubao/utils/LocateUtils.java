/*
 * Gets one location fix and reports it through EventBus rather than by return value, so a caller
 * subscribes to code 293 and then calls start(). start() reuses the newest cached fix if there is
 * one; otherwise it asks the network or GPS provider for a single update. The fix goes to
 * describe(), which reverse-geocodes it on a worker thread and posts the coordinates with address
 * text. pendingListener, the request still in flight, is the only state kept between calls.
 */
package com.fenvinor.jafubao.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.fenvinor.jafubao.entities.EventMessage;
import com.fenvinor.jafubao.entities.LocationInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：用系统LocationManager取位置，结果以 EventMessage(293, LocationInfo) 发到EventBus，
 * 定位失败时对象为null
 */
public class LocateUtils {
    private Context context;
    private LocationManager locationManager;
    private LocationListener pendingListener;

    public LocateUtils(Context context) {
        // The application context outlives any activity, so keeping it does not hold a screen in
        // memory while a fix or geocode is pending.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 开始定位：有最近一次已知位置就直接用，否则请求一次新的定位（网络优先，其次GPS）
     */
    public void start() {
        try {
            // Cancels a request from an earlier start() that is still waiting, so it cannot post a
            // second result later.
            if (pendingListener != null) {
                locationManager.removeUpdates(pendingListener);
                pendingListener = null;
            }
            Location last = getLastKnownLocation();
            if (last != null) {
                describe(last);
                return;
            }
            String provider = null;
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                // With no enabled provider, a null result is still posted, so subscribers get an
                // answer rather than nothing.
                post(null);
                return;
            }
            pendingListener = new SingleListener();
            // The main looper delivers onLocationChanged on the main thread, even if start() ran
            // elsewhere.
            locationManager.requestSingleUpdate(provider, pendingListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // 没有定位权限
            Log.i("M-TAG", "locate: " + e.getMessage());
            post(null);
        }
    }

    /**
     * 各个定位来源中最新的一次位置
     */
    private Location getLastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Only enabled providers are asked, and the fix with the largest getTime wins. For
            // example, a fix at time 2000 beats one at 1500.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * 在后台线程把坐标转成地址描述，再发出定位结果
     */
    private void describe(final Location location) {
        // Geocoder.getFromLocation blocks on I/O, so it runs off the calling thread, and the
        // EventBus post therefore happens on this worker thread.
        new Thread() {
            @Override
            public void run() {
                // The description stays empty when no geocoder exists, the lookup fails or it
                // finds nothing, but the coordinates are still posted.
                String description = "";
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            description = getDescription(addresses.get(0));
                        }
                    } catch (IOException e) {
                        Log.i("M-TAG", "geocode: " + e.getMessage());
                    }
                }
                post(new LocationInfo(String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()), description));
            }
        }.start();
    }

    /**
     * 优先用地址第一行，没有时拼接区县、街道、门牌
     */
    private static String getDescription(Address address) {
        String line = address.getAddressLine(0);
        if (line != null && !line.equals("")) {
            return line;
        }
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator and null ones are skipped, so if all three are null
        // the result is empty.
        for (String part : new String[]{address.getSubLocality(), address.getThoroughfare(), address.getFeatureName()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void post(LocationInfo info) {
        EventBus.getDefault().post(new EventMessage(293, info));
    }

    private class SingleListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Cleared first, so a later start() does not try to remove a listener that has already
            // fired.
            pendingListener = null;
            describe(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
