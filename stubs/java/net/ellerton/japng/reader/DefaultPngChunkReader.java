/*
 * Stand-in for japng's DefaultPngChunkReader (japng was never published; see PngReadHelper). It
 * checks that IHDR comes first and is well formed, that image data is present, and puts the chunks
 * back together as a file for its processor.
 */
package net.ellerton.japng.reader;

import net.ellerton.japng.error.PngException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Rebuilds the PNG file in memory: the constructor writes the signature, each readChunk appends
 * the chunk's length, type, data and a freshly computed CRC, and reading IEND hands the whole
 * buffer to the processor.
 */
public class DefaultPngChunkReader<T> implements PngReader<T> {

    private final PngChunkProcessor<T> processor;
    private final ByteArrayOutputStream png = new ByteArrayOutputStream();
    private boolean hasHeader;
    private boolean hasImageData;

    public DefaultPngChunkReader(PngChunkProcessor<T> processor) {
        this.processor = processor;
        png.write(PngReadHelper.SIGNATURE, 0, PngReadHelper.SIGNATURE.length);
    }

    @Override
    public void readChunk(String type, byte[] data) throws PngException {
        if (!hasHeader) {
            if (!type.equals("IHDR") || data.length != 13) {
                throw new PngException("A PNG must start with a 13-byte IHDR chunk, not " + type);
            }
            if (readInt(data, 0) <= 0 || readInt(data, 4) <= 0) {
                throw new PngException("Invalid PNG size " + readInt(data, 0) + "x" + readInt(data, 4));
            }
            hasHeader = true;
        }
        hasImageData |= type.equals("IDAT");
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(data.length);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, data.length);
        writeInt((int) crc.getValue());
        if (type.equals("IEND")) {
            if (!hasImageData) {
                throw new PngException("The PNG has no image data");
            }
            processor.processPng(png.toByteArray());
        }
    }

    @Override
    public T getResult() {
        return processor.getResult();
    }

    private void writeInt(int value) {
        png.write(value >>> 24);
        png.write(value >>> 16);
        png.write(value >>> 8);
        png.write(value);
    }

    static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16
                | (bytes[offset + 2] & 0xff) << 8 | (bytes[offset + 3] & 0xff);
    }
}
