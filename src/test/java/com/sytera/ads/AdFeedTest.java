/*
 * Runs the game against a JDK HttpServer on a loopback port that serves a JSON slot list and one
 * PNG per slot, and points the game at it through the adfeed.url system property. Each test writes
 * the feed, starts a HeadlessHost, waits until DynamicAdLoader holds the downloaded textures, then
 * builds fresh GameScreens and reads the two advert slots of their results panel. Images are told
 * apart only by width: the i-th slot's PNG is 300 + 10·i pixels wide. Set-up and tear-down delete
 * the advert preference file and the slot-named PNG files in the working directory, so nothing
 * from an earlier run is left.
 */
package com.sytera.ads;

import com.badlogic.gdx.graphics.Texture;
import com.sun.net.httpserver.HttpServer;
import com.sytera.HeadlessHost;
import com.sytera.yetislide.screens.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The house-advert feed, served on loopback, reaching the results screen's advert frames. */
public class AdFeedTest {

    private HttpServer server;
    /**
     * Response bodies keyed by request path. feed() fills the map before the game starts, and the
     * server's handler thread reads it.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HeadlessHost host;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the port that was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = files.get(path);
            // The images arrive one after another, as over a real network: the loader's download
            // threads hand their textures to the game without a lock.
            if (path.endsWith(".png")) {
                try {
                    // The delay grows with the digit just before ".png": /RectangleAdvert1.png
                    // waits 300 ms and /RectangleAdvert3.png waits 900 ms, so downloads finish in
                    // slot order.
                    Thread.sleep(300L * (path.charAt(path.length() - 5) - '0'));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // An unknown path gets 404 with length -1, which means no body is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // close() ends the exchange even when no body was written.
            exchange.close();
        });
        server.start();
        // Removes slot images left in the working directory before any game starts.
        for (String slot : new String[]{"RectangleAdvert1", "RectangleAdvert2", "RectangleAdvert3"}) {
            new File(slot + ".png").delete();
        }
        // Set before startGame(), so the game's first feed request goes to this server.
        System.setProperty("adfeed.url", url("/a/ad/32.json"));
        // Deletes the advert preference file in the test preference folder, so no state saved by
        // an earlier run is read.
        new File(System.getProperty("user.home"), HeadlessHost.PREFS + "adverts").delete();
    }

    @After
    public void stop() {
        // host is still null when a test fails before startGame().
        if (host != null) host.stop();
        server.stop(0);
        System.clearProperty("adfeed.url");
        new File(System.getProperty("user.home"), HeadlessHost.PREFS + "adverts").delete();
        for (String slot : new String[]{"RectangleAdvert1", "RectangleAdvert2", "RectangleAdvert3"}) {
            new File(slot + ".png").delete();
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * A blank ARGB image 250 pixels high; the tests read only its width.
     */
    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 250, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /**
     * feed("A", "B") stores /A.png 300 wide and /B.png 310 wide, and a JSON list of active slots
     * in which each adurl ends with the slot id and each imgurl points back at this server.
     */
    private void feed(String... slots) throws Exception {
        StringBuilder json = new StringBuilder("{\"slots\":[");
        for (int i = 0; i < slots.length; i++) {
            String id = slots[i];
            files.put("/" + id + ".png", png(300 + 10 * i));
            json.append(i == 0 ? "" : ",").append("{\"slotid\":\"").append(id).append("\",\"adurl\":\"com.example.")
                    .append(id).append("\",\"imgurl\":\"").append(url("/" + id + ".png")).append("\",\"active\":true}");
        }
        files.put("/a/ad/32.json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private HeadlessHost startGame() {
        host = new HeadlessHost();
        HeadlessHost.installGL();
        host.start();
        return host;
    }

    /**
     * Each call makes a new GameScreen and takes its results panel's two slots, so consecutive
     * calls show the rotation: with three adverts the first run gets 1 and 2, the next 3 and 1.
     */
    private AVAdvert[] advertsOfANewRun() {
        return host.call(() -> {
            host.game.setScreen(new GameScreen(host.game));
            Object results = HeadlessHost.field(host.screen(), "m_Results");
            return new AVAdvert[]{(AVAdvert) HeadlessHost.field(results, "m_AdSlot1"),
                    (AVAdvert) HeadlessHost.field(results, "m_AdSlot2")};
        });
    }

    /**
     * Returns 0 while the slot has no texture, so waitFor can poll until the expected width
     * appears; it runs on the loop thread through width() or waitFor().
     */
    private static int loadedWidth(String slotid) {
        Texture t = DynamicAdLoader.getTexture(slotid);
        return t == null ? 0 : t.getWidth();
    }

    private int width(String slotid) {
        return host.call(() -> loadedWidth(slotid));
    }

    @Test
    public void servedAdvertsRotateAreKeptOfflineAndOpenTheirLink() throws Exception {
        feed("RectangleAdvert1", "RectangleAdvert2", "RectangleAdvert3");
        startGame();
        // All three distinct widths must appear, which shows that each slot got its own image.
        host.waitFor(() -> loadedWidth("RectangleAdvert1") == 300 && loadedWidth("RectangleAdvert2") == 310
                && loadedWidth("RectangleAdvert3") == 320, 10);
        // Each texture was made by delayed code on the game thread, which is then let go.
        assertTrue(host.call(() -> ((List<?>) HeadlessHost.field(host.game, "m_Delayed")).isEmpty()));

        AVAdvert[] first = advertsOfANewRun();
        AVAdvert[] second = advertsOfANewRun();
        assertEquals("RectangleAdvert1", first[0].getSlot().slotid);
        assertEquals("RectangleAdvert2", first[1].getSlot().slotid);
        assertEquals("RectangleAdvert3", second[0].getSlot().slotid);
        assertEquals("RectangleAdvert1", second[1].getSlot().slotid);

        // The click records the third advert's link through HeadlessHost's openLink override.
        host.run(() -> second[0].onClick(0, 0));
        assertEquals("com.example.RectangleAdvert3", host.openedLink);
        host.stop();

        // With the server stopped, the second start can only get the images and the rotation from
        // what the first run kept.
        server.stop(0);
        startGame();
        assertEquals(300, width("RectangleAdvert1"));
        assertEquals(320, width("RectangleAdvert3"));
        // The two earlier runs used 1, 2 and then 3, 1, so rotation carries on with 2.
        assertEquals("RectangleAdvert2", advertsOfANewRun()[0].getSlot().slotid);
    }

    @Test
    public void aFeedWithoutTheSecondSlotGetsTheBuiltInDefault() throws Exception {
        // Only slot 1 is served, so a request that goes past it must be answered from a slot built
        // into the game.
        feed("RectangleAdvert1");
        startGame();
        host.waitFor(() -> loadedWidth("RectangleAdvert1") == 300, 10);
        // The first request for the generic name takes the served slot 1, so the second falls on
        // the slot that was not served.
        host.call(() -> DynamicAdLoader.getSlot("RectangleAdvert"));
        Slot second = host.call(() -> DynamicAdLoader.getSlot("RectangleAdvert"));
        assertEquals("air.mutantfightingcup", second.adurl);
        // A texture exists for slot 2 even though the server never served an image for it.
        assertNotNull(host.call(() -> DynamicAdLoader.getTexture("RectangleAdvert2")));
    }
}
