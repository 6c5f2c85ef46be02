/*
 * A small stand-in for the xUtils 3 library (org.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package org.xutils.image;

import android.widget.ImageView;

/**
 * Options for x.image().bind(...): scale type and target size (0 = keep the image's size).
 */
public class ImageOptions {

    private ImageView.ScaleType imageScaleType;
    private int width;
    private int height;

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        /** A GIF is decoded as a still image either way. */
        public Builder setIgnoreGif(boolean ignoreGif) {
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
