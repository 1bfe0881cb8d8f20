/*
 * Checks the in-app APK download end to end, and that a failed download is reported. The first
 * test serves 6000 random bytes from a local HTTP server and binds DownloadService to that url
 * through the home fragment's own connection. It then waits until the activity asks for the
 * unknown-sources settings screen, checks the saved file and the request, and answers RESULT_OK.
 * After that answer the next started activity must be the installer for a FileProvider content
 * URI. The second test taps the home banner with no server running and waits for the failure
 * toast. Both wait through await, which pumps the main looper until a condition holds.
 */
package com.sq.jingqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sq.jingqi.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.Supplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Test
    public void downloadedApkIsInstalledOnceInstallsAreAllowed() throws Exception {
        byte[] apk = new byte[6000];
        // The fixed seed gives the same bytes on every run, so a failing comparison can be
        // reproduced.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, which the url below reads back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Passing the exact length sends a fixed-length body; a length of 0 would make
            // HttpServer send it chunked.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Apps.saveCycle(0);
            Activity main = Apps.launch();
            // Both fields are private, so they are read by reflection; binding with this
            // connection delivers the service to the fragment's own callbacks.
            ServiceConnection conn = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "homeFragment"), "conn");
            main.bindService(new Intent(main, DownloadService.class)
                    .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk"), conn, Context.BIND_AUTO_CREATE);

            // The saved file is compared only after this wait, once the activity has started the
            // settings screen for a result.
            ShadowActivity.IntentForResult request = await(() -> shadowOf(main).getNextStartedActivityForResult());
            assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "qwls.apk").toPath()));
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.getAction());
            assertEquals(3, request.requestCode);

            // Returning RESULT_OK for the same intent stands for the user allowing installs, after
            // which the installer intent is expected.
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertTrue(install.getData().toString().startsWith("content://com.sq.dayima.FileProvider/"));
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // stop(0) closes the server at once, even when an assertion above has failed.
            server.stop(0);
        }
    }

    @Test
    public void tapOnTheBannerWithItsUrlUnreachableShowsTheFailure() throws Exception {
        Apps.saveCycle(0);
        Activity main = Apps.launch();
        Apps.click(main, R.id.home_banner);
        // A different or missing toast maps to null, so polling goes on until the expected text
        // appears or ten seconds pass.
        await(() -> "游戏下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    /** Runs the main looper until the supplier gives a value, for ten seconds at most. */
    private static <T> T await(Supplier<T> supplier) throws InterruptedException {
        // Each pass idles the main looper so callbacks posted from background work run, then
        // sleeps 20 ms before checking again.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
        }
        // Reached only when the supplier gave null on every pass for 10000 ms.
        throw new AssertionError("timed out");
    }
}
