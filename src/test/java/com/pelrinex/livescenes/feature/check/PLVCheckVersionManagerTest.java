/*
 * Runs the version manager's check and download calls against a local HTTP server whose base URL
 * is set as a system property for each test. Listener callbacks arrive asynchronously and write
 * into the one-slot result array. awaitResult pumps the main looper and polls until a value
 * appears, then empties the slot so the next call in the same test starts clean. The check test
 * closes the server partway through to force a connection failure. The download test covers a good
 * file, a missing file that yields the server's error body, and a target directory that is really
 * a file.
 */
package com.pelrinex.livescenes.feature.check;

import android.os.Looper;

import com.pelrinex.foundationsdk.net.PLVRetrofitHelper;
import com.pelrinex.foundationsdk.net.PLVRfProgressListener;
import com.pelrinex.livescenes.model.PLVCheckVersionVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stub.liveapi.LiveApiStubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version check and package download against the stand-in live API server.
 */
@RunWith(RobolectricTestRunner.class)
public class PLVCheckVersionManagerTest {
    /**
     * A fresh directory for each test that receives the downloaded temp.apk and is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LiveApiStubServer server;
    /**
     * One-element array so the anonymous listeners can write to it; null means no answer has
     * arrived yet.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        server = LiveApiStubServer.start();
        // Points API calls at the local server; the property is cleared in tearDown so one test's
        // host never leaks into the next.
        System.setProperty(PLVRetrofitHelper.API_HOST_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        // server is null when a test has already closed it to simulate an unreachable host.
        if (server != null) {
            server.close();
        }
        System.clearProperty(PLVRetrofitHelper.API_HOST_PROPERTY);
    }

    /**
     * Polls for up to 10000 ms, draining the main looper on each pass so callbacks posted there
     * can run, then sleeping 10 ms; on timeout assertNotNull fails the test.
     */
    private Object awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
        Object value = result[0];
        // Cleared after reading, so a second call in the same test waits for its own answer
        // instead of seeing the previous one.
        result[0] = null;
        return value;
    }

    @Test
    public void checkVersionReportsLatestVersionOrFailure() throws Exception {
        IPLVCheckVersionListener listener = new IPLVCheckVersionListener() {
            @Override
            public void checkVersionSuccess(PLVCheckVersionVO checkVersionVO) {
                // Success stores the value object and failure stores the throwable, so the caller
                // tells the outcome apart by type.
                result[0] = checkVersionVO;
            }

            @Override
            public void checkVersionFailed(String message, Throwable throwable) {
                result[0] = throwable;
            }
        };
        PLVCheckVersionManager.getInstance().checkVersion("vclass-demo", listener);
        PLVCheckVersionVO.DataBean latest = ((PLVCheckVersionVO) awaitResult()).getData();
        assertEquals("1.2.0", latest.getVersion());
        assertEquals("vclass-demo-1.2.0.apk", latest.getPackName());

        server.close();
        server = null;
        // With the server closed, the connection fails and the failure callback receives an
        // IOException.
        PLVCheckVersionManager.getInstance().checkVersion("vclass-demo", listener);
        assertTrue(awaitResult() instanceof IOException);
    }

    @Test
    public void downloadFileWritesTempApkWithProgressOrGivesErrorBody() throws Exception {
        // progress[0] holds the last bytesRead and progress[1] the last contentLength; only the
        // final call is kept, so after success both equal the file size.
        final long[] progress = new long[2];
        PLVRfProgressListener progressListener = new PLVRfProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
                progress[0] = bytesRead;
                progress[1] = contentLength;
            }
        };
        IPLVDownloadFileListener listener = new IPLVDownloadFileListener() {
            @Override
            public void downLoadSuccess() {
                result[0] = "success";
            }

            @Override
            public void downLoadFail(String errorMessage) {
                result[0] = "fail " + errorMessage;
            }
        };
        File dir = folder.getRoot();
        // The package is written under the fixed name temp.apk whatever pack name is requested, as
        // the byte comparison below reads it from there.
        PLVCheckVersionManager.getInstance().downloadFile(dir.getPath(), "vclass-demo-1.2.0.apk", progressListener, listener);
        assertEquals("success", awaitResult());
        // The expected bytes come from the server's files directory, resolved from the test's
        // working directory.
        byte[] expected = Files.readAllBytes(new File("stubs/liveapi/files/vclass-demo-1.2.0.apk").toPath());
        assertArrayEquals(expected, Files.readAllBytes(new File(dir, "temp.apk").toPath()));
        assertEquals(expected.length, progress[0]);
        assertEquals(expected.length, progress[1]);

        // For a missing file the server answers with a JSON error body, which reaches downLoadFail
        // as the message, so the result starts with "fail {".
        PLVCheckVersionManager.getInstance().downloadFile(dir.getPath(), "missing.apk", progressListener, listener);
        String failure = (String) awaitResult();
        assertTrue(failure, failure.startsWith("fail {") && failure.contains("文件不存在"));

        // 目录处是一个文件，安装包写不进去
        File notDir = folder.newFile("not-a-dir");
        // Writing fails because a file sits where the directory should be, and the error message
        // names temp.apk.
        PLVCheckVersionManager.getInstance().downloadFile(notDir.getPath(), "vclass-demo-1.2.0.apk", progressListener, listener);
        failure = (String) awaitResult();
        assertTrue(failure, failure.startsWith("fail ") && failure.contains("temp.apk"));
    }
}
