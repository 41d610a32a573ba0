/*
 * Stand-in for japng's PngChunkProcessor (japng was never published; see PngReadHelper): turns a
 * checked PNG file into a result.
 */
package net.ellerton.japng.reader;

import net.ellerton.japng.error.PngException;

public interface PngChunkProcessor<T> {

    /** png is the whole file: signature, then every chunk through IEND. */
    void processPng(byte[] png) throws PngException;

    T getResult();
}
