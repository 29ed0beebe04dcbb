/*
 * An abstract, seekable-or-not byte stream that subclasses implement for reading and writing. The
 * can* methods report what a subclass supports. Reading, writing, skipping, reset and close must
 * always be implemented. Timeout, position, seek, length changes and flush have defaults that a
 * subclass may keep or override.
 */
package com.ixvebex.net.utils.download.stream.io;

import java.io.Closeable;
import java.io.IOException;

public abstract class SharpStream implements Closeable {
    public abstract boolean canWrite();

    public abstract boolean canRead();

    public abstract boolean canSeek();

    public boolean canTimeout() {
        return false;
    }

    public abstract boolean isClosed();

    public abstract long length();

    /**
     * This default throws the unchecked UnsupportedOperationException rather than an IOException,
     * so a caller that only catches IOException will not catch it.
     */
    public long position() throws IOException {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    public abstract int read(byte[] data, int offset, int count) throws IOException;

    public abstract int read(byte[] buffer) throws IOException;

    public abstract long skip(long amount) throws IOException;

    public abstract void reset() throws IOException;

    public abstract void write(byte[] buffer) throws IOException;

    public abstract void write(byte[] buffer, int offset, int count) throws IOException;

    /**
     * Unlike position, the seek and setLength defaults fail with a checked IOException.
     */
    public void seek(long offset) throws IOException {
        throw new IOException("Not implemented");
    }

    public void setLength(long position) throws IOException {
        throw new IOException("Not implemented");
    }

    /**
     * The default does nothing, so flush can be called on any subclass without failing.
     */
    public void flush() throws IOException {

    }

    @Override
    public abstract void close();
}
