/*
 * Starts either the gallery picker or the camera for the given activity, then helps turn the
 * returned picture into a file. Both starts return at once, and the picture arrives in that
 * activity's onActivityResult under code 5 or 6. getBitmapFromUri can read a returned content Uri,
 * and a photo's file is the one named by headImg, which the next takePhotoForPicture call
 * replaces. saveBitmapFile writes a Bitmap as a new cache file.
 */
package com.fenvinor.jafubao.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片：从相册选取（请求码5）或拍照（请求码6），结果由调用的Activity在onActivityResult里处理
 */
public class ChosePictureUtils {
    private Activity activity;
    /**
     * 拍照图片在外部存储根目录下的文件名，每次拍照前重新生成
     */
    public String headImg;

    public ChosePictureUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从相册选取
     */
    public void choseLocation() {
        try {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("image/*"); // 设置文件类型
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            // If no app handles ACTION_GET_CONTENT for images, the exception is logged and nothing
            // starts, so no result comes back.
            activity.startActivityForResult(intentFromGallery, 5);
        } catch (ActivityNotFoundException e) {
            Log.i("M-TAG", "no gallery: " + e.getMessage());
        }
    }

    /**
     * 拍照获取图片，照片写到外部存储根目录下的headImg
     */
    public void takePhotoForPicture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // headImg is renewed on every call, before the storage check, so it names the latest
        // attempt even when no file will be written.
        headImg = "temp_head_image" + System.currentTimeMillis() + ".jpg";
        // Without mounted storage no EXTRA_OUTPUT is given, and the camera app returns only a
        // small thumbnail in the result Intent's data extra.
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), headImg)));
        }
        activity.startActivityForResult(intentFromCapture, 6);
    }

    /**
     * 判断SDCard是否存在
     */
    public boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 读取图片，读不到时返回null
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode, so null covers both an
            // unreadable stream and an unreadable picture. The try block closes the stream in
            // either case.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.i("M-TAG", "read picture failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 把图片存成应用缓存目录里的一个新jpg文件（上传用）；bitmap为null时返回null
     */
    public File saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        } catch (IOException e) {
            Log.i("M-TAG", "save picture failed: " + e.getMessage());
            return null;
        }
        return file;
    }
}
