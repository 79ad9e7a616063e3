/*
 * Runs the log collect job service against a local server and checks that it sends each file in
 * the log folder, empties the folder and marks the job finished. Setup sets the SDK host property
 * to the server's address before the service is built. The job service's shadow reports whether
 * the job was finished, and awaitFinished polls that flag.
 */
package com.navercorp.nng.android.sdk.statics.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nng.sdk.internal.android.core.stats.jackpot.JackpotLogSendTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import standin.NngRoutes;
import standin.SdkServer;

/** A started job sends the waiting log files to the server stand-in and finishes. */
@RunWith(RobolectricTestRunner.class)
public class JackpotLogCollectJobServiceTest {

    private SdkServer server;
    private JackpotLogCollectJobService service;
    private ShadowJobService shadow;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0, null);
        NngRoutes.register(server);
        // Set before the service is created, so that its sends go to this server.
        System.setProperty("sdk.nng_host", server.baseUrl());
        service = Robolectric.setupService(JackpotLogCollectJobService.class);
        shadow = Shadow.extract(service);
        // The tests must write their log files into this folder under the service's files dir;
        // mkdirs creates it when it is absent.
        dir = new File(service.getFilesDir(), JackpotLogSendTask.LOG_DIR);
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsWaitingLogsAndFinishes() throws Exception {
        Files.write(new File(dir, "a.log").toPath(), "open 1\nclick 2".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "b.log").toPath(), "close 3".getBytes(StandardCharsets.UTF_8));

        // The send goes on after onStartJob, so the job stays running until it finishes.
        assertTrue(service.onStartJob(null));

        awaitFinished();
        assertEquals(0, dir.list().length);
        // Each file becomes one request, a before b, carrying the file name and its text.
        List<String> sent = server.log().stream().filter(l -> l.startsWith("/nng/log")).collect(Collectors.toList());
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).contains("a.log") && sent.get(0).contains("open 1"));
        assertTrue(sent.get(1).contains("b.log") && sent.get(1).contains("close 3"));
    }

    /** A job on an empty folder must not leave the service busy: the next job sends and finishes. */
    @Test
    public void jobAfterAnEmptySendStillSends() throws Exception {
        service.onStartJob(null);
        awaitFinished();

        // The shadow's finished flag stays true after the first job, so it is reset by reflection;
        // otherwise awaitFinished would return at once for the second job.
        ReflectionHelpers.setField(shadow, "isJobFinished", false);
        Files.write(new File(dir, "c.log").toPath(), "open 4".getBytes(StandardCharsets.UTF_8));
        service.onStartJob(null);

        awaitFinished();
        assertEquals(0, dir.list().length);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("/nng/log") && l.contains("c.log")));
    }

    private void awaitFinished() throws InterruptedException {
        // Up to 100 waits of 100 ms, about ten seconds, after which the assert fails if the job
        // has not finished.
        for (int i = 0; i < 100 && !shadow.getIsJobFinished(); i++) Thread.sleep(100);
        assertTrue(shadow.getIsJobFinished());
    }
}
