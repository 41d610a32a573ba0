/*
 * Stand-in for japng's Argb8888Processor (japng was never published; see PngReadHelper). It hands
 * the PNG to android.graphics.BitmapFactory to decode, copies the pixels into an Argb8888Bitmap
 * and gives that to its director.
 */
package net.ellerton.japng.argb8888;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.ellerton.japng.error.PngException;
import net.ellerton.japng.reader.PngChunkProcessor;

public class Argb8888Processor<T> implements PngChunkProcessor<T> {

    private final Argb8888Director<T> director;

    public Argb8888Processor(Argb8888Director<T> director) {
        this.director = director;
    }

    @Override
    public void processPng(byte[] png) throws PngException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap == null) {
            throw new PngException("BitmapFactory cannot decode the PNG");
        }
        Argb8888Bitmap image = new Argb8888Bitmap(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(image.getPixelArray(), 0, image.width, 0, 0, image.width, image.height);
        bitmap.recycle();
        director.receiveDefaultImage(image);
    }

    @Override
    public T getResult() {
        return director.getResult();
    }
}
