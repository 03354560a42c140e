/*
 * Three static helpers start a Glide load on the ImageView's context: a plain load, a load cut
 * into a circle by a private BitmapTransformation, and a load that bypasses both caches.
 */
package com.fenvinor.jafubao.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 网络图片加载（Glide）
 */
public class GlideManager {

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 圆形图片（头像、店铺logo）
     */
    public static void loadCircle(String url, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).bitmapTransform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 不用内存和磁盘缓存，头像修改后同一地址也能显示新图
     */
    public static void loadSkip(String url, ImageView imageView) {
        // Because nothing is cached, every call downloads the image again.
        Glide.with(imageView.getContext()).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Crops the centre square of the picture into a circle.
     */
    private static class CircleTransform extends BitmapTransformation {

        /**
         * The Glide BitmapTransformation constructor used here needs a Context, which loadCircle
         * takes from the ImageView.
         */
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // This keeps the centred square. For a 300x200 bitmap, size is 200, x is 50 and y is
            // 0, so columns 50 to 249 are kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // The pool is tried first so an old bitmap of the right size can be reused, and a new
            // one is made only when none is free.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader draws the square at the canvas origin. The circle lies inside the square,
            // so the CLAMP edges are never reached.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The circle touches all four sides of the size by size result, so the output ignores
            // outWidth and outHeight and is always square.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of its cache key. Every CircleTransform draws the same
            // shape, so they all share one id.
            return getClass().getName();
        }
    }
}
