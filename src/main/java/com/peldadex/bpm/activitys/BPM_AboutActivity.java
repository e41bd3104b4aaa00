/*
 * Shows the About screen. initView binds the title and version views and creates an Updater, then
 * initData sets the title and shows the app's version name. The update button asks that Updater to
 * check the version, and the back button finishes the activity.
 */
package com.peldadex.bpm.activitys;

import android.view.View;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.models.update.Updater;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class BPM_AboutActivity extends BaseActivity {
    public static final String TAG = "BPM_AboutActivity";

    TextView topTitleTv;
    TextView currentVersion_tv;

    private Updater mUpdater;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_about;
    }

    @Override
    protected void initView() {
        bindViews();
    }

    private void bindViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        currentVersion_tv = findViewById(R.id.currentVersion_tv);
        mUpdater = new Updater();
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.str_About);
        currentVersion_tv.setText(AppUtils.getVerName(this));
    }

    public void backClick(View v) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    public void checkForUpdateClick(View v) {
        LogUtils.i(TAG, "checkForUpdateClick");
        // These flags are the reverse of the main screen's startup check, which passes false,
        // true.
        mUpdater.checkVersion(this, true, false);
    }
}
