/*
 * Runs OkHttpFileTransfer against a MockWebServer. setUp starts both the server and the transfer's
 * client, and downloads and uploads need that start first. One test sums the reported increments
 * in each direction. The other stops a throttled download from the test thread and then reuses the
 * same transfer.
 */
package app.speedtest.serverlist.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The transfer rules SpeedTester rests on: byte counts come as increments, and stop() ends the
 * running transfer while the client, started once, serves the next one.
 */
public class OkHttpFileTransferTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server and
     * transfer.
     */
    private MockWebServer server = new MockWebServer();
    private OkHttpFileTransfer transfer = new OkHttpFileTransfer();

    @Before
    public void setUp() throws Exception {
        server.start();
        transfer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void reportsIncrementsThatSumToTheTransferredBytes() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100000])));
        // An empty answer for the upload; only the request body matters.
        server.enqueue(new MockResponse());
        AtomicLong downloaded = new AtomicLong();
        // The listener adds the reported amounts, so reporting running totals instead of
        // increments would overshoot 100000.
        transfer.download(server.url("/download?size=100000").toString(), downloaded::addAndGet);
        AtomicLong uploaded = new AtomicLong();
        transfer.upload(server.url("/upload?size=50000").toString(), uploaded::addAndGet);

        assertEquals(100000, downloaded.get());
        assertEquals(50000, uploaded.get());
        // Skips the recorded download request; the upload body must match its size parameter.
        server.takeRequest();
        assertEquals(50000, server.takeRequest().getBodySize());
    }

    @Test
    public void stopEndsTheRunningDownloadAndTheNextOneWorks() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1000000]))
                .throttleBody(8192, 1, TimeUnit.SECONDS));
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicReference<Exception> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                // The first increment releases the latch, which shows that bytes are flowing.
                transfer.download(server.url("/download").toString(), size -> started.countDown());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        worker.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        transfer.stop();
        worker.join(5000);
        // The stopped download must end by throwing within the five-second join, not by returning
        // normally.
        assertTrue(failure.get() != null);

        server.enqueue(new MockResponse().setBody("0123456789"));
        AtomicLong downloaded = new AtomicLong();
        // The same transfer, with no second start, must complete a new ten-byte download.
        transfer.download(server.url("/download").toString(), downloaded::addAndGet);
        assertEquals(10, downloaded.get());
    }
}
