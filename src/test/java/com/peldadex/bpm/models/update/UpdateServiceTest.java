package com.peldadex.bpm.models.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
    public void versionJsonNamesTheFileTheServiceDownloadsAndAForeignApkIsNotInstalled() throws Exception {
        HealthServer server = HealthServer.start();
        try {
            SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl());
            byte[] apk = "not this app".getBytes(UTF_8);
            server.setVersion("7", "bpm-7.apk", apk);
            UpdateVersionBean[] version = new UpdateVersionBean[1];
            BpmNetUtils.getInstance().getVersionJosn(this, (ok, des, bean, json) -> version[0] = bean);
            for (int i = 0; i < 2000 && version[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertEquals("7", version[0].getVerCode());

            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, UpdateService.class).putExtra(UpdateService.DownloadSer, version[0]);
            Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bpm-7.apk");
            for (int i = 0; i < 2000 && file.length() < apk.length; i++) {
                Thread.sleep(5);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            assertFalse(UpdateService.isDownLoading);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
