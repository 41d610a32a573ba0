/*
 * Stand-in for japng's PngReadHelper. japng was never published to a Maven repository, so the
 * project gets this small reader: it checks the PNG signature and each chunk's CRC and hands the
 * chunks to a PngReader; the pixels are decoded by Android's BitmapFactory (see
 * Argb8888Processor). Animation chunks are passed along but not decoded: the result is the default
 * image.
 */
package net.ellerton.japng.reader;

import net.ellerton.japng.error.PngException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

public class PngReadHelper {

    static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /** Reads one PNG from the stream, up to its IEND chunk, and returns the reader's result. */
    public static <T> T read(InputStream is, PngReader<T> reader) throws PngException {
        DataInputStream in = new DataInputStream(is);
        try {
            byte[] signature = new byte[SIGNATURE.length];
            in.readFully(signature);
            if (!Arrays.equals(signature, SIGNATURE)) {
                throw new PngException("Not a PNG stream");
            }
            while (true) {
                int length = in.readInt();
                if (length < 0) {
                    throw new PngException("Invalid chunk length " + length);
                }
                byte[] typeBytes = new byte[4];
                in.readFully(typeBytes);
                byte[] data = new byte[length];
                in.readFully(data);
                CRC32 crc = new CRC32();
                crc.update(typeBytes);
                crc.update(data);
                String type = new String(typeBytes, StandardCharsets.US_ASCII);
                if (in.readInt() != (int) crc.getValue()) {
                    throw new PngException("Bad CRC in chunk " + type);
                }
                reader.readChunk(type, data);
                if (type.equals("IEND")) {
                    return reader.getResult();
                }
            }
        } catch (EOFException e) {
            throw new PngException("The PNG stream ends before its IEND chunk", e);
        } catch (IOException e) {
            throw new PngException("Cannot read the PNG stream", e);
        }
    }
}
