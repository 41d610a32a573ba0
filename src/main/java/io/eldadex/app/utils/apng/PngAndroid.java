/*
 * Connects the japng decoder to Android: it turns decoded ARGB pixel buffers into Bitmaps and
 * reads PNG data from a stream or drawable resource into a Drawable. Reading wires a
 * DefaultPngChunkReader to an Argb8888Processor whose result is built by PngViewBuilder.
 * PngReadHelper then drives the stream through that chain.
 */
package io.eldadex.app.utils.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import net.ellerton.japng.argb8888.Argb8888Bitmap;
import net.ellerton.japng.argb8888.Argb8888Processor;
import net.ellerton.japng.error.PngException;
import net.ellerton.japng.reader.DefaultPngChunkReader;
import net.ellerton.japng.reader.PngReadHelper;

public class PngAndroid {


    public static Bitmap toBitmap(Argb8888Bitmap bitmap) {
        int[] rgb = bitmap.getPixelArray();

        // Pixels are read from offset 0 with a stride equal to the width, so the array must hold
        // width*height packed ARGB ints in row order; a 4x3 image needs 12.
        return Bitmap.createBitmap(rgb, 0, bitmap.width, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
    }


    public static Drawable readDrawable(@NonNull final Context context, @NonNull final InputStream inputStream)
            throws PngException
    {
        final Argb8888Processor<Drawable> processor = new Argb8888Processor<>(new PngViewBuilder(context));
        final DefaultPngChunkReader<Drawable> pngReader = new DefaultPngChunkReader<>(processor);

        return PngReadHelper.read(inputStream, pngReader);
    }


    public static Drawable readDrawable(@NonNull final Context context, @DrawableRes final int drawableResourceId)
            throws PngException, IOException {
        TypedValue value = new TypedValue();

        // Opens the resource's raw bytes without decoding or density scaling, then passes them to
        // the stream overload.
        InputStream inputStream = context.getResources().openRawResource(drawableResourceId, value);

        return readDrawable(context, inputStream);
    }
}
