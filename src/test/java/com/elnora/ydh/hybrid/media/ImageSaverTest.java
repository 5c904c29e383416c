/*
 * Robolectric tests for ImageSaver against a JDK HttpServer on a free loopback port. Its handler
 * returns the body registered for a path, or 404, and records each client's source port. The tests
 * cover saving a bitmap under BridgeActions.CAMERA_PATH with a scan broadcast, toasts, no
 * overwrite and rejection of escaping names. They also cover decoding downloaded bitmaps with
 * connection reuse, and the background download that stores, scans and toasts through the main
 * looper.
 */
package com.elnora.ydh.hybrid.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elnora.ydh.agents.utils.simple.ToastUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /**
     * Expected toast text for both failure cases in the last test.
     */
    private static final String FAILED = "保存失败,请确保手机存储权限打开";

    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Written from server threads, hence a thread-safe list; equal source ports mean two requests
     * shared one kept-alive connection.
     */
    private final List<Integer> clientPorts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        // BridgeActions reads the storage state once, when it loads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
        // Port 0 lets the system pick a free port, which url() reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body; otherwise a fixed length lets the client
            // finish reading and reuse the connection.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until a toast shows, as the download thread posts its callbacks there. */
    private String awaitToast() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds: the sleep gives the download thread
        // time to post, and idle runs whatever it posted.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveBitmapWritesOnceUnderCameraPath() throws IOException {
        // Pins CAMERA_PATH to external storage plus /DCIM/Camera; the expected file paths below
        // are built from it.
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/Camera", BridgeActions.CAMERA_PATH);
        ImageSaver saver = new ImageSaver(app);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        saver.saveBitmap(bitmap, "pic", "/shop");
        File file = new File(BridgeActions.CAMERA_PATH + "/shop/pic.jpg");
        byte[] saved = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bitmap was written as JPEG.
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(file), broadcasts.get(0).getData());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Same name and folder but a different bitmap: the file keeps its first bytes and a
        // different toast shows, so an existing file is never overwritten.
        saver.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "pic", "/shop");
        assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
        assertEquals("已经保存", ShadowToast.getTextOfLatestToast());

        try {
            // With folder /new, the name ../../x resolves outside CAMERA_PATH, so an IOException
            // must come before the folder is created.
            saver.saveBitmap(bitmap, "../../x", "/new");
            fail("a name leaving CAMERA_PATH was saved");
        } catch (IOException expected) {
            assertFalse(new File(BridgeActions.CAMERA_PATH + "/new").exists());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadBitmapDecodesTheServedImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Native graphics mode makes compress write real PNG bytes that decoding can turn back
        // into a 3 by 2 bitmap.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        served.put("/a.png", png.toByteArray());
        // 12 characters repeated 2000 times is 24000 bytes, far more than the decoder reads before
        // giving up.
        served.put("/text", "not an image".repeat(2000).getBytes());
        ImageSaver saver = ImageSaver.getInstance(app);

        Bitmap bitmap = saver.downloadBitmap(url("/a.png"));
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertNull(saver.downloadBitmap(url("/text")));
        // The decoder stops early on the text; closing the stream frees the connection for reuse.
        saver.downloadBitmap(url("/a.png"));
        // Ports are logged per request: index 1 is the text download and index 2 the second PNG,
        // so equal ports show the connection was reused.
        assertEquals(clientPorts.get(1), clientPorts.get(2));
    }

    @Test
    public void downloadImageStoresScansAndToasts() throws Exception {
        byte[] body = {1, 2, 3, 4, 5};
        served.put("/img", body);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // The call returns before the file is written; awaitToast waits for the main-thread toast
        // that follows storing it.
        ImageSaver.getInstance(app).downloadImage(url("/img"), "a.jpg");
        assertEquals("图片保存到:" + dcim.getAbsolutePath() + "文件夹", awaitToast());
        File file = new File(dcim, "a.jpg");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The shadow records each path passed to MediaScannerConnection.scanFile.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    @Test
    public void downloadImageFailsOnErrorStatusOrEscapingName() throws Exception {
        // The server answers 404 for an unregistered path, which must end in the failure toast.
        ImageSaver.getInstance(app).downloadImage(url("/missing"), "b.jpg");
        assertEquals(FAILED, awaitToast());

        clientPorts.clear();
        ShadowToast.reset();
        // Ports and toasts were cleared, so anything recorded now comes only from this call with
        // an escaping name.
        ImageSaver.getInstance(app).downloadImage(url("/missing"), "../a.jpg");
        // Read without awaitToast, so this toast must show during the call itself; the empty port
        // list shows that no request reached the server.
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(clientPorts.isEmpty());
    }
}
