package com.peldadex.bp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.standin.HealthServer;
import com.peldadex.btcomlib.models.bluetooth.blueservices.BlueBackRunService;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): Robolectric is the host. It starts the stand-in server and points
 * the server setting at it, hands out BlueBackRunService when a screen binds it, sends the sticky
 * network broadcast a phone holds, launches App and
 * MainActivity as the system would, prints the texts on the screen and saves a screenshot. It
 * checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HealthServer server = HealthServer.start();
        // Both URLs are written before any screen opens, so that the first request already goes to
        // this server.
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
        SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a service when a screen binds it. Registering this binder
        // makes bindService hand back this running instance.
        BlueBackRunService service = Robolectric.setupService(BlueBackRunService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueBackRunService.class), service.onBind(new Intent()));
        System.out.println("server: " + server.serverUrl());
        // A phone holds the network broadcast sticky and hands it to each receiver that registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during start-up so the screen has settled before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Native graphics mode gives the decor view a real size. A width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        File png = new File("target/screen-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks depth first and skips hidden views together with everything under them. Empty texts
     * are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
