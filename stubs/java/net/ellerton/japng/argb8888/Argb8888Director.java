/*
 * Stand-in for japng's Argb8888Director (japng was never published; see PngReadHelper), cut down
 * to what a director of this stand-in needs: it receives the decoded image and builds the result
 * that PngReadHelper.read returns.
 */
package net.ellerton.japng.argb8888;

public interface Argb8888Director<T> {

    /**
     * Called once per PNG with its decoded image. For an animated PNG this is the default image,
     * the one shown by viewers that do not animate.
     */
    void receiveDefaultImage(Argb8888Bitmap defaultImage);

    /** Called after receiveDefaultImage; its value is what PngReadHelper.read returns. */
    T getResult();
}
