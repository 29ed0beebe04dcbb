package videosite;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test harness: stands in for the video site (www., m., the image hosts and the suggestion host
 * that the app names). An HTTPS server on port 443 and an HTTP one on port 80 of a loopback
 * address; the test JVM resolves the site's names to it through the hosts file that start()
 * writes (surefire passes -Djdk.net.hosts.file) and trusts its certificate, made here with the
 * JDK's keytool (-Djavax.net.ssl.trustStore). Every answer is computed from the request and the
 * catalog: the pages that the app's HTML parsers read, the JSON that the extractor stand-in asks
 * for, thumbnails (solid-colour PNGs), media bytes (a short WAV with Range support), suggestions,
 * and a sign-in that sets the session cookie the signed-in pages answer to.
 */
public final class VideoSite {

    public static final String[] HOSTS = {"www.youtube.com", "m.youtube.com", "youtube.com",
            "i.ytimg.com", "img.youtube.com", "suggestqueries.google.com"};
    static final String PASSWORD = "changeit";
    static final int PAGE_SIZE = 3;
    static final int WAV_RATE = 8000;
    /** Length of every media stream; a test that needs a longer video sets it and puts it back. */
    public static int wavSeconds = 2;
    /** While a test holds it, media requests wait before they answer (a download that stays running). */
    public static volatile java.util.concurrent.CountDownLatch mediaHold;

    static Catalog catalog;

    private VideoSite() {
    }

    /**
     * Starts the site once per JVM (later calls return at once) and returns the loopback address
     * it listens on. 127.0.0.1 is taken when free; when another build on this machine holds it,
     * the next free 127.0.0.x is used and the hosts file names that one.
     */
    public static synchronized String start() {
        String running = System.getProperty("videosite.address");
        if (running != null) return running;
        try {
            catalog = new Catalog();
            File dir = new File(System.getProperty("videosite.dir", "target/videosite")).getAbsoluteFile();
            dir.mkdirs();
            File keystore = new File(dir, "keystore.p12"), truststore = new File(dir, "truststore.p12");
            if (!keystore.exists() || !truststore.exists()) makeKeystores(dir, keystore, truststore);
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", truststore.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            }
            SSLContext ssl = serverContext(keystore);
            String address = null;
            for (int i = 1; i < 40 && address == null; i++) {
                String candidate = "127.0.0." + i;
                try {
                    bind(candidate, ssl);
                    address = candidate;
                } catch (BindException busy) {
                    // held by another test JVM: try the next loopback address
                }
            }
            if (address == null) throw new IOException("no free loopback address for ports 443/80");
            StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
            for (String host : HOSTS) hosts.append(address).append(' ').append(host).append('\n');
            File hostsFile = new File(System.getProperty("jdk.net.hosts.file", new File(dir, "hosts").getPath()));
            Files.write(hostsFile.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("videosite.address", address);
            return address;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in video site did not start", e);
        }
    }

    /** The session cookie value that the site's sign-in sets for the catalog's account. */
    public static String sessionCookie() {
        start();
        return "SESSIONID=" + token(catalog.user);
    }

    private static void bind(String address, SSLContext ssl) throws IOException {
        InetAddress ip = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) Integer.parseInt(address.substring(8))});
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
        } catch (BindException e) {
            https.stop(0);
            throw e;
        }
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", VideoSite::handle);
            server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "videosite");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    private static void makeKeystores(File dir, File keystore, File truststore) throws Exception {
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) san.append("dns:").append(host).append(',');
        san.append("ip:127.0.0.1");
        File cert = new File(dir, "site.cer");
        keystore.delete();
        truststore.delete();
        run(keytool, "-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=www.youtube.com", "-ext", san.toString(), "-keystore", keystore.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "site", "-keystore", keystore.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "site", "-file", cert.getPath(),
                "-keystore", truststore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + out);
    }

    private static SSLContext serverContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- requests

    static final class Req {
        final HttpExchange exchange;
        final String host, path;
        final Map<String, String> query = new HashMap<>();

        Req(HttpExchange exchange) {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The first language tag of Accept-Language, "en" when none is sent. */
        String language() {
            String al = header("Accept-Language");
            if (al == null || al.trim().isEmpty()) return "en";
            return al.split(",")[0].split(";")[0].trim();
        }

        /** True when the request carries the session cookie that the sign-in set. */
        boolean signedIn() {
            String cookie = header("Cookie");
            return cookie != null && cookie.contains("SESSIONID=") && cookie.contains(token(catalog.user));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String token(String user) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("videosite:" + user).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            if (req.host.equals("i.ytimg.com") || req.host.equals("img.youtube.com")) {
                image(req);
            } else if (req.host.equals("suggestqueries.google.com")) {
                suggestions(req);
            } else if (req.path.startsWith("/youtubei/v1/")) {
                Api.answer(req);
            } else if (req.path.equals("/videoplayback")) {
                media(req);
            } else {
                Pages.answer(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, int code, Object json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- suggestions

    /** ["prefix", [titles and channel names that have a word starting with the prefix]]. */
    private static void suggestions(Req req) throws IOException {
        String q = req.query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        JsonArray list = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Catalog.Video v : catalog.videos.values()) names.add(v.title);
        for (Catalog.Channel c : catalog.channels.values()) names.add(c.name);
        for (Catalog.Playlist p : catalog.playlists.values()) names.add(p.title);
        for (String name : names) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && (lower.startsWith(q) || lower.contains(" " + q)) && list.size() < 10) {
                list.add(lower);
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(req.query.getOrDefault("q", ""));
        answer.add(list);
        send(req.exchange, 200, "text/javascript; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- images

    /**
     * /vi/VIDEO/NAME.jpg (also img.youtube.com), /ch/CHANNEL/avatar.png|banner.png,
     * /an/USER/avatar.png: a PNG of one colour taken from the catalog (or from the id).
     */
    private static void image(Req req) throws IOException {
        String[] parts = req.path.split("/");
        if (parts.length < 4) {
            send(req.exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = parts[2];
        int rgb;
        int w = 48, h = 27;
        if (parts[1].equals("vi") && catalog.videos.containsKey(id)) {
            rgb = colourOf(id);
        } else if (parts[1].equals("ch") && catalog.channels.containsKey(id)) {
            rgb = Integer.parseInt(catalog.channels.get(id).color.substring(1), 16);
            if (parts[3].startsWith("avatar")) w = h = 22;
            else h = 8;
        } else if (parts[1].equals("an") && catalog.user.equals(id)) {
            rgb = Integer.parseInt(catalog.userColor.substring(1), 16);
            w = h = 22;
        } else {
            send(req.exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(req.exchange, 200, "image/png", png(w, h, rgb));
    }

    /** A colour per video: its channel's hue, lighter or darker by the video's place. */
    static int colourOf(String videoId) {
        Catalog.Video v = catalog.videos.get(videoId);
        int base = Integer.parseInt(catalog.channels.get(v.channel).color.substring(1), 16);
        int shift = (Math.abs(videoId.hashCode()) % 5) * 18;
        int r = Math.min(255, ((base >> 16) & 0xff) + shift), g = Math.min(255, ((base >> 8) & 0xff) + shift),
                b = Math.min(255, (base & 0xff) + shift);
        return (r << 16) | (g << 8) | b;
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- media

    /** Size in bytes of every media stream: a WAV header and wavSeconds of 8-bit mono. */
    static long mediaLength() {
        return 44 + (long) wavSeconds * WAV_RATE;
    }

    /** A tone whose pitch comes from the video id; the itag sets its loudness. */
    static byte[] wav(String videoId, int itag) {
        int n = wavSeconds * WAV_RATE;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        bb.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(WAV_RATE).putInt(WAV_RATE).putShort((short) 1).putShort((short) 8);
        bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        double freq = 220 + Math.abs(videoId.hashCode()) % 660;
        double amp = 40 + itag % 80;
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + (int) (amp * Math.sin(2 * Math.PI * freq * i / WAV_RATE)));
        }
        return b;
    }

    private static void media(Req req) throws IOException {
        java.util.concurrent.CountDownLatch hold = mediaHold;
        try {
            if (hold != null) hold.await(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String id = req.query.get("id");
        int itag;
        try {
            itag = Integer.parseInt(req.query.getOrDefault("itag", ""));
        } catch (NumberFormatException e) {
            itag = -1;
        }
        if (id == null || !catalog.videos.containsKey(id) || Api.format(itag) == null) {
            send(req.exchange, 404, "text/plain", "no such stream".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = wav(id, itag);
        String type = Api.format(itag)[1].split(";")[0];
        String range = req.header("Range");
        req.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            long start, end;
            if (se[0].isEmpty()) {
                start = Math.max(0, all.length - Long.parseLong(se[1]));
                end = all.length - 1;
            } else {
                start = Long.parseLong(se[0]);
                end = se.length > 1 && !se[1].isEmpty() ? Math.min(Long.parseLong(se[1]), all.length - 1) : all.length - 1;
            }
            if (start >= all.length || start > end) {
                req.exchange.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(req.exchange, 416, type, new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(all, (int) start, (int) end + 1);
            req.exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
            send(req.exchange, 206, type, part);
        } else {
            send(req.exchange, 200, type, all);
        }
    }

    // ---------------------------------------------------------------- shared pieces

    static String videoUrl(String id) {
        return "https://www.youtube.com/watch?v=" + id;
    }

    static String channelUrl(String id) {
        return "https://www.youtube.com/channel/" + id;
    }

    static String avatarUrl(String channelId) {
        return "https://i.ytimg.com/ch/" + channelId + "/avatar.png";
    }

    static String bannerUrl(String channelId) {
        return "https://i.ytimg.com/ch/" + channelId + "/banner.png";
    }

    static String thumbUrl(String videoId) {
        return "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";
    }

    static String duration(long seconds) {
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    static String count(long n) {
        return String.format(Locale.US, "%,d", n);
    }

    static String shortCount(long n) {
        if (n >= 1_000_000) return trim(n / 1_000_000.0) + "M";
        if (n >= 1_000) return trim(n / 1_000.0) + "K";
        return Long.toString(n);
    }

    private static String trim(double d) {
        String s = String.format(Locale.ROOT, "%.1f", d);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** A continuation token that carries what the next page needs: kind, key and offset. */
    static String continuation(String kind, String key, int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((kind + "|" + offset + "|" + key).getBytes(StandardCharsets.UTF_8));
    }

    static String[] readContinuation(String token) {
        String s = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
        return s.split("\\|", 3);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof com.google.gson.JsonElement) o.add(k, (com.google.gson.JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            if (item instanceof com.google.gson.JsonElement) a.add((com.google.gson.JsonElement) item);
            else a.add(String.valueOf(item));
        }
        return a;
    }
}
