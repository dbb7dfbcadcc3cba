/*
 * Runs the pomodoro timer through the activity and its countdown service. It reads results from
 * the on-screen texts and panels, from the Realm rows (one DayPomoTimeModel per timer run, plus
 * the settings row) and from Robolectric's shadows for toasts, sounds and notifications. Most
 * tests begin with startPomodoro and move the clock with advance, which takes seconds. latestRow
 * picks the row with the highest ID, the newest one.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Job 3 (timer), job 4 (today's minutes) and job 13 (shutdown). */
public class TimerTest extends AppTest {

    /**
     * Milliseconds per minute; the rows keep times in milliseconds.
     */
    private static final long MINUTE = 60_000;

    /** View animations step only when drawn, as on a device: the finished panel's bell repeats until then. */
    @Before
    public void realViewAnimations() {
        // Set in @Before, so it is in force before each test builds the activity.
        ShadowView.setUseRealViewAnimations(true);
    }

    @Test
    public void pickedBreakStartsPausesResumesAndFinishesThroughTheService() {
        // Recorded before start, so players created later in the test are collected.
        List<ShadowMediaPlayer> players = recordPlayers();
        start();
        addActivity("Work");
        click(view(R.id.mb_dayPomoTimerSelect));
        assertEquals(View.VISIBLE, view(R.id.ll_dayPomoTimer2).getVisibility());
        click(view(R.id.tv_dayPomoShortBreakSelect));
        click(view(R.id.ib_dayPomoTimerSelectClose));
        assertEquals("05:00", text(R.id.tv_dayPomoRunningTimerTime));

        click(view(R.id.mb_dayPomoTimerPlayPause));
        advance(60);
        click(view(R.id.mb_dayPomoTimerPlayPause));
        advance(60);
        // The timer ran one minute, then stayed paused for another. The paused minute takes
        // nothing, so 5:00 − 1:00 leaves 4:00.
        DayPomoTimeModel row = latestRow();
        assertEquals("SHORT_BREAK", row.get_dayPomoTime_selectedTimerType());
        assertEquals(4 * MINUTE, row.get_dayPomoTime_remainingTimerTimeInMillis());
        assertEquals("04:00", text(R.id.tv_dayPomoRunningTimerTime));
        assertEquals("COUNTDOWN_TIMER_PAUSE", settings().get_newData_dayPomoTimeModelLastSelectedAction());

        click(view(R.id.mb_dayPomoTimerPlayPause));
        // One second past the four minutes left, so the countdown reaches zero.
        advance(4 * 60 + 1);
        assertEquals(0, row.get_dayPomoTime_remainingTimerTimeInMillis());
        assertEquals(View.VISIBLE, view(R.id.ll_dayPomoTimer3).getVisibility());
        // The finished panel's bell, simple_notification_01, must be playing.
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.simple_notification_01 && p.isReallyPlaying()));
    }

    @Test
    public void resetWaitsForTheConfirmDialogThenReturnsToAFullPomodoro() {
        startPomodoro();
        advance(60);
        click(view(R.id.mb_dayPomoTimerReset));
        advance(5);
        // The timer keeps running while the confirm dialog is open: 25:00 − 65 s = 23:55.
        assertEquals("23:55", text(R.id.tv_dayPomoRunningTimerTime));

        click(inDialog(R.id.tv_resetDayPomo));
        assertEquals("25:00", text(R.id.tv_dayPomoRunningTimerTime));
        assertEquals("COUNTDOWN_TIMER_RESET", settings().get_newData_dayPomoTimeModelLastSelectedAction());
        assertNotNull(ShadowToast.getLatestToast());
        // A minute later the reset timer still reads 25:00, so nothing runs after a reset.
        advance(60);
        assertEquals("25:00", text(R.id.tv_dayPomoRunningTimerTime));
    }

    @Test
    public void selectPanelIsRefusedWithAToastWhileATimerIsUnderWay() {
        startPomodoro();
        advance(5);
        click(view(R.id.mb_dayPomoTimerSelect));
        // Refused while running: one toast, and the panel stays gone.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, view(R.id.ll_dayPomoTimer2).getVisibility());

        // Now paused, selecting is still refused, with a second toast.
        click(view(R.id.mb_dayPomoTimerPlayPause));
        click(view(R.id.mb_dayPomoTimerSelect));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, view(R.id.ll_dayPomoTimer2).getVisibility());
    }

    @Test
    public void shortBreakFollowsAPomodoroAndAPomodoroFollowsABreak() {
        startPomodoro();
        // 25 minutes and one second finish the pomodoro and count it.
        advance(25 * 60 + 1);
        assertEquals(activity.getString(R.string.pomodoro_done_message), text(R.id.tv_dayPomoFinishText));
        assertEquals(1, settings().get_newData_dayPomoTimeModelPomodoroCount());

        // Starting from the finished panel picks the next type: a short break after a pomodoro.
        click(view(R.id.mb_dayPomoFinishStartTimer));
        assertTrue(settings().is_newData_shortBreakSelected());
        assertEquals("SHORT_BREAK", latestRow().get_dayPomoTime_selectedTimerType());

        advance(5 * 60 + 1);
        assertEquals(activity.getString(R.string.break_over_message), text(R.id.tv_dayPomoFinishText));
        // After a break, the next start is a pomodoro.
        click(view(R.id.mb_dayPomoFinishStartTimer));
        assertTrue(settings().is_newData_pomodoroSelected());
        assertEquals("POMODORO", latestRow().get_dayPomoTime_selectedTimerType());
    }

    @Test
    public void fourthPomodoroIsFollowedByALongBreakAndTheCountStartsAgain() {
        startPomodoro();
        // With three counted, this finish is the fourth, so the count goes back to 0 and a
        // 15-minute long break follows.
        realm.executeTransaction(r -> settings().set_newData_dayPomoTimeModelPomodoroCount(3));
        advance(25 * 60 + 1);
        assertEquals(0, settings().get_newData_dayPomoTimeModelPomodoroCount());

        click(view(R.id.mb_dayPomoFinishStartTimer));
        assertTrue(settings().is_newData_longBreakSelected());
        assertEquals("LONG_BREAK", latestRow().get_dayPomoTime_selectedTimerType());
        assertEquals("15:00", text(R.id.tv_dayPomoRunningTimerTime));
    }

    @Test
    public void aSecondStartLeavesOneTimerThatPauseStops() {
        startPomodoro();
        advance(60);
        // A second START for the same row, with 20 minutes, while the first countdown runs.
        activity.startService(new Intent(activity, CountDownTimerService.class)
                .putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_START")
                .putExtra("DAY_POMO_TIME_ID", latestRow().get_dayPomoTime_ID())
                .putExtra("TIME_LEFT_IN_MILLIS", 20 * MINUTE));
        runService();
        advance(30);
        click(view(R.id.mb_dayPomoTimerPlayPause));
        // The value holds through the next minute, which shows that no countdown is left running
        // after one pause.
        long paused = latestRow().get_dayPomoTime_remainingTimerTimeInMillis();
        advance(60);
        assertEquals(paused, latestRow().get_dayPomoTime_remainingTimerTimeInMillis());
    }

    @Test
    public void destroyedServiceStopsItsTimers() {
        startPomodoro();
        controller.pause().stop();
        runService();
        long left = latestRow().get_dayPomoTime_remainingTimerTimeInMillis();
        // left was read before destroy; five seconds later it must still be the same.
        service.destroy();
        advance(5);
        assertEquals(left, latestRow().get_dayPomoTime_remainingTimerTimeInMillis());
    }

    @Test
    public void timerScreenShowsTodaysPomodoroMinutes() {
        startPomodoro();
        // Read by reflection from the activity; the check below needs this same instance.
        Runnable refresh = ReflectionHelpers.getField(activity, "minuteUpdateRunnable");
        assertNotNull(refresh);
        // Hidden right after play, before any whole minute has passed.
        assertEquals(View.GONE, view(R.id.tv_dayPomoActivityTotalPomodoroMinutes).getVisibility());
        // 2 min 30 s shows as 2, because only whole minutes count.
        advance(2 * 60 + 30);
        assertEquals("2 " + activity.getString(R.string.plural_minutes), text(R.id.tv_dayPomoActivityPomodoroMinutes));
        assertEquals("(2)", text(R.id.tv_dayPomoActivityTotalPomodoroMinutes));
        // Each status broadcast replaces the minute refresh; it does not add another.
        assertFalse(((Handler) ReflectionHelpers.getField(activity, "minuteUpdateHandler")).hasCallbacks(refresh));
    }

    @Test
    public void todaysMinutesSumWholeMinutesOfTodaysPomodoroRows() {
        start();
        String today = String.valueOf(LocalDate.now());
        // Elapsed 870,000 ms is 14.5 minutes and 90,000 ms is 1.5. Whole minutes per row give 14 +
        // 1 = 15, where the summed 960,000 ms would give 16.
        seedRow(0, today, "POMODORO", 870_000);
        seedRow(0, today, "POMODORO", 90_000);
        // The break row and yesterday's row count in neither figure.
        seedRow(0, today, "SHORT_BREAK", 5 * MINUTE);
        seedRow(0, String.valueOf(LocalDate.now().minusDays(1)), "POMODORO", 10 * MINUTE);
        // Activity 1's five minutes count only in the total: 15 + 5 = 20.
        seedRow(1, today, "POMODORO", 5 * MINUTE);
        addActivity("Work");
        assertEquals("15 " + activity.getString(R.string.plural_minutes), text(R.id.tv_dayPomoActivityPomodoroMinutes));
        assertEquals("(20)", text(R.id.tv_dayPomoActivityTotalPomodoroMinutes));
    }

    @Test
    public void resumingARowFromYesterdayGoesOnInANewRowForToday() {
        startPomodoro();
        // Five minutes run, then pause, so the row holds 20 minutes left.
        advance(5 * 60);
        click(view(R.id.mb_dayPomoTimerPlayPause));
        DayPomoTimeModel old = latestRow();
        realm.executeTransaction(r -> old.set_dayPomoTime_localDate(String.valueOf(LocalDate.now().minusDays(1))));

        // Resuming a row dated yesterday leaves that row at 20 minutes and starts a new row for
        // today, allotted those 20 minutes. A minute later the new row holds 19, and the settings
        // point at it.
        click(view(R.id.mb_dayPomoTimerPlayPause));
        advance(60);
        DayPomoTimeModel split = latestRow();
        assertEquals(String.valueOf(LocalDate.now()), split.get_dayPomoTime_localDate());
        assertEquals("POMODORO", split.get_dayPomoTime_selectedTimerType());
        assertEquals(20 * MINUTE, split.get_dayPomoTime_allottedTimerTimeInMillis());
        assertEquals(19 * MINUTE, split.get_dayPomoTime_remainingTimerTimeInMillis());
        assertEquals(20 * MINUTE, old.get_dayPomoTime_remainingTimerTimeInMillis());
        assertEquals(split.get_dayPomoTime_ID(), settings().get_newData_dayPomoTimeModelLastSelectedID());
    }

    @Test
    public void stoppedScreenLeavesANotificationWithTheTimeLeft() {
        startPomodoro();
        advance(60);
        controller.pause().stop();
        runService();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1);
        // 60 s of 1,500 s is 4%, shown in the title after the pomodoro name.
        assertEquals("24:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.pomodoro) + ": 4%", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void shutdownStoresResetAsTheLastAction() {
        startPomodoro();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertEquals("COUNTDOWN_TIMER_RESET", settings().get_newData_dayPomoTimeModelLastSelectedAction());
    }

    /**
     * Starts the app, adds the activity Work and presses play, so a 25-minute pomodoro runs from
     * here.
     */
    private void startPomodoro() {
        start();
        addActivity("Work");
        click(view(R.id.mb_dayPomoTimerPlayPause));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Needs at least one row: on an empty table max gives null and longValue throws.
     */
    private DayPomoTimeModel latestRow() {
        long id = realm.where(DayPomoTimeModel.class).max("_dayPomoTime_ID").longValue();
        return realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", id).findFirst();
    }

    private void seedRow(long activityId, String date, String type, long elapsed) {
        Number max = realm.where(DayPomoTimeModel.class).max("_dayPomoTime_ID");
        // IDs continue from the highest, starting at 0 on an empty table.
        long id = max == null ? 0 : max.longValue() + 1;
        // The last two values are 25 minutes and 25 minutes less elapsed, so the row shows elapsed
        // as the time done.
        realm.executeTransaction(r -> r.copyToRealm(new DayPomoTimeModel(id, activityId, date, date + "T10:00", type, 25 * MINUTE, 25 * MINUTE - elapsed)));
    }

    /** Lets MediaPlayer prepare any sound, and collects the players the app creates. */
    private static List<ShadowMediaPlayer> recordPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a length of 60,000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // These are static hooks: every MediaPlayer created afterwards adds its shadow to the
        // list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }
}
