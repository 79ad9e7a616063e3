/*
 * Runs the stepwise posting service on one photo and one article against a local server. It checks
 * the step the posting data ends in and which endpoints were called. The test polls currentStep on
 * the data object it built and put in the intent. A second intent with action 2 cancels a running
 * posting, and the service's task executor and runningTasks are read to confirm that work has
 * stopped.
 */
package com.navercorp.nng.android.sdk.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import nng.sdk.internal.android.core.upload.model.PostingStepData;
import nng.sdk.internal.android.core.upload.model.StepType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import standin.NngRoutes;
import standin.SdkServer;

/** A posting of one photo goes photo, then article, then DONE; a cancel stops it. */
@RunWith(RobolectricTestRunner.class)
public class NNGStepwiseTaskServiceTest {

    private SdkServer server;
    private final byte[] photoBytes = {1, 2, 3, 4};

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0, null);
        NngRoutes.register(server);
        System.setProperty("sdk.nng_host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes a four-byte photo into the app's files dir and builds a posting that starts at the
     * photo step; its step list holds no DONE, so reaching DONE is the service's doing.
     */
    private PostingStepData posting() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p1.jpg");
        Files.write(photo.toPath(), photoBytes);
        PostingStepData d = new PostingStepData();
        d.photos.add(photo.getPath());
        d.article = "first post";
        d.steps = Arrays.asList(StepType.PHOTO_UPLOAD, StepType.API_CALL); // ends without DONE
        d.currentStep = StepType.PHOTO_UPLOAD;
        return d;
    }

    /**
     * The two tests use action 1 to start a posting and action 2 to cancel it.
     */
    private static Intent intent(PostingStepData d, int action) {
        return new Intent(RuntimeEnvironment.getApplication(), NNGStepwiseTaskService.class)
                .putExtra("PARAM_STEP_DATA", d).putExtra("PARAM_POSTING_SERVICE_ACTION", action);
    }

    /**
     * Keeps the first word of each /nng/ log line, which is the request path, in the order the
     * requests arrived.
     */
    private List<String> nngKeys() {
        return server.log().stream().filter(l -> l.startsWith("/nng/")).map(l -> l.split(" ")[0])
                .collect(Collectors.toList());
    }

    @Test
    public void postsPhotoThenArticleAndEndsDone() throws Exception {
        PostingStepData d = posting();
        Robolectric.buildService(NNGStepwiseTaskService.class, intent(d, 1)).create().startCommand(0, 1);

        // Polls for DONE for up to about ten seconds.
        for (int i = 0; i < 100 && d.currentStep != StepType.DONE; i++) Thread.sleep(100);
        assertEquals(StepType.DONE, d.currentStep);
        assertEquals(Arrays.asList("/nng/photo", "/nng/article"), nngKeys());
        // The returned photo URL serves back exactly the bytes that were uploaded.
        try (InputStream in = new URL(d.photoUrls.get(0)).openStream()) {
            assertArrayEquals(photoBytes, in.readAllBytes());
        }
    }

    @Test
    public void cancelStopsFurtherSteps() throws Exception {
        CountDownLatch uploading = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // The photo route signals when the upload arrives and then holds the request, up to ten
        // seconds, until the cancel is sent, so the cancel lands while the photo step is still
        // running.
        server.route("/nng/photo", req -> {
            uploading.countDown();
            cancelled.await(10, TimeUnit.SECONDS);
            return server.baseUrl() + "nng/photo?id=1";
        });
        PostingStepData d = posting();
        NNGStepwiseTaskService service = Robolectric.buildService(NNGStepwiseTaskService.class, intent(d, 1))
                .create().startCommand(0, 1).get();
        assertTrue(uploading.await(10, TimeUnit.SECONDS));

        // The cancel goes to the same service instance; the held upload is then released and the
        // executor is shut down and drained, so the checks run only after every task has ended.
        service.onStartCommand(intent(d, 2), 0, 2);
        cancelled.countDown();
        service.taskExecutor.shutdown();
        assertTrue(service.taskExecutor.awaitTermination(10, TimeUnit.SECONDS));

        // The posting stops at CANCEL, the article endpoint is never called, and no task is left
        // running.
        assertEquals(StepType.CANCEL, d.currentStep);
        assertEquals(Arrays.asList("/nng/photo"), nngKeys());
        assertTrue(service.runningTasks.isEmpty());
    }
}
