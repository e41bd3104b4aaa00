/*
 * Checks app startup, the main screen and two library helpers. The first test checks the work done
 * when the application starts under Robolectric. The second lays out MainActivity and follows the
 * scale button's launch intent. The last two check ActivityManagers.closeActivity and
 * TimeUtils.timeFatmat directly.
 */
package com.peldadex.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.peldadex.bp.activitys.ScaleTestActivity;
import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.activity_manager.ActivityManagers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartSetsUpLibraryAndRecordsOpenTime() {
        // Robolectric creates the application before the test runs, so these check the work its
        // startup has already done: the library context is set and the open time is stored.
        assertNotNull(CommonLib.APPContext);
        assertTrue(SpUtil.readLong("OPEN_APP_TIME") > 0);
    }

    @Test
    public void mainScreenShowsBothButtonsAndScaleOpensTheScaleScreen() {
        // setup() drives the screen through create, start and resume, so the views are inflated
        // and listeners attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button scale = main.findViewById(R.id.scale);
        Button bpm = main.findViewById(R.id.openBPMActivity);
        assertEquals(View.VISIBLE, scale.getVisibility());
        assertEquals(View.VISIBLE, bpm.getVisibility());
        assertTrue(scale.getText().length() > 0 && bpm.getText().length() > 0);
        scale.performClick();
        // The click only records the launch intent, and the test reads it from the shadow without
        // starting the scale screen.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ScaleTestActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Two distinct subclasses give closeActivity two different class names to match. The plain
     * Activity below stands for a screen that is not named.
     */
    static class ScreenA extends Activity {
    }

    static class ScreenB extends Activity {
    }

    @Test
    public void closeActivityFinishesEachNamedScreenOnly() {
        Activity a = Robolectric.buildActivity(ScreenA.class).create().get();
        Activity b = Robolectric.buildActivity(ScreenB.class).create().get();
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        ActivityManagers managers = ActivityManagers.getInstance();
        managers.addActivity(a);
        managers.addActivity(b);
        managers.addActivity(other);
        // The names are joined with ':'. Only screens whose class matches one of them are
        // finished.
        managers.closeActivity("ScreenA:ScreenB");
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        assertTrue(!other.isFinishing());
        // The manager is a shared instance from getInstance, so the unfinished screen is taken
        // back out at the end.
        managers.removeActivity(other);
    }

    @Test
    public void timeFatmatPadsDateOnlyAndRejectsOtherShapes() {
        // A date without a time must format the same as that date at midnight.
        assertEquals(TimeUtils.timeFatmat("2020-03-05 00:00:00", 0), TimeUtils.timeFatmat("2020-03-05", 0));
        assertTrue(TimeUtils.timeFatmat("2020-03-05", 0).contains("2020"));
        // A month or day without a leading zero gives an empty string, as does a null input.
        assertEquals("", TimeUtils.timeFatmat("2020-3-5", 0));
        assertEquals("", TimeUtils.timeFatmat(null, 1));
    }
}
