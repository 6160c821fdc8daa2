/*
 * Tests ImgZoomUploadThread against a local HttpServer. The server records the decoded query, the
 * loginToken header and the raw body of each request, and answers with a small JSON reply, or
 * status 500 on /fail. The thread reports progress by sending messages to a main-looper Handler
 * that collects their what codes in order. uploadAndWait blocks until a SUCCESS or FAIL code
 * arrives. The tests then check the message sequence, the header and the signature over the other
 * query parameters. They also check that the large image was shrunk while the small one went up
 * unchanged.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.EncryptUtils;
import com.alvivia.opera.imgutil.HttpFileUpTool;
import com.alvivia.opera.imgutil.ImgZoomUploadThread;
import com.soldaren.NAccountManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
    private HttpServer upload;
    private final Map<String, String> query = new HashMap<>();
    private String body;
    private String token;
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Keeps only the what code of each message, in arrival order, which the first test
            // compares as a whole list.
            messages.add(msg.what);
        }
    };

    @Before
    public void startUploadServer() throws Exception {
        // Port 0 lets the system pick a free port, which uploadAndWait reads back through
        // getAddress.
        upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/", exchange -> {
            // Expects every request to carry a query of key=value pairs; the split limit of 2
            // keeps any further equals sign inside the value.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            token = exchange.getRequestHeaders().getFirst("loginToken");
            // ISO-8859-1 maps each byte to one char, so the multipart body can be searched for
            // exact file bytes and its length compared with file sizes.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] reply = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
            // The same reply body is sent either way; only the path chooses 500 over 200, which
            // gives aRefusedPostGivesFail its failing case.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        upload.start();
        // The token the upload is expected to send back in its loginToken header.
        NAccountManager.setLoginToken("t-upload");
    }

    @After
    public void stopUploadServer() {
        upload.stop(0);
    }

    /**
     * Noisy images use a fixed seed, so their pixels and PNG size are the same on every run; plain
     * images are one colour and compress to very little.
     */
    private File image(String name, int size, boolean noisy) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, noisy ? random.nextInt() : 0x3366CC);
            }
        }
        File file = File.createTempFile(name, ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private void uploadAndWait(String path, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        String url = "http://127.0.0.1:" + upload.getAddress().getPort() + path;
        // image.upload is passed as the method name, which the checks below expect in the query
        // and use as the signing argument.
        new ImgZoomUploadThread(paths, handler, url, "image.upload").start();
        // Waits for either final code, so both tests continue only once the request has been
        // answered.
        StandInTest.waitUntil(() -> messages.contains(HttpFileUpTool.SUCCESS) || messages.contains(HttpFileUpTool.FAIL));
    }

    @Test
    public void shrinksLargeImagesAndPostsBothWithHeadersAndSignature() throws Exception {
        File large = image("large", 600, true);
        File small = image("small", 40, false);
        // The 600 by 600 random-pixel PNG hardly compresses, so it exceeds the 307,200 bytes (200
        // × 1024 × 1.5) that this assertion requires.
        assertTrue(large.length() > 200 * 1024 * 1.5);

        uploadAndWait("/upload", large, small);

        // Order matters: zooming starts and ends before the upload starts, then a 32513 code
        // arrives, and SUCCESS comes last.
        assertEquals(List.of(ImgZoomUploadThread.START_ZOOM_IMG, ImgZoomUploadThread.END_ZOOM_IMG,
                HttpFileUpTool.START_UPLOAD, 32513, HttpFileUpTool.SUCCESS), messages);
        assertEquals("t-upload", token);
        Map<String, String> signed = new HashMap<>(query);
        signed.remove("sign");
        // The signature is recomputed from every received parameter except sign itself, so any
        // parameter the thread adds is covered by the check.
        assertEquals(EncryptUtils.generateSign(signed, "image.upload"), query.get("sign"));
        assertEquals("image.upload", query.get("method"));

        // Splitting on filename=" gives one more part than there are file sections, so 3 parts
        // mean both files were posted.
        String[] parts = body.split("filename=\"");
        assertEquals(3, parts.length);
        String smallBytes = new String(Files.readAllBytes(small.toPath()), StandardCharsets.ISO_8859_1);
        // The small image's bytes appear verbatim, showing it was sent as is, while a whole body
        // shorter than the large file alone shows the large one was reduced.
        assertTrue(body.contains(smallBytes));
        assertTrue(body.length() < large.length());
    }

    @Test
    public void aRefusedPostGivesFail() throws Exception {
        uploadAndWait("/fail", image("small", 40, false));
        // Only the last code is checked, since this test is about the final outcome of a refused
        // post.
        assertEquals(HttpFileUpTool.FAIL, (int) messages.get(messages.size() - 1));
    }
}
