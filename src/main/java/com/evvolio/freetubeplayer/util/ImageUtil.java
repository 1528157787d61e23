/*
 * Loads images into ImageViews with Glide from three kinds of source: a URL string, a Firebase
 * Storage reference, or a file bundled in the app's assets. Each load is started with the caller's
 * context.
 */
package com.evvolio.freetubeplayer.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Asks Storage for the file's download address, then loads that.
     */
    public static void loadImage(Context context, StorageReference reference, ImageView imageView) {
        // The Glide load starts only after the lookup returns the address, so the image may appear
        // some time after this method has returned.
        reference.getDownloadUrl().addOnSuccessListener(uri -> Glide.with(context).load(uri).into(imageView));
    }

    public static void loadImageFromAsset(Context context, String assetName, ImageView imageView) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetName)).into(imageView);
    }
}
