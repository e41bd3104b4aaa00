package com.peldadex.bp;

import android.view.View;

import com.peldadex.bp.activitys.ScaleTestActivity;
import com.peldadex.bpm.activitys.BPM_SplashActivity;
import com.peldadex.btcomlib.bases.activity.BaseHandleActivity;

/**
 * Entry screen; the scale button opens ScaleTestActivity, and the BPM button opens the blood
 * pressure part at its splash screen.
 */
public class MainActivity extends BaseHandleActivity {
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isFullScreen() {
        // Keeps the system status bar visible on this screen.
        return false;
    }
    public void openBPMActivity(View view){
        startActivity(BPM_SplashActivity.class);
    }
    public void scale(View view){
        startActivity(ScaleTestActivity.class);
    }
}
