/*
 * Stand-in for japng's PngException. japng was never published to a Maven repository, so the
 * project uses a small stand-in of the classes it calls (see PngReadHelper).
 */
package net.ellerton.japng.error;

public class PngException extends Exception {

    public PngException(String message) {
        super(message);
    }

    public PngException(String message, Throwable cause) {
        super(message, cause);
    }
}
