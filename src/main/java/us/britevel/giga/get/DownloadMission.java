package us.britevel.giga.get;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import us.britevel.giga.io.StoredFileHelper;

/**
 * One download: the stream at urls[0] goes into storage. Each run asks for the bytes not yet
 * written ("Range: bytes=done-"), so a paused or failed mission goes on where it stopped; a server
 * that answers 200 instead of 206 sends the whole file again from the start.
 */
public class DownloadMission {

    public static final int ERROR_NOTHING = -1;
    public static final int ERROR_UNKNOWN_EXCEPTION = 1000;
    public static final int ERROR_FILE_CREATION = 1001;
    public static final int ERROR_CONNECT_HOST = 1002;

    private static final int BUFFER_SIZE = 64 * 1024;

    public StoredFileHelper storage;
    public final String[] urls;
    public final char kind;
    public final int threadCount;
    public final String source;
    public final String psName;
    public final String[] psArgs;
    public final long nearLength;
    public final String recoveryInfo;
    public final long timestamp;

    /**
     * length is -1 until the server told it.
     */
    public volatile long length = -1;
    public volatile long done;
    public volatile boolean running;
    public volatile boolean finished;
    /**
     * ERROR_NOTHING, one of the ERROR_ codes, or the HTTP status the server answered with.
     */
    public volatile int errCode = ERROR_NOTHING;

    private transient Listener listener;
    private transient HttpURLConnection connection;
    private transient volatile Thread worker;

    /**
     * Told, on the mission's thread, when it stops: finished, paused or failed.
     */
    public interface Listener {
        void onMissionStopped(DownloadMission mission);
    }

    public DownloadMission(String[] urls, StoredFileHelper storage, char kind, int threadCount, String source,
                           String psName, String[] psArgs, long nearLength, String recoveryInfo, long timestamp) {
        this.urls = urls;
        this.storage = storage;
        this.kind = kind;
        this.threadCount = threadCount;
        this.source = source;
        this.psName = psName;
        this.psArgs = psArgs;
        this.nearLength = nearLength;
        this.recoveryInfo = recoveryInfo;
        this.timestamp = timestamp;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean hasError() {
        return errCode != ERROR_NOTHING;
    }

    /**
     * @return 0..100, or -1 while the length is unknown
     */
    public int getProgress() {
        if (finished) return 100;
        long total = length > 0 ? length : nearLength;
        return total > 0 ? (int) Math.min(100, done * 100 / total) : -1;
    }

    public synchronized void start() {
        if (running || finished) return;
        running = true;
        errCode = ERROR_NOTHING;
        final Thread previous = worker;
        worker = new Thread(() -> {
            if (previous != null) {
                try {
                    // the thread of an earlier run must be gone before this one writes
                    previous.join();
                } catch (InterruptedException e) {
                    fail(ERROR_UNKNOWN_EXCEPTION);
                    return;
                }
            }
            runDownload();
        }, "DownloadMission " + storage.getName());
        worker.start();
    }

    public synchronized void pause() {
        if (!running) return;
        running = false;
        HttpURLConnection current = connection;
        if (current != null) {
            // unblocks a read that waits on the network
            new Thread(current::disconnect).start();
        }
    }

    private void runDownload() {
        try (RandomAccessFile out = new RandomAccessFile(storage.ioFile, "rw")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Range", "bytes=" + done + "-");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                long total = parseTotal(conn.getHeaderField("Content-Range"));
                length = total > 0 ? total : (conn.getContentLengthLong() > 0 ? done + conn.getContentLengthLong() : -1);
            } else if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
                length = conn.getContentLengthLong();
            } else if (code == 416 && length > 0 && done >= length) {
                // nothing left to get
                conn.disconnect();
                finish(out);
                return;
            } else {
                conn.disconnect();
                fail(code);
                return;
            }
            out.setLength(done);
            out.seek(done);
            byte[] buffer = new byte[BUFFER_SIZE];
            try (InputStream in = conn.getInputStream()) {
                int read;
                while (!stopped() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                }
            }
            conn.disconnect();
            if (stopped()) {
                notifyStopped();
                return;
            }
            if (length > 0 && done < length) {
                fail(ERROR_CONNECT_HOST);
                return;
            }
            finish(out);
        } catch (IOException e) {
            if (stopped()) {
                // paused while reading
                notifyStopped();
            } else {
                fail(storage.ioFile.getParentFile() == null || !storage.ioFile.getParentFile().isDirectory()
                        ? ERROR_FILE_CREATION : ERROR_CONNECT_HOST);
            }
        } catch (Exception e) {
            fail(ERROR_UNKNOWN_EXCEPTION);
        } finally {
            connection = null;
        }
    }

    private void finish(RandomAccessFile out) throws IOException {
        out.setLength(done);
        length = done;
        finished = true;
        running = false;
        notifyStopped();
    }

    private void fail(int code) {
        errCode = code;
        running = false;
        notifyStopped();
    }

    private boolean stopped() {
        return !running || worker != Thread.currentThread();
    }

    private void notifyStopped() {
        if (listener != null) listener.onMissionStopped(this);
    }

    /**
     * "bytes 100-199/1000" gives 1000; "*" or a bad header gives -1.
     */
    private static long parseTotal(String contentRange) {
        if (contentRange == null) return -1;
        int slash = contentRange.lastIndexOf('/');
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
