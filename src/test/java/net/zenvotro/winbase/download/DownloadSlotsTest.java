package net.zenvotro.winbase.download;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.parser.model.DownloadItemModel;

import org.junit.Test;

/**
 * The download slots: the download manager runs as many downloads at once as there are slots;
 * one more waits for a slot, from a server that takes connections and never answers.
 */
public class DownloadSlotsTest extends AppTestBase {

    /**
     * A download whose server refused the connection, tried again while every download slot is
     * taken, sends nothing until a slot is free, and then downloads once.
     */
    @Test
    public void refusedDownload_triedAgain_waitsForASlotAndDownloadsOnce() throws Exception {
        launch(null);
        signIn(USER, PWD);
        byte[] body = "Store notice: the summer sale starts on Monday.\n".getBytes(StandardCharsets.UTF_8);
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        DownloadRequest request = download(dm, "http://127.0.0.1:" + port + "/refused.txt", body.length);
        waitFor(() -> request.getState() == 6);

        HttpServer up = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AtomicInteger requests = new AtomicInteger();
        up.createContext("/", ex -> {
            requests.incrementAndGet();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        up.start();
        try (Stall stall = new Stall()) {
            stall.takeEverySlot(dm);
            dm.startDownloadRequest(request, false);
            waitFor(() -> dm.getTask(request).getTaskState() == DownloadTask.DOWNLOADTASK_STATE_WAIT);
            Thread.sleep(1000);
            assertEquals("requests while waiting for a slot", 0, requests.get());
            stall.close();
            waitFor(() -> request.getState() == 8);
        } finally {
            up.stop(0);
        }
        assertEquals(1, requests.get());
        assertEquals(new String(body, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(request.getStoredFilePath()).toPath()), StandardCharsets.UTF_8));
    }

    /** A download waiting for a slot while every slot is taken stops when the user stops it. */
    @Test
    public void stop_ofADownloadWaitingForASlot_stopsIt() throws Exception {
        launch(null);
        signIn(USER, PWD);
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        try (Stall stall = new Stall()) {
            stall.takeEverySlot(dm);
            DownloadRequest waiting = download(dm, stall.url("/waiting.bin"), 4096);
            waitFor(() -> waiting.getState() == 2
                    && dm.getTask(waiting).getTaskState() == DownloadTask.DOWNLOADTASK_STATE_WAIT);

            dm.stopDownloadRequest(waiting);
            waitFor(() -> dm.getTask(waiting).getTaskState() == DownloadTask.DOWNLOADTASK_STATE_STOP
                    && waiting.getState() == 6);
        }
    }

    /** Asks the download manager for the file of that size, as the download service does for a listed item. */
    private static DownloadRequest download(DownloadManager dm, String url, int size) {
        DownloadItemModel model = new DownloadItemModel();
        model.mUrl = url;
        model.mSize = size;
        DownloadRequest request = new DownloadRequest(model, null, 0, model.mFileType);
        dm.createTask(request);
        return request;
    }

    /** A server that takes connections and never answers them, until it is closed. */
    private static class Stall implements AutoCloseable {
        private final ServerSocket mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        private final List<Socket> mTaken = new CopyOnWriteArrayList<Socket>();

        Stall() throws Exception {
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        mTaken.add(mServer.accept());
                    }
                } catch (Exception e) {
                    // closed
                }
            }, "stall server");
            accept.setDaemon(true);
            accept.start();
        }

        /** Starts downloads from this server, one after another, till every free download slot is taken. */
        void takeEverySlot(DownloadManager dm) throws Exception {
            Field semaphore = DownloadTask.class.getDeclaredField("sDownloadSemaphore");
            semaphore.setAccessible(true);
            int slots = ((Semaphore) semaphore.get(null)).availablePermits();
            for (int i = 0; i < slots; i++) {
                int taken = i + 1;
                download(dm, url("/stalled" + i + ".bin"), 4096);
                waitFor(() -> mTaken.size() >= taken);
            }
        }

        String url(String path) {
            return "http://127.0.0.1:" + mServer.getLocalPort() + path;
        }

        @Override
        public void close() throws Exception {
            mServer.close();
            for (Socket s : mTaken) {
                s.close();
            }
        }
    }
}
