/*
 * Robolectric tests that drive the app through its App test helpers and check what reaches the
 * test server, or which service intents the app starts. Each test sets the app up with App.home or
 * App.launch, then triggers work: a crash passed to the default uncaught-exception handler, queued
 * services, or patch info files written to private storage. Because the reporting runs
 * asynchronously, results are polled with App.waitFor and a timeout in milliseconds.
 */
package com.obrenia.taoquanzi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.http.mode.common.Heartbeat;
import com.obrenia.taoquanzi.manager.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** Job 45: a crash of the running app is reported to the log host. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogJobTest {

    @Test
    public void aCrashReachesTheLogHost() throws Exception {
        App.home("13900045001", "Crash45");
        // The handler is called directly on the test thread, so the test keeps running and can
        // then look for the service the handler started.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash 45"));

        // The system runs the service the crash handler started.
        Intent started = null;
        // If several intents target the log service, the last one wins; if none do, started stays
        // null.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (AndroidErrorLogService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        final AndroidErrorLogService service = Robolectric.buildService(AndroidErrorLogService.class, started)
                .create().startCommand(0, 1).get();
        // Waits up to 10000 ms for the service to stop itself, which marks the end of its work.
        assertTrue(App.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000));

        assertNotNull(App.server().stored("logs", "1"));
        assertTrue(App.server().stored("logs", "1").get("error").getAsString().contains("IllegalStateException: crash 45"));
    }

    /** A finished request of the app is reported to the log host as a heartbeat with its url and status. */
    @Test
    public void aRequestsHeartbeatReachesTheLogHost() throws Exception {
        App.home("13900045002", "Beat45");
        String me = UserInfoHelper.getInstance().getUser().getId();
        // Runs the pending services so the heartbeat is actually sent.
        App.runServices();
        String url = App.server().getBaseUrl() + "/tags?type=inquiry";
        // Matches only a heartbeat owned by this user whose url is exact and whose statecode is
        // the string "200".
        assertTrue(App.waitFor(() -> App.server().owned("heartbeats", me).stream().anyMatch(b -> url.equals(b.get("url").getAsString())
                && "200".equals(b.get("statecode").getAsString())), 5000));
    }

    /** A start names the patches it has loaded to the patch server as one list the server can split at ";". */
    @Test
    public void theLoadedPatchesReachThePatchServerAsOneList() throws Exception {
        // Each patch gets a file "<name>.info" under TPY_PATCH/25 in the private "patch"
        // directory, holding its patch_name and load set to true.
        File folder = new File(RuntimeEnvironment.getApplication().getDir("patch", Context.MODE_PRIVATE), "TPY_PATCH/25");
        folder.mkdirs();
        for (String name : new String[]{"fix1", "fix2"}) {
            Files.write(new File(folder, name + ".info").toPath(), ("{\"patch_name\":\"" + name + "\",\"load\":true}").getBytes("UTF-8"));
        }
        App.launch();
        // A one-element array lets the lambda store the url it finds.
        final String[] url = new String[1];
        assertTrue(App.waitFor(() -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                Heartbeat beat = i.getParcelableExtra(AndroidErrorLogService.FIELD_NETWORK_HEARTBEAT);
                if (beat != null && beat.url.contains("/androidhotfix")) {
                    url[0] = beat.url;
                }
            }
            return url[0] != null;
        }, 5000));
        // Compared as sets, so the order of names in the list does not matter.
        assertEquals(new HashSet<>(Arrays.asList("fix1", "fix2")),
                new HashSet<>(Arrays.asList(Uri.parse(url[0]).getQueryParameter("exist_patch").split(";"))));
    }
}
