/*
 * One instance wraps an Activity. checkPermission asks, in a single system dialog, only for the
 * location and camera permissions not yet granted, and on systems older than Android 13 for the
 * storage ones too. The activity must pass its own onRequestPermissionsResult on to this object,
 * which shows a toast if any of them was refused.
 */
package com.fenvinor.jafubao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：定位（附近商家）、相机和存储（拍照、选图片上传）
 */
public class PermissionUtils {
    /**
     * The same code is used for the request and to pick out its answer; answers to the activity's
     * other requests are ignored.
     */
    private static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };
    // Android 13 起不再授予这两个权限，只在更早的系统上申请
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只申请还没有授予的权限
     */
    public void checkPermission() {
        List<String> wanted = new ArrayList<>(Arrays.asList(PERMISSIONS));
        // TIRAMISU is API level 33.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            wanted.addAll(Arrays.asList(STORAGE_PERMISSIONS));
        }
        List<String> denied = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // If everything is already granted, no dialog is shown and no result comes back.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, shows no toast.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                MyToast.setText("部分权限未开启，定位或拍照可能无法使用");
                // Returns at the first refusal, so two refused permissions still give only one
                // toast.
                return;
            }
        }
    }
}
