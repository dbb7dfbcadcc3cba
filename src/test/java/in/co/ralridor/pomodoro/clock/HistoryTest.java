/*
 * Checks the session history sheet opened by tapping today's pomodoro minutes on the day screen.
 * seed stores four sessions: Read has a 5-minute short break at 09:30 and a 20-minute pomodoro at
 * 09:00 today, Write has a 15-minute pomodoro today, and Read has a 25-minute pomodoro yesterday.
 * The tests check that today's list holds only Read's sessions, that the sheet's calendar marks
 * days and lists the sessions of a picked day, and that a deleted row comes back on undo. rows
 * gives an empty list while the list view is hidden.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 5: the session history sheet opened by tapping today's minutes. */
public class HistoryTest extends AppTest {

    private final LocalDate today = LocalDate.now();
    private final LocalDate yesterday = today.minusDays(1);

    @Before
    public void seed() {
        start();
        addActivity("Read");   // ID 0, becomes current
        closeList();
        addActivity("Write");  // ID 1
        closeList();
        session(1, 0, today, "09:30", "SHORT_BREAK", 5);
        session(2, 0, today, "09:00", "POMODORO", 20);
        session(3, 1, today, "10:00", "POMODORO", 15);
        session(4, 0, yesterday, "08:00", "POMODORO", 25);
        click(view(R.id.tv_dayPomoActivityPomodoroMinutes));
    }

    @Test
    public void listsTodaysSessionsOfTheCurrentActivityOnly() {
        assertEquals("Read", ((TextView) inDialog(R.id.tv_dayTimeActivityName)).getText().toString());
        // The 09:00 pomodoro comes before the 09:30 break even though the break was stored first,
        // and Write's 15 minutes do not appear.
        assertEquals(List.of("Pomodoro: 20 minutes", "Short break: 5 minutes"), minutes());
    }

    @Test
    public void dayPickedOnTheCalendarListsThatDaysSessions() {
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.ib_dayTimeCalendarButton));
        CompactCalendarView calendar = inDialog(R.id.cw_datePick_timeActivity);
        // Events are looked up by the day's start in epoch millis. Yesterday has one mark, in
        // deep_sky_blue_1, and two days back has none.
        List<Event> marks = calendar.getEvents(millis(yesterday));
        assertEquals(1, marks.size());
        assertEquals(ContextCompat.getColor(activity, R.color.deep_sky_blue_1), marks.get(0).getColor());
        assertEquals(0, calendar.getEvents(millis(today.minusDays(2))).size());

        // The listener is called as a tap on yesterday would call it. The calendar dialog then
        // closes and the sheet lists yesterday's single session.
        listener(calendar).onDayClick(new Date(millis(yesterday)));
        idle();
        assertFalse(dialog().isShowing());
        assertEquals(List.of("Pomodoro: 25 minutes"), minutes(sheet));
    }

    @Test
    public void deletedSessionComesBackOnUndo() {
        Dialog sheet = dialog();
        // Row 0 is the 20-minute pomodoro with ID 2.
        View delete = rows(sheet).get(0).findViewById(R.id.ib_timeActivityLayoutDelete);
        click(delete);
        // The second tap must not delete a second row, so the short break is still listed.
        click(delete);   // tapped again while the row goes
        assertEquals(List.of("Short break: 5 minutes"), minutes(sheet));
        assertNull(realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", 2).findFirst());

        // The snackbar is shown inside the sheet's window, so it is looked up through the sheet's
        // decor view.
        View undo = sheet.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(undo);
        click(undo);
        assertEquals(List.of("Pomodoro: 20 minutes", "Short break: 5 minutes"), minutes(sheet));
        // The time spent is allotted minus remaining, 25 − 5 = 20 minutes or 1,200,000 ms, which
        // shows the values came back unchanged.
        assertEquals(20 * 60_000L, spent(realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", 2).findFirst()));
    }

    private static long spent(DayPomoTimeModel session) {
        return session.get_dayPomoTime_allottedTimerTimeInMillis() - session.get_dayPomoTime_remainingTimerTimeInMillis();
    }

    private static long millis(LocalDate day) {
        // The day's start in the system zone, which is the key used for the calendar's event
        // lookups in this test.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The listener the app handed to setListener, held by the view's controller. */
    private static CompactCalendarView.CompactCalendarViewListener listener(CompactCalendarView calendar) {
        // The view keeps its controller, and the controller keeps the listener, in private fields,
        // which reflection reads.
        Object controller = ReflectionHelpers.getField(calendar, "compactCalendarController");
        return ReflectionHelpers.getField(controller, "listener");
    }

    private List<String> minutes() {
        return minutes(dialog());
    }

    private static List<String> minutes(Dialog sheet) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(sheet)) {
            texts.add(((TextView) row.findViewById(R.id.tv_timeActivityLayoutMinutes)).getText().toString());
        }
        return texts;
    }

    private static List<View> rows(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.rv_dayTimeView);
        // A hidden list counts as empty, so a day with no sessions gives an empty list instead of
        // rows left over from before.
        return list.getVisibility() != View.VISIBLE ? new ArrayList<>() : rows(list);
    }
}
