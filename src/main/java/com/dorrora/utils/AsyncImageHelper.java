/*
 * Loads an image from a URL into an ImageView in the background through Ion. A placeholder
 * drawable shows while the image loads, and an error drawable shows if loading fails. Load and
 * fade-in animations are off. The three shorter methods pass their calls on to the four-argument
 * one and use R.drawable.product1 for any drawable they don't take.
 */
package com.dorrora.utils;

import android.widget.ImageView;

import com.dorrora.qne_oto.R;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

/**
 * image 异步加载
 */
public class AsyncImageHelper {
    public static void loadImageWithDefaultAndError(ImageView imageView, String url,
            int defaultImage, int errorImage) {

        Ion.with(imageView).placeholder(defaultImage).error(errorImage).animateLoad(null)
                .animateIn(null).load(url);
    }

    public static void loadImageWithDefault(ImageView imageView, String url, int defaultImage) {
        loadImageWithDefaultAndError(imageView, url, defaultImage, R.drawable.product1);

    }

    public static void loadImageWithError(ImageView imageView, String url, int errorImage) {
        loadImageWithDefaultAndError(imageView, url, R.drawable.product1, errorImage);

    }

    public static void loadImage(ImageView imageView, String url) {
        loadImageWithDefaultAndError(imageView, url, R.drawable.product1, R.drawable.product1);
    }
}
