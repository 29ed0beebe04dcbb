/*
 * Reads raw bytes and big-endian integers from a SharpStream through a 128 kB buffer, tracking how
 * many bytes callers have consumed in position. Small reads drain the buffer through fillBuffer.
 * Reads of at least one buffer's length copy what is buffered, then read straight from the base
 * stream. getLimitedStream returns one reused InputStream view that counts down streamRemaining
 * while calling these same methods, so the view and direct reads share the buffer and position. A
 * bufferRemaining of -1 marks end of stream.
 */
package com.ixvebex.net.utils.download.stream;

import com.ixvebex.net.utils.download.stream.io.SharpStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DataReader {

    private static final int BUFFER_SIZE = 128 * 1024; // 128kB
    private final byte[] buffer = new byte[BUFFER_SIZE];

    private final SharpStream baseStream;
    private final short[] scratch = new short[8];

    /**
     * Counts bytes handed to callers or skipped, not bytes fetched from the base stream.
     */
    private long position = 0;
    private int bufferPos;
    /**
     * The number of unread buffered bytes, or -1 once the base stream has returned no data.
     */
    private int bufferRemaining;
    private int streamRemaining;
    private InputStream streamView;

    public DataReader(SharpStream baseStream) {
        this.baseStream = baseStream;
        // Starting past the end forces the first fillBuffer to read from the base stream.
        this.bufferPos = buffer.length;
    }

    /**
     * Returns true when nothing is readable. A refill happens only once bufferPos reaches
     * buffer.length, and the -1 state then makes every later call return true at once.
     */
    private boolean fillBuffer() throws IOException {
        if (bufferRemaining < 0) return true;

        if (bufferPos >= buffer.length) {
            bufferRemaining = baseStream.read(buffer);
            if (bufferRemaining < 1) {
                bufferRemaining = -1;
                return true;
            }
            bufferPos = 0;
        }

        return bufferRemaining < 1;
    }

    /**
     * Stores each byte as 0 to 255 in scratch so that later shifts and ORs do not sign-extend. A
     * short read throws EOFException.
     */
    private void readScratch(int size) throws IOException {
        byte[] data = new byte[size];
        int i = readInto(data, 0, size);
        if (i != size)
            throw new EOFException("Truncated stream, missing " + (size - i) + " bytes");

        for (i = 0; i < size; i++)
            scratch[i] = (short) (data[i] & 0xFF);
    }

    public boolean hasAvailable() {
        return bufferRemaining > 0 || position < baseStream.length();
    }

    public boolean canSeek() {
        return baseStream.canSeek();
    }

    /**
     * Each call resets the count on the same view object. Calling it again therefore changes the
     * limit of any view already handed out. close only zeroes that count.
     */
    public InputStream getLimitedStream(int length) {
        if (streamView == null) {
            streamView = new InputStream() {
                @Override
                public int available() {
                    return streamRemaining;
                }

                @Override
                public void close() {
                    streamRemaining = 0;
                }

                @Override
                public boolean markSupported() {
                    return false;
                }

                @Override
                public int read() throws IOException {
                    if (streamRemaining < 1) return -1;

                    int data = readUnsignedByte();
                    if (data >= 0) streamRemaining -= 1;
                    return data;
                }

                @Override
                public int read(byte[] b) throws IOException {
                    return read(b, 0, b.length);
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    if (streamRemaining < 1) return -1;

                    // For example, with 10 bytes left, read(b, 0, 100) asks readInto for just 10.
                    int read = readInto(b, off, Math.min(streamRemaining, len));
                    streamRemaining -= read;
                    return read;
                }

                @Override
                public long skip(long n) throws IOException {
                    if (streamRemaining < 1) return 0;

                    int skip = (int) skipBytes(Math.min(n, streamRemaining));
                    streamRemaining -= skip;
                    return skip;
                }
            };
        }

        streamRemaining = length;
        return streamView;
    }

    public long getPosition() {
        return position;
    }

    public int readUnsignedByte() throws IOException {
        if (fillBuffer()) return -1;
        position++;
        bufferRemaining -= 1;
        return buffer[bufferPos++] & 0xFF;
    }

    public int readBytes(byte[] data) throws IOException {
        return readInto(data, 0, data.length);
    }

    /**
     * Suppose 200000 bytes are asked for and 5000 are buffered. The 5000 are copied, then 195000
     * come directly from the base stream. If that base read returns a negative value, it counts as
     * 0.
     */
    public int readInto(byte[] data, int start, int length) throws IOException {
        if (bufferRemaining < 0) return -1;

        int read;
        if (length >= buffer.length) {
            read = 0;

            if (bufferRemaining > 0) {
                System.arraycopy(buffer, bufferPos, data, start, bufferRemaining);
                read += bufferRemaining;
                bufferPos += bufferRemaining;
                start += bufferRemaining;
                length -= bufferRemaining;
                bufferRemaining = 0;
            }

            read += Math.max(baseStream.read(data, start, length), 0);
        } else {
            int i;
            // The loop stops once the request is met or fillBuffer reports no data. It can
            // therefore return fewer bytes than asked.
            for (read = 0; length > 0 && !fillBuffer(); read += i) {
                i = Math.min(bufferRemaining, length);
                System.arraycopy(buffer, bufferPos, data, start, i);
                bufferPos += i;
                bufferRemaining -= i;
                start += i;
                length -= i;
            }
        }

        position += read;
        return read;
    }

    public int readInt() throws IOException {
        readScratch(4);
        // Bytes 00 00 01 02 give 258.
        return scratch[0] << 24 | scratch[1] << 16 | scratch[2] << 8 | scratch[3];
    }

    public long readLong() throws IOException {
        readScratch(8);
        // Each byte is widened to long before shifting, because an int shift of 32 or more wraps
        // around modulo 32.
        return (long) scratch[0] << 56 | (long) scratch[1] << 48 | (long) scratch[2] << 40
                | (long) scratch[3] << 32 | (long) scratch[4] << 24 | (long) scratch[5] << 16
                | (long) scratch[6] << 8 | scratch[7];
    }

    public short readShort() throws IOException {
        readScratch(2);
        // Casting back to short restores the sign, so bytes FF FE give -2.
        return (short) (scratch[0] << 8 | scratch[1]);
    }

    public long readUnsignedInt() throws IOException {
        // Masking gives 0 to 4294967295, so bytes FF FF FF FF give 4294967295 instead of -1.
        return readInt() & 0xFFFFFFFFL;
    }

    /**
     * Rewinds to the start and discards the buffer. Setting bufferRemaining to 0 also clears the
     * end-of-stream marker.
     */
    public void reset() throws IOException {
        baseStream.reset();
        // Suppose a 100-byte view was opened at position 0 and 30 bytes were read from it. Then 30
        // minus 70 is not positive, so the count becomes 100 again.
        if (position - streamRemaining > 0) streamRemaining = 0;
        else streamRemaining += position;
        position = 0;
        bufferPos = buffer.length;
        bufferRemaining = 0;
    }

    /**
     * Suppose 100 bytes are buffered. Skipping 40 just advances within the buffer. Skipping 150
     * calls base skip(50), adds the 100 buffered bytes and empties the buffer. An exact match of n
     * to bufferRemaining takes that last path, with a base skip of 0.
     */
    public long skipBytes(long n) throws IOException {
        if (bufferRemaining < 0) return 0;

        if (bufferRemaining == 0) {
            n = baseStream.skip(n);
        } else if (bufferRemaining > n) {
            bufferRemaining -= (int) n;
            bufferPos += (int) n;
        } else {
            n = baseStream.skip(n - bufferRemaining) + bufferRemaining;
            bufferRemaining = 0;
            bufferPos = buffer.length;
        }

        position += n;
        return n;
    }
}
