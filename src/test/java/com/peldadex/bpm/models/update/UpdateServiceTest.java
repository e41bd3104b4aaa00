/*
 * Checks under Robolectric that UpdateService downloads the file a served version.json names, and
 * opens an installer only for an APK whose signatures match the app's. A local HealthServer
 * publishes each version. The download helper waits for BpmNetUtils to parse that version into an
 * UpdateVersionBean, then starts UpdateService with it. The test runs this twice. The first file
 * has no archive info registered, so it is saved but starts no activity. The second has archive
 * info that carries the app's signatures, and it yields a VIEW intent through a FileProvider URI.
 */
package com.peldadex.bpm.models.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.example.standin.HealthServer;
import com.peldadex.bpm.models.http.BpmNetUtils;
import com.peldadex.btcomlib.models.beans.UpdateVersionBean;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void versionJsonNamesTheFileTheServiceDownloadsAndOnlyAnApkSignedLikeTheAppIsInstalled() throws Exception {
        HealthServer server = HealthServer.start();
        try {
            // Written before any request, so the update URL key holds the local server's address
            // when the version and the file are fetched.
            SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl());
            Application app = RuntimeEnvironment.getApplication();
            // The system restarts the sticky service without an intent.
            Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 1);
            byte[] foreign = "not this app".getBytes(UTF_8);
            // The first download writes bpm-7.apk under Download, and the package manager knows
            // nothing about that path.
            File file = download(server, "7", "bpm-7.apk", foreign);
            assertArrayEquals(foreign, Files.readAllBytes(file.toPath()));
            // The flag has to be back to false once the first download has finished, before the
            // second one starts.
            assertFalse(UpdateService.isDownLoading);
            // No install activity is expected here, because no archive info with the app's
            // signatures exists for bpm-7.apk.
            assertNull(shadowOf(app).getNextStartedActivity());

            // The host reads the signatures: the app's, and the same on the next file.
            Signature[] signatures = {new Signature("0a1b2c")};
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.signatures = signatures;
            // The path is built before the file exists, in the same folder the helper writes to,
            // so the archive info below is registered for the exact file the service will save.
            File signed = new File(file.getParentFile(), "bpm-8.apk");
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(signed.getAbsolutePath(), archive);
            download(server, "8", "bpm-8.apk", "this app".getBytes(UTF_8));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The file is handed over through a content URI whose authority ends in fileprovider,
            // not through a file path.
            assertEquals("content://com.peldadex.bpm.UpdateService.fileprovider/download/bpm-8.apk", install.getData().toString());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /** Reads version.json and has UpdateService download the file it names. */
    private File download(HealthServer server, String code, String name, byte[] apk) throws Exception {
        server.setVersion(code, name, apk);
        UpdateVersionBean[] version = new UpdateVersionBean[1];
        // The callback stores the bean in a one-element array, because a lambda cannot assign a
        // local variable.
        BpmNetUtils.getInstance().getVersionJson(this, (ok, des, bean, json) -> version[0] = bean);
        // Polls for up to 2000 × 5 ms, about 10 s, and idles the main looper each time so a
        // callback posted there can run. If it times out, version[0] stays null and the next line
        // fails.
        for (int i = 0; i < 2000 && version[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(code, version[0].getVerCode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra(UpdateService.DownloadSer, version[0]);
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        // Waits, again up to about 10 s, until the saved file is at least as long as the served
        // bytes.
        for (int i = 0; i < 2000 && file.length() < apk.length; i++) {
            Thread.sleep(5);
        }
        // A short pause and a looper idle let whatever the service posts after writing the file
        // run before the caller checks for an install intent.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        return file;
    }
}
