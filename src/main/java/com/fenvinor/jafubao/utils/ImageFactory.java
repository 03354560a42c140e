package com.fenvinor.jafubao.utils;

import android.graphics.Bitmap;

/**
 * 图片压缩
 */
public class ImageFactory {

    /**
     * Scales the picture down, keeping its proportions, so that it fits within pixelW by pixelH.
     * A picture that already fits, or null, is returned as it is.
     */
    public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= pixelW && height <= pixelH) {
            return image;
        }
        // The smaller ratio makes both sides fit. Fitting 4000x3000 into 800x800 gives 0.2, so the
        // result is 800x600.
        float scale = Math.min(pixelW / width, pixelH / height);
        // Each side is kept at least 1 pixel, because createScaledBitmap rejects a size of 0.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }
}
