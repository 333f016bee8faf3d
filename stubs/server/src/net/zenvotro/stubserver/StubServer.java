/*
 * Stand-in for the CRM back end (stubs/server): the navi address, the query and upload URLs the
 * navi names, and the in-store box cgi, served on loopback with the JDK's HTTP server.
 */
package net.zenvotro.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.winbase.utils.UtilsCrypto;

import org.json.JSONObject;

/**
 * The stand-in server. It listens on 127.0.0.1 at the port of the NAVI_ADDRESS setting in
 * src/main/assets/config.properties and answers:
 * <ul>
 * <li>GET NAVI_ADDRESS: the navi JSON (the "navi" data section plus this server's query, login
 * and upload URLs, and the app square's URL "navSquare", answered like the query URL), zipped and
 * encrypted with ParserUtils.getNaviKey();</li>
 * <li>GET /query or /login ?type=N&info=...: info decoded with the navi salt's key;</li>
 * <li>POST /upload: a multipart part holding short type, int length, data [, int length, file];</li>
 * <li>GET/POST /cgi-bin/app.cgi: the in-store box, XOR + Base64 (BoxProtocolBase).</li>
 * </ul>
 * Query and upload answers use the Response framing: short type, int error, int length, data,
 * int 0. Each protocol type has one {@link Handler}, registered by a {@link Part}; a type
 * without one is answered with error type * 1000 + 900. A part may also serve other URLs
 * ({@link #serve}). GET /stub-stop?id= stops a server (see {@link #start()}).
 */
public final class StubServer {

    /**
     * The parts the server answers for; each part adds its class here.
     */
    static final Class<?>[] PARTS = {
            UserPart.class,
            ResTreePart.class,
            BoxPart.class,
            MemberPart.class,
            RetailPart.class,
            WebPart.class,
            PushMsgPart.class,
            ContentPart.class,
            ShopPart.class,
            BasePart.class,
            FramePart.class,
    };

    /** Setting: the app's config file, whose NAVI_ADDRESS gives host, port and navi path. */
    public static final String CONFIG = System.getProperty("stub.config", "src/main/assets/config.properties");
    /** Setting: the data file. */
    public static final String DATA = System.getProperty("stub.data", "stubs/server/data.json");
    /** XOR key of the box protocols (BoxProtocolBase). */
    private static final String BOX_XOR_KEY = "www.vendor.example";
    private static final long BIND_WAIT_MS = 10 * 60 * 1000;

    private static final String OWNER_KEY = "net.zenvotro.stubserver.owner";

    private static StubServer sRunning;

    private final String mId = UUID.randomUUID().toString();

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final StubData mData;
    private final String mBase;
    private final Map<Integer, Handler> mQuery = new HashMap<Integer, Handler>();
    private final Map<Integer, Handler> mBox = new HashMap<Integer, Handler>();

    /**
     * Starts the server once for this process, seeded from the data file. Robolectric loads this
     * class once for each of its sandboxes; a sandbox whose copy is not the one running stops the
     * other copy's server (GET /stub-stop) and starts its own, with fresh data.
     * @return its base URL, e.g. "http://127.0.0.1:38080"
     */
    public static synchronized String start() {
        String owner = System.getProperty(OWNER_KEY);
        if (sRunning == null || !sRunning.mId.equals(owner)) {
            try {
                if (owner != null) {
                    stopOther(owner);
                }
                sRunning = new StubServer();
                System.setProperty(OWNER_KEY, sRunning.mId);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return sRunning.mBase;
    }

    /**
     * @return the running server (started when it was not)
     */
    public static synchronized StubServer get() {
        start();
        return sRunning;
    }

    public static void main(String[] args) {
        System.out.println("stub server at " + start());
    }

    private static Properties loadConfig() throws IOException {
        Properties config = new Properties();
        InputStream in = new FileInputStream(CONFIG);
        try {
            config.load(in);
        } finally {
            in.close();
        }
        return config;
    }

    private StubServer() throws Exception {
        Properties config = loadConfig();
        URI navi = URI.create(config.getProperty("NAVI_ADDRESS").trim());
        mBase = navi.getScheme() + "://" + navi.getHost() + ":" + navi.getPort();
        mData = new StubData(new File(DATA));
        mHttp = bind(new InetSocketAddress(navi.getHost(), navi.getPort()));
        for (Class<?> part : PARTS) {
            ((Part) part.getDeclaredConstructor().newInstance()).register(this);
        }
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        mHttp.setExecutor(mExecutor);
        mHttp.createContext(navi.getPath(), this::onNavi);
        mHttp.createContext("/query", this::onQuery);
        mHttp.createContext("/login", this::onQuery);
        mHttp.createContext("/upload", this::onUpload);
        mHttp.createContext("/cgi-bin/app.cgi", this::onBox);
        mHttp.createContext("/stub-stop", this::onStop);
        mHttp.start();
    }

    /**
     * Asks the server another copy of this class started in this process to stop.
     */
    private static void stopOther(String owner) throws Exception {
        Properties config = loadConfig();
        URI navi = URI.create(config.getProperty("NAVI_ADDRESS").trim());
        HttpURLConnection c = (HttpURLConnection) new URL(navi.getScheme() + "://"
                + navi.getHost() + ":" + navi.getPort() + "/stub-stop?id=" + owner).openConnection();
        try {
            c.getResponseCode();
        } catch (IOException e) {
            // already gone
        } finally {
            c.disconnect();
        }
    }

    private void onStop(HttpExchange ex) throws IOException {
        boolean mine = ("id=" + mId).equals(ex.getRequestURI().getRawQuery());
        reply(ex, new byte[0]);
        if (mine) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHttp.stop(0);
                    mExecutor.shutdown();
                }
            }).start();
        }
    }

    /**
     * Binds the address, waiting while another process (another build's tests) holds the port.
     */
    private static HttpServer bind(InetSocketAddress address) throws IOException, InterruptedException {
        long until = System.currentTimeMillis() + BIND_WAIT_MS;
        int waited = 0;
        while (true) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                if (waited++ == 0) {
                    System.err.println("stub server: " + address + " is in use, waiting for it");
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Registers the handler of a query/upload protocol type.
     */
    public void answer(int type, Handler handler) {
        if (mQuery.put(type, handler) != null) {
            throw new IllegalStateException("two handlers for type " + type);
        }
    }

    /**
     * Serves other URLs under path (files to download, other cgi scripts) with a plain JDK
     * handler.
     */
    public void serve(String path, HttpHandler handler) {
        mHttp.createContext(path, handler);
    }

    /**
     * Registers the handler of a box protocol type.
     */
    public void answerBox(int type, Handler handler) {
        if (mBox.put(type, handler) != null) {
            throw new IllegalStateException("two box handlers for type " + type);
        }
    }

    public StubData data() {
        return mData;
    }

    /**
     * @return the box cgi URL, to give BoxUtils.setBoxAppCgi
     */
    public String boxAppCgi() {
        return mBase + "/cgi-bin/app.cgi";
    }

    private byte[] infoKey() {
        return ParserUtils.getInfoKey(mData.section("navi").optString("salt"));
    }

    // ---------------------------------------------------------------- navi

    private void onNavi(HttpExchange ex) throws IOException {
        try {
            JSONObject navi = new JSONObject(mData.section("navi").toString());
            navi.put("query", mBase + "/query");
            navi.put("login", mBase + "/login");
            navi.put("upload", mBase + "/upload");
            navi.put("navSquare", mBase + "/query");
            reply(ex, ParserUtils.encryptWithoutBase64(navi.toString(), ParserUtils.getNaviKey()));
        } catch (Throwable e) {
            fail(ex, e);
        }
    }

    // ---------------------------------------------------------------- query and upload

    private void onQuery(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = rawQuery(ex.getRequestURI().getRawQuery());
            int type = Integer.parseInt(q.get("type"));
            JSONObject info = new JSONObject();
            if (q.containsKey("info")) {
                String json = ParserUtils.decryptWithBase64(q.get("info").getBytes(StandardCharsets.UTF_8), infoKey());
                info = new JSONObject(json);
            }
            reply(ex, frame(type, dispatch(mQuery, new Request(type, info, null, mData))));
        } catch (Throwable e) {
            fail(ex, e);
        }
    }

    private void onUpload(HttpExchange ex) throws IOException {
        try {
            byte[] body = partBody(readAll(ex.getRequestBody()));
            int type = UtilsCrypto.byteToShort(body);
            int len = UtilsCrypto.byteToInt(slice(body, 2, 4));
            byte[] data = slice(body, 6, len);
            byte[] file = fileAfter(body, 6 + len);

            byte[] key = infoKey();
            String json = ParserUtils.decryptWithoutBase64(data, key);
            if (json == null) {
                // postUnEcryptInfo: plain JSON and a plain file
                json = new String(data, StandardCharsets.UTF_8);
            } else if (file != null) {
                file = UtilsCrypto.decrypt(file, key);
            }
            reply(ex, frame(type, dispatch(mQuery, new Request(type, new JSONObject(json), file, mData))));
        } catch (Throwable e) {
            fail(ex, e);
        }
    }

    private byte[] frame(int type, Answer answer) {
        byte[] ct = ParserUtils.encryptWithoutBase64(answer.content.toString(), infoKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream(ct.length + 14);
        out.write(UtilsCrypto.shorToBytes((short) type), 0, 2);
        out.write(UtilsCrypto.intToBytes(answer.error), 0, 4);
        out.write(UtilsCrypto.intToBytes(ct.length), 0, 4);
        out.write(ct, 0, ct.length);
        out.write(UtilsCrypto.intToBytes(0), 0, 4);
        return out.toByteArray();
    }

    private static Answer dispatch(Map<Integer, Handler> handlers, Request req) {
        Handler h = handlers.get(req.type);
        if (h == null) {
            return Answer.error(req.type * 1000 + 900);
        }
        try {
            return h.answer(req);
        } catch (Exception e) {
            e.printStackTrace();
            return Answer.error(req.type * 1000 + 900);
        }
    }

    // ---------------------------------------------------------------- box

    private void onBox(HttpExchange ex) throws IOException {
        try {
            int type;
            byte[] data;
            byte[] file = null;
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = partBody(readAll(ex.getRequestBody()));
                type = UtilsCrypto.byteToShort(body);
                int len = UtilsCrypto.byteToInt(slice(body, 2, 4));
                data = slice(body, 6, len);
                file = fileAfter(body, 6 + len);
                if (file != null) {
                    file = UtilsCrypto.xorEncryptBytes(file, BOX_XOR_KEY);
                }
            } else {
                // The box query is not URL-encoded: the Base64 text stands as it is.
                Map<String, String> q = rawQuery(ex.getRequestURI().getRawQuery());
                type = Integer.parseInt(q.get("type"));
                data = UtilsBase64.decodeToBytes(q.get("info").getBytes(StandardCharsets.UTF_8));
            }
            String json = new String(UtilsCrypto.xorEncryptBytes(data, BOX_XOR_KEY), StandardCharsets.UTF_8);
            Answer answer = dispatch(mBox, new Request(type, new JSONObject(json), file, mData));
            JSONObject out = new JSONObject(answer.content.toString());
            out.put("error", answer.error);
            byte[] xor = UtilsCrypto.xorEncryptBytes(out.toString(), BOX_XOR_KEY);
            reply(ex, UtilsBase64.encodeToString(xor).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            fail(ex, e);
        }
    }

    // ---------------------------------------------------------------- HTTP helpers

    /**
     * Splits a raw query into its parameters, leaving the values as sent.
     */
    static Map<String, String> rawQuery(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /**
     * @return the content of the one multipart part (UtilsNetwork.sendDataByPost), from after
     *         the part's headers to the end of the body
     */
    private static byte[] partBody(byte[] body) {
        for (int i = 0; i + 3 < body.length; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n' && body[i + 2] == '\r' && body[i + 3] == '\n') {
                return slice(body, i + 4, body.length - i - 4);
            }
        }
        return body;
    }

    /**
     * @return the file that follows the data at offset (int length, bytes), or null when the
     *         bytes there do not hold one
     */
    private static byte[] fileAfter(byte[] body, int offset) {
        if (offset + 4 > body.length) {
            return null;
        }
        int len = UtilsCrypto.byteToInt(slice(body, offset, 4));
        if (len <= 0 || len > body.length - offset - 4) {
            return null;
        }
        return slice(body, offset + 4, len);
    }

    private static byte[] slice(byte[] b, int from, int len) {
        byte[] ret = new byte[len];
        System.arraycopy(b, from, ret, 0, len);
        return ret;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A minimal application package: only the manifest of that package name and version, packed
     * by Debian's aapt against the framework's resources, as the app's package check reads it.
     */
    static byte[] apk(String packageName, String versionName) throws IOException {
        File dir = java.nio.file.Files.createTempDirectory("stubapk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File apk = new File(dir, "app.apk");
        java.nio.file.Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\" android:versionName=\"" + versionName + "\"/>").getBytes(StandardCharsets.UTF_8));
        try {
            new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                    "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor();
            return java.nio.file.Files.readAllBytes(apk.toPath());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            apk.delete();
            manifest.delete();
            dir.delete();
        }
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A request that could not be read gets HTTP 400, which the app treats as a network failure.
     * (Run by main, outside the app's runtime, the app's logging fails too; that is caught here.)
     */
    private static void fail(HttpExchange ex, Throwable e) throws IOException {
        e.printStackTrace();
        ex.sendResponseHeaders(400, -1);
        ex.close();
    }
}
