/*
 * Stand-in for japng's PngReader (japng was never published; see PngReadHelper): receives the
 * chunks of one PNG stream in order and gives the result made from them.
 */
package net.ellerton.japng.reader;

import net.ellerton.japng.error.PngException;

public interface PngReader<T> {

    /** type is the four-letter chunk type, e.g. "IHDR"; data excludes length and CRC. */
    void readChunk(String type, byte[] data) throws PngException;

    /** Called after the IEND chunk. */
    T getResult() throws PngException;
}
