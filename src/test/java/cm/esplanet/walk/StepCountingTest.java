/*
 * Runs MainHomeActivity under Robolectric on a device with a step counter and a step detector,
 * then checks the stored baseline, the step total and the Home figures that follow from the
 * counter readings it sends. Each test except the logged-out one logs in, then calls start, which
 * fills the sensors field and must run before count or sense. Every reading is followed by an
 * idle, so the app's handlers have run before the assertions. The tests fix the baseline rules: a
 * day's first reading becomes initStep1, a baseline stamped on an earlier day is reset at start,
 * and later readings count from it.
 */
package cm.esplanet.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.ProgressBar;

import cm.esplanet.walk.entity.IsLoginsEntity;
import cm.esplanet.walk.entity.SetTempEntity;
import cm.esplanet.walk.entity.WalkShowEntity;
import cm.esplanet.walk.mainView.MainHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

public class StepCountingTest extends AppTest {
    /**
     * Set by start; count and sense read from it, so they fail if start has not run first.
     */
    private SensorManager sensors;

    /** Starts the main screen on a device with both step sensors; waits for Home's first figures. */
    private MainHomeActivity start(String goal) {
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).create();
        sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The sensors are added on the activity's own SensorManager after create but before start
        // and resume, so they are in place for the lifecycle calls that follow.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        MainHomeActivity main = controller.start().postCreate(null).resume().visible().get();
        // The second condition lets a logged-out start return instead of waiting for a goal figure
        // that a login would supply.
        waitFor(() -> text(main, R.id.homes_text8).equals("0/" + goal) || !prefs.getBool("isLogin_walk", false));
        return main;
    }

    private void count(int counter) {
        sense(Sensor.TYPE_STEP_COUNTER, counter);
    }

    private void sense(int type, int value) {
        Sensor sensor = sensors.getDefaultSensor(type);
        // The reading is the event's only value, and the shadow hands the event to every listener
        // registered on the manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
        // Idling after each event lets any work the listener posted finish before the caller
        // asserts.
        idle();
    }

    @Test
    public void firstValueOfTheDayIsTheBaselineAndHomeShowsTheSteps() {
        login("count");
        MainHomeActivity main = start("6000");
        sense(Sensor.TYPE_STEP_DETECTOR, 1);
        count(1000);
        // The first counter reading after start is stored whole as the baseline and counts no
        // steps.
        assertEquals(1000, prefs.getLong("initStep1", 0));
        count(1100);
        // Steps are the reading minus the baseline: 1100 - 1000 = 100.
        assertEquals(100, prefs.getLong("step_num", 0));
        assertEquals("100", text(main, R.id.homes_text3));
        assertEquals("100/6000", text(main, R.id.homes_text8));
        assertEquals("5900", text(main, R.id.homes_text21));
        assertEquals("2.94千卡", text(main, R.id.homes_text9));
        assertEquals("0.07公里", text(main, R.id.homes_text10));
        assertEquals("1分钟", text(main, R.id.homes_text11));
        // 100 of 6000 is about 1.67 %, and the bar shows 1, so on a bar that runs to 100 the share
        // is cut down to a whole number, not rounded.
        assertEquals(1, ((ProgressBar) main.findViewById(R.id.homes_progress)).getProgress());
        // A reading below the last one (30 after 1100) is taken as a counter that restarted from
        // zero: the 100 steps already counted are kept and each new reading adds to them, so 50
        // gives 100 + 50 = 150.
        count(30);
        count(50);
        assertEquals("150", text(main, R.id.homes_text3));
    }

    @Test
    public void stickyLoginAndStepEventsBeforeTheStartAreHandled() {
        login("sticky");
        EventBus.getDefault().postSticky(new IsLoginsEntity(true));
        EventBus.getDefault().postSticky("step_100");
        start("6000");
        // EventBus logs an exception thrown by a subscriber under its own tag, so no ERROR entry
        // means both sticky events reached the new activity without a failure.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void baselineOfAnEarlierDayIsReplacedByTheNextValue() {
        login("rollover");
        prefs.putLong("initStep1", 500);
        // A baseline stamped one day back belongs to an earlier day.
        prefs.putLong("step1time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        MainHomeActivity main = start("6000");
        // The default of -1 tells a stored 0 from a missing key, so this proves the stale baseline
        // was reset, not removed.
        assertEquals(0, prefs.getLong("initStep1", -1));
        count(2000);
        // With the baseline at 0 the next reading becomes the new baseline; 2150 - 2000 then gives
        // 150.
        assertEquals(2000, prefs.getLong("initStep1", 0));
        count(2150);
        assertEquals("150", text(main, R.id.homes_text3));
    }

    @Test
    public void loggedOutCountsNothing() {
        MainHomeActivity main = start("6000");
        waitFor(() -> text(main, R.id.homes_text9).equals("0千卡"));
        assertEquals("0/6000", text(main, R.id.homes_text8));
        assertEquals("0分", text(main, R.id.homes_text11));
        count(1000);
        count(1200);
        // While logged out even the first reading is not stored as a baseline.
        assertEquals(0, prefs.getLong("initStep1", 0));
        assertEquals("0", text(main, R.id.homes_text3));
    }

    @Test
    public void reachingTheGoalChecksInOnce() {
        String token = login("checkin");
        // The goal is set to 100 on the server before start, which start confirms by waiting for
        // "0/100".
        await(api().setTempData(token, json(new SetTempEntity(100, 0, 0))));
        MainHomeActivity main = start("100");
        count(1000);
        // 1100 - 1000 = 100 steps reaches the goal of 100 and triggers the day's check-in.
        count(1100);
        waitFor(() -> "每日打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(main, R.id.homes_text7).equals("1"));
        // Further steps after the goal must not check in again; the single toast below shows that.
        count(1150);
        assertEquals("今日目标已完成", text(main, R.id.homes_text11));
        assertEquals(1, ShadowToast.shownToastCount());
        // A repeat finish on the same day leaves the server's count unchanged, so 1 shows that the
        // app's check-in reached the server today.
        assertEquals(1, ((WalkShowEntity) await(api().setDayFinish(token))).getData().getDays());
    }
}
