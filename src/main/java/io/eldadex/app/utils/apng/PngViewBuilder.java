/*
 * Acts as japng's director: the decoder hands it the decoded default image, which it converts to
 * an Android Bitmap and wraps as a BitmapDrawable with the context's resources. getResult then
 * returns that drawable.
 */
package io.eldadex.app.utils.apng;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.ellerton.japng.argb8888.Argb8888Bitmap;
import net.ellerton.japng.argb8888.Argb8888Director;

/**
 * Turns the image japng decodes into a drawable scaled for the context's screen density.
 */
public class PngViewBuilder implements Argb8888Director<Drawable> {

    private final Context context;
    private Drawable result;

    public PngViewBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void receiveDefaultImage(Argb8888Bitmap defaultImage) {
        result = new BitmapDrawable(context.getResources(), PngAndroid.toBitmap(defaultImage));
    }

    /**
     * Null until receiveDefaultImage has run.
     */
    @Override
    public Drawable getResult() {
        return result;
    }
}
