// Stand-in for the outside library Banner (com.youth.banner): the app's subclass loads one image
// source into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the image named by path (an item of Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Makes the view of one page. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
