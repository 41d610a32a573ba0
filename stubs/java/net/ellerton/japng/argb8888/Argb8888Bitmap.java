/*
 * Stand-in for japng's Argb8888Bitmap (japng was never published; see PngReadHelper): an image as
 * packed ARGB_8888 ints, row by row with no padding.
 */
package net.ellerton.japng.argb8888;

public class Argb8888Bitmap {

    public final int width;
    public final int height;
    private final int[] pixels;

    public Argb8888Bitmap(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int[] getPixelArray() {
        return pixels;
    }
}
