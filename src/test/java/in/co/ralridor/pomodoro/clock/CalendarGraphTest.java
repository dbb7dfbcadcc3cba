/*
 * Checks the calendar graph sheet. It has one row per month, from the current activity's creation
 * month through the current month, and at first only the current month's day list is shown. Each
 * day shows its pomodoro minutes as text and as a bar whose width is scaled to the best day.
 * Sessions are stored with AppTest.session, which records 25 minutes allotted and the given
 * minutes as spent.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the calendar graph, one row per month with each day's minutes as a bar. */
public class CalendarGraphTest extends AppTest {

    /**
     * Kept as a field so every date in the test is built from the same month.
     */
    private final LocalDate lastMonth = LocalDate.now().minusMonths(1);

    @Test
    public void rowPerMonthSinceCreationWithBarsScaledToTheBestDay() {
        start();
        addActivity("Read");
        MainPomoActivityModel read = realm.where(MainPomoActivityModel.class).findFirst();
        // Created two months back on day 2, which gives three month rows: the creation month, last
        // month and this month.
        LocalDate created = LocalDate.now().minusMonths(2).withDayOfMonth(2);
        realm.executeTransaction(r -> read.set_mainPomoActivity_createdLocalDate(created.toString()));
        // Read has ID 0. Day 10 gets 25 + 15 = 40 pomodoro minutes and day 11 gets 10, while day
        // 12 has only a short break.
        session(1, 0, lastMonth.withDayOfMonth(10), "09:00", "POMODORO", 25);
        session(2, 0, lastMonth.withDayOfMonth(10), "09:00", "POMODORO", 15);
        session(3, 0, lastMonth.withDayOfMonth(11), "09:00", "POMODORO", 10);
        session(4, 0, lastMonth.withDayOfMonth(12), "09:00", "SHORT_BREAK", 5);

        click(view(R.id.ib_dayPomoCalendarGraph));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Read", ((TextView) sheet.findViewById(R.id.tv_dayCalendarActivityName)).getText().toString());
        // rows lays the month list out so every row's view exists.
        List<View> months = rows(sheet.findViewById(R.id.rv_dayCalendarView));
        DateTimeFormatter title = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault());
        List<String> titles = new ArrayList<>();
        for (View month : months) {
            titles.add(((TextView) month.findViewById(R.id.tv_monthYear)).getText().toString());
        }
        assertEquals(List.of(created.format(title), lastMonth.format(title), LocalDate.now().format(title)), titles);
        assertEquals(View.GONE, months.get(1).findViewById(R.id.rv_monthCalendarGraph).getVisibility());
        assertEquals(View.VISIBLE, months.get(2).findViewById(R.id.rv_monthCalendarGraph).getVisibility());

        // Tapping the month title opens last month's day list, which starts hidden.
        click(months.get(1).findViewById(R.id.tv_monthYear));
        List<View> days = rows(months.get(1).findViewById(R.id.rv_monthCalendarGraph));
        // The list has one row per day of the month, so index 9 is day 10.
        assertEquals(lastMonth.lengthOfMonth(), days.size());
        assertEquals("40", text(days.get(9)));
        assertEquals(View.VISIBLE, days.get(9).findViewById(R.id.ll_graphDayColor).getVisibility());
        // The full bar width is the width of ll_dayPomoActivity0 minus 80dp. Day 10 has the most
        // minutes, so its bar gets the full width.
        int full = (int) (view(R.id.ll_dayPomoActivity0).getMeasuredWidth() - 80 * activity.getResources().getDisplayMetrics().density);
        assertEquals(full, days.get(9).findViewById(R.id.ll_graphDayColor).getLayoutParams().width);
        assertEquals("10", text(days.get(10)));
        // Day 11 has 10 of the best day's 40 minutes, so its bar is a quarter of the width, using
        // integer division: for example, 400 px gives 100.
        assertEquals(full * 10 / 40, days.get(10).findViewById(R.id.ll_graphDayColor).getLayoutParams().width);
        // A day with only a short break shows no bar and no minutes.
        assertEquals(View.GONE, days.get(11).findViewById(R.id.ll_graphDayColor).getVisibility());
        assertEquals("", text(days.get(11)));
    }

    private static String text(View day) {
        return ((TextView) day.findViewById(R.id.tv_graphDayMinutes)).getText().toString();
    }
}
